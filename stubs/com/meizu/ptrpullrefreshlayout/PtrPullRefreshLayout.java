// Stand-in for the maker's com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout: pull-to-refresh
// handed on to support-v4's SwipeRefreshLayout, which also reports how far the user pulls.
package com.meizu.ptrpullrefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meizu.ptrpullrefreshlayout.listener.PullOffsetListener;
import com.meizu.ptrpullrefreshlayout.listener.PullRefreshListener;

public class PtrPullRefreshLayout extends SwipeRefreshLayout {

    /**
     * SwipeRefreshLayout moves its spinner by half the finger's travel.
     */
    private static final float DRAG_RATE = .5f;

    private PullOffsetListener offsetListener;
    private float downY;
    private int pullOffset;

    public PtrPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullRefreshListener(final PullRefreshListener listener) {
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onPullRefresh();
            }
        });
    }

    public void setEnablePull(boolean enabled) {
        setEnabled(enabled);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void setScrollOffsetListener(PullOffsetListener listener) {
        offsetListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Runs while this layout drags its spinner, so each move is a pull; lifting the finger ends it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            reportPullOffset(Math.max(0, (int) ((ev.getY() - downY) * DRAG_RATE)));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            reportPullOffset(0);
        }
        return handled;
    }

    private void reportPullOffset(int offset) {
        if (offset != pullOffset) {
            pullOffset = offset;
            if (offsetListener != null) {
                offsetListener.onPullOffset(offset);
            }
        }
    }
}
