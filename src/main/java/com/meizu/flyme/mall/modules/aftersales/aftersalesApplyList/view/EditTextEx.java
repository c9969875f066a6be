/*
 * An EditText that keeps touch events away from its ancestors while its text is scrolled somewhere
 * inside its range, and lets them through once a scroll lands on the top or bottom edge. onMeasure
 * records the largest vertical offset. onScrollChanged compares each new offset against it and
 * sets the shared scrollAtEdge flag. dispatchTouchEvent and onTouchEvent read that flag on every
 * event, and each new ACTION_DOWN resets it.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextEx extends EditText {

    //判断是否已滚动到顶部或底部
    private boolean scrollAtEdge = false;
    private int scrollRange;

    public EditTextEx(Context context) {
        super(context);
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextEx(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //保存EditText垂直滚动条最大偏移值
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text layout height plus padding minus view height; a 600px layout with 40px total
        // padding in a 300px view gives 340. The value is negative when the text fits, so then
        // only offset 0 counts as an edge.
        scrollRange = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getMeasuredHeight();
    }

    //分发事件，决定最外层布局是否执行事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scrollAtEdge = false;
        }
        if (scrollAtEdge) {
            // Once an edge has been reached, the rest of the gesture reaches the EditText only as
            // a cancel, so it stops scrolling the text.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    //未滚动到边缘时不让最外层布局得到事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean realRet = super.onTouchEvent(event);
        if (!scrollAtEdge) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return realRet;
    }

    //记录滚动事件，判断是否滚动到顶部或底部
    @Override
    protected void onScrollChanged(int l,int t,int oldl,int oldt) {
        super.onScrollChanged(l,t,oldl,oldt);
        if (t == scrollRange || t == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            scrollAtEdge = true;
        }
    }

}
