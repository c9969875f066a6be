// Stand-in for the maker's com.meizu.common.renderer.drawable.GLBlurBitmapDrawable: draws a bitmap
// blurred (shrunk and stretched back with filtering) under a tint colour.
package com.meizu.common.renderer.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class GLBlurBitmapDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final boolean ownsBitmap;
    private Bitmap bitmap;
    private Bitmap blurred;
    private float blurLevel;
    private int tintColor;

    /**
     * With ownsBitmap a bitmap is recycled once another one replaces it.
     */
    public GLBlurBitmapDrawable(Bitmap bitmap, boolean ownsBitmap) {
        this.ownsBitmap = ownsBitmap;
        setBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        if (ownsBitmap && this.bitmap != null && this.bitmap != bitmap) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
        blurred = null;
        invalidateSelf();
    }

    /**
     * 0 keeps the bitmap sharp; 1 blurs it most, to 1/33 of its size.
     */
    public void setBlurLevel(float blurLevel) {
        this.blurLevel = Math.max(0f, Math.min(1f, blurLevel));
        blurred = null;
        invalidateSelf();
    }

    /**
     * The colour (with its alpha) is laid over the blurred bitmap.
     */
    public void setColorFilter(int color) {
        tintColor = color;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (blurred == null) {
            float scale = 1f / (1f + blurLevel * 32f);
            blurred = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        canvas.drawBitmap(blurred, null, getBounds(), paint);
        canvas.save();
        canvas.clipRect(getBounds());
        canvas.drawColor(tintColor);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
