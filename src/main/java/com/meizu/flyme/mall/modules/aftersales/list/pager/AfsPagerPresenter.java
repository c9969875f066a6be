/*
 * Builds the centre's two tab states in a fixed order and passes them to the view. Nothing is
 * loaded over the network, so the refresh and stop hooks are empty.
 */
package com.meizu.flyme.mall.modules.aftersales.list.pager;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.modules.aftersales.list.model.bean.AfsApplyState;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the after-sales centre its two tabs: applications, then progress. The activity is the
 * pager's host and is not kept.
 */
public class AfsPagerPresenter extends LifecyclePresenter implements AfsPagerContract.Presenter {

    private AfsPagerContract.View view;

    public AfsPagerPresenter(@NonNull com.trello.rxlifecycle.LifecycleProvider<FragmentEvent> lifecycleProvider,
                             @NonNull Activity activity,
                             @NonNull AfsPagerContract.View view,
                             @NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycleProvider);
        // A null view fails here, before the presenter registers itself with the view.
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // The states are added in the order the tabs are listed, apply before progress, and this
        // order is passed unchanged to showTabs.
        List<AfsApplyState> states = new ArrayList<>();
        states.add(AfsApplyState.create(AfsApplyState.STATE_APPLY));
        states.add(AfsApplyState.create(AfsApplyState.STATE_PROGRESS));
        view.showTabs(states);
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void stop() {

    }
}
