/*
 * Wires EditorView's ten control fields to the inflated layout and forwards its events. The next
 * button's click goes to onNextClicked, and each quality radio's checked change goes to
 * onCheckedChanged. The ratio radios, the repetition seek bar and the labels are only bound as
 * fields, and EditorView reads their state directly. unbind nulls every field that bind set.
 */
package com.fendaren.main.detail;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fendaren.main.R;

public class EditorView$$ViewBinder<T extends EditorView> implements ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain all ten ids; the quoted text names the
   * field in the error.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClicked'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // Debounced, so a second quick tap is dropped before it can reach onNextClicked a second time.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onNextClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.seek_repetition, "field 'seekBarRepetition'");
    target.seekBarRepetition = finder.castView(view, R.id.seek_repetition, "field 'seekBarRepetition'");
    view = finder.findRequiredView(source, R.id.label_repetition, "field 'labelRepetition'");
    target.labelRepetition = finder.castView(view, R.id.label_repetition, "field 'labelRepetition'");
    view = finder.findRequiredView(source, R.id.label_video_duration, "field 'labelVideoDuration'");
    target.labelVideoDuration = finder.castView(view, R.id.label_video_duration, "field 'labelVideoDuration'");
    view = finder.findRequiredView(source, R.id.radio_quality_high, "field 'radioHigh' and method 'onCheckedChanged'");
    target.radioHigh = finder.castView(view, R.id.radio_quality_high, "field 'radioHigh'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // All three quality radios share this target method, which receives the button and its new
        // checked state.
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.radio_quality_medium, "field 'radioMedium' and method 'onCheckedChanged'");
    target.radioMedium = finder.castView(view, R.id.radio_quality_medium, "field 'radioMedium'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.radio_quality_low, "field 'radioLow' and method 'onCheckedChanged'");
    target.radioLow = finder.castView(view, R.id.radio_quality_low, "field 'radioLow'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    // The ratio radios get no listener, because computeOutputSize reads them when next is tapped.
    view = finder.findRequiredView(source, R.id.radio_ratio_original, "field 'radioRatioOriginal'");
    target.radioRatioOriginal = finder.castView(view, R.id.radio_ratio_original, "field 'radioRatioOriginal'");
    view = finder.findRequiredView(source, R.id.radio_ratio_1_1, "field 'radioRatio_1_1'");
    target.radioRatio_1_1 = finder.castView(view, R.id.radio_ratio_1_1, "field 'radioRatio_1_1'");
    view = finder.findRequiredView(source, R.id.radio_ratio_4_3, "field 'radioRatio_4_3'");
    target.radioRatio_4_3 = finder.castView(view, R.id.radio_ratio_4_3, "field 'radioRatio_4_3'");
  }

  /**
   * Clears the same ten fields that bind filled; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.btnNext = null;
    target.seekBarRepetition = null;
    target.labelRepetition = null;
    target.labelVideoDuration = null;
    target.radioHigh = null;
    target.radioMedium = null;
    target.radioLow = null;
    target.radioRatioOriginal = null;
    target.radioRatio_1_1 = null;
    target.radioRatio_4_3 = null;
  }
}
