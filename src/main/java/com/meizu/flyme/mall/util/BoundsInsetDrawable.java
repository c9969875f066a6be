/*
 * Wraps a drawable and shrinks every bounds it receives by a fixed inset on both ends of one axis:
 * horizontal by default, vertical after setVertical(true).
 */
package com.meizu.flyme.mall.util;

import android.graphics.drawable.Drawable;

/**
 * Insets the wrapped drawable's bounds horizontally, or vertically when set to vertical.
 */
public class BoundsInsetDrawable extends DrawableWrapper {

    private final int inset;
    private boolean mVertical = false;

    public BoundsInsetDrawable(Drawable drawable, int inset) {
        super(drawable);
        this.inset = inset;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Example: with inset 4, bounds (0,0,100,50) become (4,0,96,50) horizontally or
        // (0,4,100,46) vertically.
        if (mVertical) {
            super.setBounds(left, top + inset, right, bottom - inset);
        } else {
            super.setBounds(left + inset, top, right - inset, bottom);
        }
    }

    /**
     * The flag only affects the next setBounds call.
     */
    public void setVertical(boolean vertical) {
        mVertical = vertical;
    }

}
