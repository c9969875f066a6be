/*
 * Adapts a ConfigDeployer to the Checker interface. The constructor registers five config
 * processors, observeResult returns the deployer's deploy observable, and isPassed returns the
 * deployer's isDeployNeeded value under a private lock. No activity reference is kept, so
 * releaseActivity has nothing to release.
 */
package com.meizu.flyme.base.check;

import android.app.Activity;
import android.content.Context;

import com.meizu.flyme.base.config.ConfigDeployer;
import com.meizu.flyme.mall.config.processor.AddressProcessor;
import com.meizu.flyme.mall.config.processor.CancelReasonProcessor;
import com.meizu.flyme.mall.config.processor.MallH5ZipProcessor;
import com.meizu.flyme.mall.config.processor.SortJsonProcessor;
import com.meizu.flyme.mall.config.processor.TopicProcessor;

import rx.Observable;

public class CheckConfig implements Checker<Boolean> {

    /**
     * Taken only by isPassed.
     */
    private final Object lock = new Object();

    private ConfigDeployer config;

    public CheckConfig(Context context) {
        config = ConfigDeployer
                .builder(context)
                .addProcessor(new MallH5ZipProcessor())
                .addProcessor(new SortJsonProcessor())
                .addProcessor(new AddressProcessor())
                .addProcessor(new TopicProcessor())
                .addProcessor(new CancelReasonProcessor())
                .build();
    }

    @Override
    public Observable<Boolean> observeResult() {
        return config.deploy();
    }

    @Override
    public boolean isPassed() {
        synchronized (lock) {
            return config.isDeployNeeded();
        }
    }

    @Override
    public void releaseActivity(Activity activity) {

    }
}
