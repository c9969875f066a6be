/*
 * Picasso transformation that shrinks a bitmap only when it exceeds a maximum width or height.
 */
package com.meizu.flyme.base.image;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.squareup.picasso.Transformation;

public class ResizeTransformation implements Transformation {

    private int maxWidth;
    private int maxHeight;

    public ResizeTransformation(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int origWidth = source.getWidth();
        int origHeight = source.getHeight();
        // Shrinks when either side is too large. ThumbnailUtils scales and center-crops to exactly
        // maxWidth by maxHeight, so an 800x600 source with a 400x400 limit becomes 400x400.
        if (origWidth > maxWidth || origHeight > maxHeight) {
            Bitmap resizeBitmap = ThumbnailUtils.extractThumbnail(source, maxWidth, maxHeight);
            // Picasso expects a transformation that creates a new bitmap to recycle the source;
            // when the same bitmap comes back, it must stay alive.
            if (resizeBitmap != source) {
                source.recycle();
            }
            source = resizeBitmap;
        }
        return source;
    }

    @Override
    public String key() {
        // The key includes both limits, so Picasso caches results for different sizes separately.
        return "resize_transformation(" + maxWidth + "x" + maxHeight + ")";
    }
}
