/*
 * Static helpers that draw a bitmap by a BitmapScaleConfig and fit a target size to a source's
 * aspect ratio.
 */
package com.fendaren.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

public class BitmapScaler {

    /**
     * config must not be null, and compute returns null for equal sizes. A new dst is sized
     * dstWidth x dstHeight, so that a letterboxed dstRect fits in it.
     */
    public static Bitmap drawScaled(Bitmap src, Bitmap dst, BitmapScaleConfig config) {
        if (dst == null) {
            dst = Bitmap.createBitmap(config.dstWidth, config.dstHeight, src.getConfig());
        }
        Canvas canvas = new Canvas(dst);
        // Black is painted only when dstRect leaves part of the bitmap uncovered, as happens after
        // CENTER_INSIDE.
        if (config.dstRect.width() < config.dstWidth || config.dstRect.height() < config.dstHeight) {
            canvas.drawRGB(0, 0, 0);
        }
        canvas.drawBitmap(src, config.srcRect, config.dstRect, null);
        return dst;
    }

    /**
     * Edits size in place and returns the same array; nothing changes if w or h is not positive,
     * or for other scale types. With size 200x100 and w, h of 100x100, CENTER_CROP gives 100x100
     * and CENTER_INSIDE gives 200x200.
     */
    public static int[] fitSize(int[] size, int w, int h, ImageView.ScaleType scaleType) {
        if (w > 0 && h > 0) {
            int dw = size[0];
            int dh = size[1];
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                if (dw * h > dh * w) {
                    dw = dh * w / h;
                } else {
                    dh = dw * h / w;
                }
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                if (dw * h > dh * w) {
                    dh = dw * h / w;
                } else {
                    dw = dh * w / h;
                }
            }
            size[0] = dw;
            size[1] = dh;
        }
        return size;
    }
}
