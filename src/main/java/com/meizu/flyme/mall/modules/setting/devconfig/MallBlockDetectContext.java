package com.meizu.flyme.mall.modules.setting.devconfig;

import android.content.Context;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * BlockCanary's settings for the shop app: the library's defaults, with the app's context.
 */
public class MallBlockDetectContext extends BlockCanaryContext {

    private final Context context;

    public MallBlockDetectContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return context;
    }
}
