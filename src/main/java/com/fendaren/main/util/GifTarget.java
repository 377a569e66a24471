/*
 * A Glide target for downloaded files: it takes over the view's tag slot for the current request,
 * decodes the file into a GifDrawable when it arrives, and reports the outcome to an optional
 * LoadCallback.
 */
package com.fendaren.main.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fendaren.main.R;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

// Shows the downloaded GIF file in the view.
class GifTarget extends SimpleTarget<File> {
  private final GifImageView imageView;
  private LoadCallback callback;

  GifTarget(GifImageView imageView) {
    this.imageView = imageView;
    // Any earlier request stored on the same view is cleared before this one starts.
    GifLoader.cancel(imageView);
  }

  @Override
  public void setRequest(Request request) {
    super.setRequest(request);
    // Stores the request in the tag that GifLoader.cancel reads.
    imageView.setTag(R.id.glide_request, request);
  }

  public void setCallback(LoadCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
    try {
      GifDrawable gifDrawable = new GifDrawable(file);
      imageView.setImageDrawable(gifDrawable);
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.onFailure();
      }
      // Returning here makes a decode failure report onFailure only, never onSuccess as well.
      return;
    }
    if (callback != null) {
      callback.onSuccess();
    }
  }

  @Override
  public void onLoadFailed(Exception e, Drawable errorDrawable) {
    super.onLoadFailed(e, errorDrawable);
    if (callback != null) {
      callback.onFailure();
    }
  }
}
