/*
 * Plain field holder that applyOptions copies into EncodeBuilder.
 */
package com.fendaren.main.codec;

import android.widget.ImageView;

public class EncodeOptions {
    public int width;
    public int height;
    public int speed;
    public ImageView.ScaleType scaleType;

    public int bitrate;
}
