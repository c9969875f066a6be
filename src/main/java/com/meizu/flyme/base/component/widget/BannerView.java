/*
 * Banner pager that moves one page forward every 4500 ms through a self-re-arming Handler message
 * while it is not paused. Attach, window visibility, gaining focus, touch up or cancel, and onShow
 * all call resumeAutoScroll. Detach, becoming invisible, losing focus, touch down and onHide all
 * pause it. The hidden flag blocks every resume until onShow clears it.
 */
package com.meizu.flyme.base.component.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.meizu.flyme.base.component.widget.ShapeDrawableGroup.ShapeLifecycle;

import flyme.support.v4.view.BannerViewPager;

public class BannerView extends BannerViewPager implements ShapeLifecycle {
    private static final String TAG = "BannerView";

    private static final int MSG_SCROLL = 1;
    /**
     * Starts true, so the first resume schedules a message. The paused check keeps resume from
     * queueing a second MSG_SCROLL.
     */
    private boolean paused = true;
    /**
     * Set between onHide and onShow; no other event resumes scrolling while it is set.
     */
    private boolean hidden = false;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Handler autoScrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL:
                    // The index simply grows by one; no wrap logic is applied here.
                    int cur = getCurrentItem();
                    cur ++;
                    setCurrentItem(cur, 448);
                    // Checked after moving, so a pause that arrives between messages ends the
                    // chain instead of re-arming it.
                    if(paused) {
                        autoScrollHandler.removeMessages(MSG_SCROLL);
                        return;
                    }
                    // Re-arms the next step, so scrolling continues until pauseAutoScroll removes
                    // the message.
                    autoScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, 4500);
                    break;
            }
        }
    };

    public void pauseAutoScroll() {
        Log.v(TAG, "Banner pause");
        if(!paused) {
            paused = true;
            autoScrollHandler.removeMessages(MSG_SCROLL);
        }

    }

    public void resumeAutoScroll(){
        Log.v(TAG, "Banner resume");
        // Does nothing while hidden. For example, a focus gain after onHide leaves scrolling
        // stopped until onShow.
        if(paused && !hidden) {
            paused = false;
            autoScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, 4500);
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseAutoScroll();
    }
    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        if (visibility != VISIBLE) {
            pauseAutoScroll();
        } else {
            resumeAutoScroll();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            resumeAutoScroll();
        } else {
            pauseAutoScroll();
        }
    }

    @Override
    public void onShow() {
        Log.v(TAG, "Banner onResume");
        hidden = false;
        resumeAutoScroll();

    }

    @Override
    public void onHide() {
        Log.v(TAG, "Banner onPause");
        hidden = true;
        pauseAutoScroll();

    }

    /**
     * Empty; any pending scroll is removed only through pauseAutoScroll.
     */
    @Override
    public void onRelease() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing on touch down stops auto-scroll from fighting a swipe, and up or cancel restarts
        // the 4500 ms wait.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pauseAutoScroll();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resumeAutoScroll();
                break;

        }
        return super.dispatchTouchEvent(ev);
    }


}
