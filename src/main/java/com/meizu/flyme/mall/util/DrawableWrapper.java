/*
 * Wraps one Drawable and forwards drawing, state, sizing, padding, opacity and paint settings to
 * it, so the wrapped drawable does the real work wherever the wrapper is used. The constructor
 * passes the delegate through Preconditions.checkNotNull and makes the wrapper its callback. The
 * delegate's invalidate and schedule requests are then re-issued as the wrapper's own and reach
 * whatever callback the wrapper has. Bounds and visibility are applied to both objects, and the
 * other calls go only to the delegate.
 */
package com.meizu.flyme.mall.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.meizu.flyme.base.annotation.Preconditions;

public class DrawableWrapper extends Drawable implements Drawable.Callback {

    private final Drawable delegate;

    public DrawableWrapper(Drawable delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
        // Without this registration, the delegate's invalidations and scheduled animation frames
        // would never reach the view hosting the wrapper.
        this.delegate.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        delegate.draw(canvas);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The super call keeps the wrapper's own getBounds() in step, while the delegate gets the
        // same rectangle to draw into.
        super.setBounds(left, top, right, bottom);
        delegate.setBounds(left, top, right, bottom);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        // Stored only on the delegate, and getChangingConfigurations reads it back from there too.
        delegate.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        return delegate.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        delegate.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        delegate.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        delegate.setColorFilter(colorFilter);
    }

    @Override
    public boolean isStateful() {
        return delegate.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        return delegate.setState(stateSet);
    }

    @Override
    public int[] getState() {
        return delegate.getState();
    }

    @Override
    public void jumpToCurrentState() {
        delegate.jumpToCurrentState();
    }

    @Override
    public Drawable getCurrent() {
        return delegate.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The super call records the wrapper's own visibility. Putting the delegate call first in
        // the expression means it always runs, because changed || delegate.setVisible(...) would
        // skip the delegate whenever changed was true. The result is true if either object
        // changed.
        boolean changed = super.setVisible(visible, restart);
        return delegate.setVisible(visible, restart) || changed;
    }

    @Override
    public int getOpacity() {
        return delegate.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return delegate.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return delegate.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return delegate.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return delegate.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return delegate.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return delegate.getPadding(padding);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // who is ignored, so every delegate invalidation redraws the wrapper through its own
        // callback.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // The delegate's runnable is scheduled as if the wrapper had asked, using the same time.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // Undoes a schedule made through scheduleDrawable above.
        unscheduleSelf(what);
    }

    /**
     * Returns the same delegate instance held since construction.
     */
    public Drawable getDelegate() {
        return delegate;
    }

}
