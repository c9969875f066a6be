/*
 * Extends the platform library's recycler view with a switch that can block its status-bar-tap
 * handling; the switch is read from a styled attribute or set at run time.
 */
package com.meizu.flyme.base.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.meizu.flyme.mall.R;

import flyme.support.v7.widget.MzRecyclerView;

public class MallRecyclerView extends MzRecyclerView {
    /**
     * True by default; when false, dispatchStatusBarTap returns false without calling the base
     * class.
     */
    private boolean statusBarTapEnabled;

    /**
     * The one-argument constructor reads no attributes and enables taps.
     */
    public MallRecyclerView(Context context) {
        super(context);
        statusBarTapEnabled = true;
    }

    public MallRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads attribute index 0 of MallRecyclerView, using the MallRecyclerView style as the
        // default; recycle runs in finally even if reading fails.
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.MallRecyclerView, defStyle, R.style.MallRecyclerView);
        try {
            statusBarTapEnabled = a.getBoolean(0, true);
        } finally {
            a.recycle();
        }
    }

    @Override
    public boolean dispatchStatusBarTap() {
        return statusBarTapEnabled ? super.dispatchStatusBarTap() : false;
    }

    public void setEnableStatusBarTap(boolean enabled) {
        statusBarTapEnabled = enabled;
    }
}
