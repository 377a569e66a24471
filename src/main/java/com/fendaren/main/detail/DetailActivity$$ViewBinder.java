/*
 * Connects DetailActivity's view fields to the inflated layout and connects the play button's
 * click to onPlay. bind looks up each id in source, casts the view to the field's type and stores
 * it on target. unbind nulls the same five fields, so target keeps no view references afterwards.
 */
package com.fendaren.main.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fendaren.main.R;

public class DetailActivity$$ViewBinder<T extends DetailActivity> implements ViewBinder<T> {
  /**
   * Each lookup is required, so binding fails if an id is missing, and the quoted text names the
   * field in that error. The view variable is reused for each lookup.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
    target.gifView = finder.castView(view, R.id.gif_view, "field 'gifView'");
    view = finder.findRequiredView(source, R.id.editor_view, "field 'editorView'");
    target.editorView = finder.castView(view, R.id.editor_view, "field 'editorView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.control_container, "field 'controlContainer'");
    target.controlContainer = finder.castView(view, R.id.control_container, "field 'controlContainer'");
    view = finder.findRequiredView(source, R.id.play, "field 'playButton' and method 'onPlay'");
    target.playButton = finder.castView(view, R.id.play, "field 'playButton'");
    // The listener is debounced, so taps that arrive while an earlier tap is still being debounced
    // are dropped before they reach onPlay.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPlay(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields that bind set. The click listener stays attached to the button view
   * itself.
   */
  @Override public void unbind(T target) {
    target.gifView = null;
    target.editorView = null;
    target.progressBar = null;
    target.controlContainer = null;
    target.playButton = null;
  }
}
