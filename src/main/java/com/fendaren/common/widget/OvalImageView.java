/*
 * Image view that clips its drawn image to an oval filling its bounds and then draws a white ring
 * border on top. onSizeChanged rebuilds the oval mask bitmap and the border rectangle for the new
 * size, and onDraw needs both. It draws the image into an offscreen layer, cuts it with the mask,
 * and then strokes the border outside that layer.
 */
package com.fendaren.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fendaren.main.util.DensityUtil;

/**
 * 椭圆形图片
 */
public class OvalImageView extends ImageView {

    private Bitmap maskBitmap; // 遮罩图片
    private Paint maskPaint; // 画笔
    private Paint borderPaint; // 画笔
    private int borderWidth;
    private RectF borderRect;

    public OvalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalImageView(Context context) {
        this(context, null /*attrs*/);
    }

    private static Bitmap createOvalMask(int w, int h) {
        // ARGB_8888 keeps an alpha channel, so pixels outside the oval stay transparent and remove
        // the image there.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        return bitmap;
    }

    private void initPaints(Context context) {
        borderWidth = (int) DensityUtil.dpToPx(context, 2);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(0xFFFFFFFF);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0xFF424242); // must be solid to mask the target image
        // DST_IN 保留两个图层相交的部分，并且保留的部分由源图（遮罩）的透明度决定
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer stops DST_IN from erasing whatever lies beneath this view, so only
        // the layer's own pixels are masked.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);

        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(saveCount);
        // Drawn after the restore so that the mask does not cut the border.
        canvas.drawArc(borderRect, 0, 360, false, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = createOvalMask(w, h);
        // A stroke is centered on its path, so insetting by half the width keeps the whole ring
        // inside the view; with borderWidth 6 the inset is 3.
        borderRect = new RectF(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
    }
}
