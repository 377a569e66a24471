/*
 * Works out which source rectangle to draw into which destination rectangle, for a given source
 * size, target size and scale type. Only CENTER_CROP and CENTER_INSIDE are handled. Equal sizes
 * give null, while any other scale type, or a matrix that cannot map the rectangles, throws
 * BitmapScaleException. BitmapScaler.drawScaled reads the package-private fields of the result
 * directly.
 */
package com.fendaren.common.graphics;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

public class BitmapScaleConfig {
    Rect srcRect;
    Rect dstRect;
    int dstWidth;
    int dstHeight;

    public static BitmapScaleConfig compute(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ImageView.ScaleType scaleType)
            throws BitmapScaleException {
        BitmapScaleConfig config = null;
        if (srcWidth == dstWidth && srcHeight == dstHeight) {
            // same size, no scaling needed
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // The rectangles are swapped here: the target-sized rect is fitted inside the source,
            // so the mapped result is the largest centered source region with the target's aspect.
            // Example: source 400x200 and target 100x100 give scale 2 and srcRect (100, 0, 300,
            // 200), drawn over the whole target.
            RectF source = new RectF(0, 0, dstWidth, dstHeight);
            RectF dest = new RectF(0, 0, srcWidth, srcHeight);
            Matrix m = new Matrix();
            if (!m.setRectToRect(source, dest, Matrix.ScaleToFit.CENTER)) {
                throw new BitmapScaleException("can't scale from {" + srcWidth +
                        ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
            }
            if (!m.mapRect(dest, source)) {
                throw new BitmapScaleException("can't scale from {" + srcWidth +
                        ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
            }
            config = new BitmapScaleConfig();
            // The casts truncate the float edges, so a fractional crop edge moves inward or
            // outward by under a pixel.
            config.srcRect = new Rect((int) dest.left, (int) dest.top, (int) dest.right, (int) dest.bottom);
            config.dstRect = new Rect(0, 0, dstWidth, dstHeight);
            config.dstWidth = dstWidth;
            config.dstHeight = dstHeight;
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE){
            // Fits the whole source inside the target, which leaves bars on one axis. Example:
            // source 400x200 and target 100x100 give scale 0.25 and dstRect (0, 25, 100, 75), and
            // drawScaled paints the rest black.
            RectF source = new RectF(0, 0, srcWidth, srcHeight);
            RectF dest = new RectF(0, 0, dstWidth, dstHeight);
            Matrix m = new Matrix();
            if (!m.setRectToRect(source, dest, Matrix.ScaleToFit.CENTER)) {
                throw new BitmapScaleException("can't scale from {" + srcWidth +
                        ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
            }
            if (!m.mapRect(dest, source)) {
                throw new BitmapScaleException("can't scale from {" + srcWidth +
                        ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
            }
            config = new BitmapScaleConfig();
            config.srcRect = new Rect(0, 0, srcWidth, srcHeight);
            config.dstRect = new Rect((int) dest.left, (int) dest.top, (int) dest.right, (int) dest.bottom);
            config.dstWidth = dstWidth;
            config.dstHeight = dstHeight;
        } else {
            throw new BitmapScaleException("ScaleType not supported: " + scaleType);
        }
        return config;
    }

    @Override
    public String toString() {
        return "BitmapScaleConfig{" +
                "srcRect=" + srcRect +
                ", dstRect=" + dstRect +
                ", dstWidth=" + dstWidth +
                ", dstHeight=" + dstHeight +
                '}';
    }
}
