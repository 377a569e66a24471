/*
 * Shows a GIF in a GifImageView from the first source available: a content Uri decoded directly, a
 * thumbnail file downloaded through GifTarget, or a still image drawn by Glide; cancel clears the
 * request GifTarget stores in the view's tag.
 */
package com.fendaren.main.util;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.fendaren.main.R;
import com.fendaren.main.model.GifMeta;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifLoader {

  // Returns false when the GIF could not be opened or decoded.
  public static boolean loadUri(Context context, Uri uri, GifImageView imageView) {
    try {
      GifDrawable gifDrawable = new GifDrawable(context.getContentResolver(), uri);
      imageView.setImageDrawable(gifDrawable);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public static void loadMeta(Context context, GifMeta gif, GifImageView imageView, LoadCallback callback) {
    // When the GIF has none of the three sources, nothing is loaded and the callback is never
    // invoked.
    if (gif.getUri() != null) {
      boolean loaded = loadUri(context, gif.getUri(), imageView);
      if (callback != null) {
        if (loaded) {
          callback.onSuccess();
        } else {
          callback.onFailure();
        }
      }
    } else if (gif.getThumbFormat() != null) {
      Glide.with(context)
          .load(gif.getThumbFormat().uri)
          .downloadOnly(new GifTarget(imageView))
          .setCallback(callback);
    } else if (gif.getStillFormat() != null) {
      Glide.with(context)
          .load(gif.getStillUri())
          .into(imageView);
      // Success is reported as soon as the Glide request is issued, not when the image is shown.
      if (callback != null) {
        callback.onSuccess();
      }
    }
  }

  // Cancels the pending request kept in the view's tag.
  public static void cancel(GifImageView imageView) {
    Request request = (Request) imageView.getTag(R.id.glide_request);
    if (request != null) {
      request.clear();
      imageView.setTag(R.id.glide_request, null);
    }
  }
}
