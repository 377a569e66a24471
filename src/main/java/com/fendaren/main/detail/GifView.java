/*
 * Preview area held at a 16:9 shape that shows either an animated GIF loaded from a GifMeta or a
 * still bitmap, both in the same image view. DetailActivity calls loadGif before conversion and
 * showBitmap with the converted video's thumbnail.
 */
package com.fendaren.main.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fendaren.common.widget.FixedAspectRatioFrameLayout;
import com.fendaren.main.R;
import com.fendaren.main.model.GifMeta;
import com.fendaren.main.util.GifLoader;

import pl.droidsonroids.gif.GifImageView;

public class GifView extends FixedAspectRatioFrameLayout {

    @Bind(R.id.gif)
    GifImageView gifImageView;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GifView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void showBitmap(Bitmap bitmap) {
        // Replaces whatever the image view was showing, including a GIF loaded earlier.
        gifImageView.setImageBitmap(bitmap);
    }

    public void loadGif(GifMeta info) {
        // Loads through GifLoader with null as its last argument.
        GifLoader.loadMeta(getContext(), info, gifImageView, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sets the 16:9 ratio before binding; gifImageView stays null until bind, so neither
        // public method can be used before inflation finishes.
        setAspectRatio(16, 9);
        ButterKnife.bind(this);
    }

}
