/*
 * Drives the order pager by supplying its list of tab states. The constructor registers itself
 * with the view, and loadStates later hands the view a freshly built list of five states.
 */
package com.meizu.flyme.mall.modules.order.list.orderPager;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.modules.order.list.model.bean.OrderRequestState;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class OrderPagerPresenter extends LifecyclePresenter implements
        OrderPagerContract.Presenter{

    private Activity activity;

    private OrderPagerContract.View view;
    /**
     * The presenter hands itself to the view through setPresenter before activity is stored, so the
     * view receives its presenter during construction.
     */
    public OrderPagerPresenter(
            @NonNull com.trello.rxlifecycle.LifecycleProvider<FragmentEvent> lifecycleProvider,
            @NonNull Activity activity,
            @NonNull OrderPagerContract.View view,
            @NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycleProvider);
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
        this.activity = activity;
    }

    @Override
    public void loadStates() {
        // Builds a new list on every call, so repeated loads give the view separate but equal
        // lists.
        view.showOrderStates(getStates());
    }

    @Override
    public List<OrderRequestState> getStates() {
        List<OrderRequestState> states = new ArrayList<>();
        // Creates states for codes 0 through 4 in order, so tab and page i correspond to
        // OrderRequestState.create(i). Changing the bound changes the number of tabs and pages.
        for(int i = 0 ; i < 5; i++){
            states.add(OrderRequestState.create(i));
        }
        return states;
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void stop() {

    }
}
