/*
 * A Butter Knife view binder for GifGridView.ViewHolder: bind looks up the gif and progress views
 * in the cell and stores them in the holder's fields, and unbind clears them.
 */
package com.fendaren.main.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fendaren.main.R;

/**
 * Binds a grid cell's image and progress bar into GifGridView.ViewHolder.
 */
public class GifGridView$ViewHolder$$ViewBinder<T extends GifGridView.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.gif, "field 'gifImageView'");
    target.gifImageView = finder.castView(view, R.id.gif, "field 'gifImageView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.gifImageView = null;
    target.progressBar = null;
  }
}
