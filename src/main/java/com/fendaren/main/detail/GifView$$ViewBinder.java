/*
 * Binds GifView's single image view by id and clears it on unbind; the lookup is required, so the
 * layout must contain that id.
 */
package com.fendaren.main.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fendaren.main.R;

public class GifView$$ViewBinder<T extends GifView> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gif, "field 'gifImageView'");
    target.gifImageView = finder.castView(view, R.id.gif, "field 'gifImageView'");
  }

  @Override public void unbind(T target) {
    target.gifImageView = null;
  }
}
