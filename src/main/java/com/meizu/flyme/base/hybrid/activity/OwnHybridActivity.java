/*
 * Base activity for hybrid screens that uses a full-screen container layout. Right after
 * super.onCreate it calls runCheck, which hides the support action bar with no animation when one
 * exists. Subclasses may override runCheck to add their own startup checks.
 */
package com.meizu.flyme.base.hybrid.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;

public abstract class OwnHybridActivity extends BaseCheckActivity {
    public static final String TAG2 = "OwnHybridActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fullscreen_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runCheck();
    }

    protected void runCheck() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setShowHideAnimationEnabled(false);
            getSupportActionBar().hide();
        }
    }
}
