/*
 * A LinearLayout whose background is a GL blur drawable. It gets bitmaps from a Picasso load,
 * since it is the Target, or from a drawable resource. Every path ends in setBlurBitmap, which
 * applies the tint and blur level, swaps in the bitmap and redraws. The constructor initializes
 * GLRenderer before it creates the drawable.
 */
package com.meizu.flyme.mall.modules.personalcenter.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meizu.common.renderer.drawable.GLBlurBitmapDrawable;
import com.meizu.common.renderer.effect.GLRenderer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BlurLayout extends LinearLayout implements Target{
    /**
     * Created once per view and kept as the background; each new bitmap replaces the previous one
     * inside it.
     */
    private GLBlurBitmapDrawable blurDrawable;

    public BlurLayout(@NonNull Context context) {
        this(context, null);
    }

    public BlurLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GLRenderer.initialize(context);
        // Starts with no bitmap; the first bitmap comes from a Picasso callback or from
        // setBackgroundResource.
        blurDrawable = new GLBlurBitmapDrawable(null, false);
        setBackground(blurDrawable);
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        setBlurBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // Only bitmap-backed error drawables can be blurred. Any other drawable is ignored, and
        // the current background stays.
        if (drawable instanceof BitmapDrawable) {
            setBlurBitmap(((BitmapDrawable) drawable).getBitmap());
        }
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        // A bitmap placeholder is blurred too, so the background changes twice: once for the
        // placeholder and once for the loaded image.
        if (drawable instanceof BitmapDrawable) {
            setBlurBitmap(((BitmapDrawable) drawable).getBitmap());
        }
    }

    /**
     * Overridden so a resource background goes into the blur drawable instead of replacing it. The
     * resource is decoded to a full bitmap first.
     */
    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        setBlurBitmap(BitmapFactory.decodeResource(getResources(), resid));
    }

    private void setBlurBitmap(Bitmap bitmap) {
        // The tint and blur level are set again on every call before the bitmap is swapped, so
        // every source is drawn the same way.
        blurDrawable.setColorFilter(Color.parseColor("#e6ffffff"));
        blurDrawable.setBlurLevel(0.2f);
        blurDrawable.setBitmap(bitmap);
        // Requests a redraw so the new bitmap shows at once.
        invalidate();
    }
}
