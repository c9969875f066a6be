package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture to fit inside maxWidth x maxHeight, keeping its proportions, and writes it
 * again in the given format and quality into the app's cache folder. A picture already small
 * enough is only re-encoded.
 */
public class Compressor {
    private static final String TAG = "Compressor";

    private final Context context;
    private final float maxWidth;
    private final float maxHeight;
    private final int quality;
    private final Bitmap.CompressFormat compressFormat;

    private Compressor(Builder builder) {
        context = builder.context;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
        compressFormat = builder.compressFormat;
    }

    /**
     * Returns the compressed copy, or null when the file cannot be decoded or written.
     */
    public File compressToFile(File file) {
        String path = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Halving while the picture stays at least twice the bounds keeps decoding cheap; the exact
        // size is reached by scaling below. Example: 4000x3000 into 600x600 decodes at 1/4.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }

        File result = new File(context.getCacheDir(), "compressed_" + file.getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(result);
            return bitmap.compress(compressFormat, quality, out) ? result : null;
        } catch (IOException e) {
            Log.d(TAG, "compress failed: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Every setter is expected to be called; nothing has a default.
     */
    public static class Builder {
        private final Context context;
        private float maxWidth;
        private float maxHeight;
        private int quality;
        private Bitmap.CompressFormat compressFormat;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Compressor build() {
            return new Compressor(this);
        }
    }
}
