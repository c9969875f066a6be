/*
 * Lets a multi-line EditText scroll its own text inside a scrolling parent. While it is being
 * touched it asks the parent not to intercept, and once the text reaches its top or bottom it
 * hands the gesture back and cancels its own handling until the next ACTION_DOWN.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextEx extends EditText {

    private int scrollRange;
    // Set once the text has scrolled to its top or bottom; the rest of the gesture is then cancelled
    private boolean scrollBlocked = false;

    public EditTextEx(Context context) {
        super(context);
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Largest vertical scroll offset: laid-out text height plus padding minus the view height,
        // for example 500 + 20 + 20 − 200 = 340.
        scrollRange = getLayout().getHeight() + getTotalPaddingTop()
                + getTotalPaddingBottom() - getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scrollBlocked = false;
        }
        if (scrollBlocked) {
            // Rewritten to CANCEL so that the text view drops the rest of the gesture once it has
            // reached an edge.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean r = super.onTouchEvent(event);
        if (!scrollBlocked && (canScrollVertically(-1) || canScrollVertically(0))) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return r;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t == scrollRange || t == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            scrollBlocked = true;
        }
    }

}
