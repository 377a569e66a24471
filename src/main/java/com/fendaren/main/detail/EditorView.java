/*
 * Panel where the user picks conversion settings for a GIF and starts the conversion. On the
 * repetition seek bar, every 10 steps of progress add one loop, and the labels show that count and
 * the resulting video length. The quality and aspect-ratio radios are read only when next is
 * tapped, which packs them with the repetition into EncodeOptions and posts them on the event bus.
 * DetailActivity drives the panel through setReadyForConverting, setGifDuration and setRepetition.
 */
package com.fendaren.main.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.fendaren.main.EventBus;
import com.fendaren.main.Event;
import com.fendaren.main.R;
import com.fendaren.main.codec.EncodeOptions;
import com.fendaren.main.service.SystemServices;

public class EditorView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    @Bind(R.id.btn_next)
    Button btnNext;
    @Bind(R.id.seek_repetition)
    SeekBar seekBarRepetition;
    @Bind(R.id.label_repetition)
    TextView labelRepetition;
    @Bind(R.id.label_video_duration)
    TextView labelVideoDuration;
    @Bind(R.id.radio_quality_high)
    RadioButton radioHigh;
    @Bind(R.id.radio_quality_medium)
    RadioButton radioMedium;
    @Bind(R.id.radio_quality_low)
    RadioButton radioLow;
    @Bind(R.id.radio_ratio_original)
    RadioButton radioRatioOriginal;
    @Bind(R.id.radio_ratio_1_1)
    RadioButton radioRatio_1_1;
    @Bind(R.id.radio_ratio_4_3)
    RadioButton radioRatio_4_3;
    EventBus eventBus;
    /**
     * One loop in milliseconds, as given to setGifDuration; until it is set the shown video length
     * is 0.0.
     */
    private int gifDuration;
    // video bitrates: high, medium, low
    private static final int[] BITRATES = new int[]{
            1048576,
            524288,
            131072,
    };

    public EditorView(Context context) {
        super(context);
    }

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void onOptionsChanged() {
    }

    /**
     * Writes the chosen aspect ratio into out, which needs room for two ints. The original option
     * gives 0 and 0, 1:1 gives 1 and 1, and 4:3 is used whenever neither of the others is checked.
     */
    private void computeOutputSize(int[] out) {
        if (radioRatioOriginal.isChecked()) {
            out[0] = 0;
            out[1] = 0;
        } else if (radioRatio_1_1.isChecked()) {
            out[0] = 1;
            out[1] = 1;
        } else {
            out[0] = 4;
            out[1] = 3;
        }
    }

    /**
     * The repetition count chooses the plural form and also fills in the text. The duration is
     * shown in seconds with one decimal, formatted in the default locale.
     */
    private void updateLabels() {
        labelRepetition.setText(getContext()
                .getResources().getQuantityString(R.plurals.label_repetition, getRepetition(), getRepetition()));
        labelVideoDuration.setText(getContext().getResources().getString(R.string.format_label_video_duration,
                String.format("%.1f", getVideoDuration())));
    }

    /**
     * Progress 0 to 9 gives 1 loop and 25 gives 3 loops; setRepetition reverses this exactly.
     */
    private int getRepetition() {
        return seekBarRepetition.getProgress() / 10 + 1;
    }

    /**
     * Low and medium are checked in turn, and high is the fallback, including when no radio is
     * checked.
     */
    private int getVbitrate() {
        return radioLow.isChecked() ? BITRATES[2] : radioMedium.isChecked() ? BITRATES[1] : BITRATES[0];
    }

    /**
     * Milliseconds times loops, converted to seconds: 1500 ms repeated 3 times shows as 4.5.
     */
    private float getVideoDuration() {
        return gifDuration * getRepetition() / 1000f;
    }

    @OnCheckedChanged({R.id.radio_quality_high, R.id.radio_quality_medium, R.id.radio_quality_low})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            onOptionsChanged();
        }
    }

    /**
     * Fields must be bound before anything reads them. The DetailComponent has to be reachable
     * through the context at this point, or the cast and injection cannot succeed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        DetailComponent component = (DetailComponent) SystemServices.getService(getContext());
        component.injectEditorView(this);
        seekBarRepetition.setOnSeekBarChangeListener(this);

        updateLabels();
        onOptionsChanged();
    }

    @OnClick(R.id.btn_next)
    public void onNextClicked(View view) {
        // Disabled first so the button cannot start a second conversion; the width and height that
        // follow carry a ratio, not pixels.
        btnNext.setEnabled(false);
        btnNext.setText(R.string.button_status_converting);
        int[] sizes = new int[2];
        computeOutputSize(sizes);
        EncodeOptions options = new EncodeOptions();
        options.speed = getRepetition();
        options.bitrate = getVbitrate();
        options.width = sizes[0];
        options.height = sizes[1];
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        // Posted with code 514 on the bus that DetailActivity subscribes to in observeEvents.
        eventBus.post(new Event(514, options));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags refresh the labels; setRepetition refreshes them itself after changing
        // progress.
        if (fromUser) {
            updateLabels();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Does not refresh the labels; when the duration is positive, DetailActivity calls
     * setRepetition next, which does.
     */
    public void setGifDuration(int duration) {
        gifDuration = duration;
    }

    /**
     * Switches every input at once; while disabled, the button reads as downloading and the
     * duration label is hidden.
     */
    public void setReadyForConverting(boolean flag) {
        seekBarRepetition.setEnabled(flag);
        radioLow.setEnabled(flag);
        radioMedium.setEnabled(flag);
        radioHigh.setEnabled(flag);
        radioRatioOriginal.setEnabled(flag);
        radioRatio_1_1.setEnabled(flag);
        radioRatio_4_3.setEnabled(flag);
        labelVideoDuration.setVisibility(flag ? VISIBLE : GONE);
        btnNext.setEnabled(flag);
        btnNext.setText(flag ? R.string.action_convert : R.string.button_status_downloading);
    }

    public void setRepetition(int value) {
        // Reverses getRepetition: a value of 3 sets progress 20, which reads back as 3.
        seekBarRepetition.setProgress((value - 1) * 10);
        updateLabels();
    }
}
