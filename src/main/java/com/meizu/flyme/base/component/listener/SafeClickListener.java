package com.meizu.flyme.base.component.listener;

import android.app.ActivityManager;
import android.view.View;

/**
 * onSafeClick fires only after a run of rapid clicks, each less than 500 ms after the previous
 * one. For example, with requiredClicks = 2 it fires on the third quick tap. With 0 it fires on
 * any tap that follows a pause of at least 500 ms.
 */
public abstract class SafeClickListener implements View.OnClickListener{
    private long lastClickTime = 0;
    private int clickCount;
    private final int requiredClicks;

    public SafeClickListener(int requiredClicks) {
        this.requiredClicks = requiredClicks;
    }

    // 在onSafeClick的基础上增加对连续触发点击的次数校验和自动化测试判断
    @Override
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();
        long interval = curTime - lastClickTime;
        if (interval < 500) {
            clickCount++;
        } else {
            clickCount = 0;
        }
        lastClickTime = curTime;
        // The count resets even when a monkey test suppresses the callback.
        if(clickCount == requiredClicks) {
            if(!ActivityManager.isUserAMonkey()) {
                onSafeClick(view);
            }
            clickCount = 0;
        }
    }

    /**
     * 按钮被点击
     */
    public abstract void onSafeClick(View view);
}
