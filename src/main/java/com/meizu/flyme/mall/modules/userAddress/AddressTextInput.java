/*
 * Text input layout that takes every touch gesture for itself, so its child views never receive
 * taps directly and the layout's own touch handling runs instead.
 */
package com.meizu.flyme.mall.modules.userAddress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meizu.textinputlayout.TextInputLayout;

/**
 * 自定义拦截点击事件
 */
public class AddressTextInput extends TextInputLayout {

    public AddressTextInput(Context context) {
        super(context);
    }

    public AddressTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressTextInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts every gesture, including the first down event, before any
        // child can see it.
        return true;
    }
}
