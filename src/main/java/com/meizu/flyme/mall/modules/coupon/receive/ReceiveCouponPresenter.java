/*
 * Drives the screen of coupons open for receiving through the view and ReceiveCouponModel.
 * loadData starts the first load only for an empty list, refresh replaces the whole list, and
 * receiveCoupon either opens a held coupon's link or asks the server to receive it. Every request
 * uses the injected schedulers, is dropped at fragment destroy, and checks that the activity is
 * alive before touching the view. A successful receive also marks CouponListStore, so the user's
 * coupon list reloads its counts and unused page when it shows again.
 */
package com.meizu.flyme.mall.modules.coupon.receive;

import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.rx.scheduler.SchedulerProvider;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.modules.coupon.base.model.bean.CouponBean;
import com.meizu.flyme.mall.modules.coupon.plist.CouponListPresenter;
import com.meizu.flyme.mall.modules.coupon.plist.CouponListStore;
import com.meizu.flyme.mall.modules.coupon.receive.item.CouponItem;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.functions.Action1;

public class ReceiveCouponPresenter extends LifecyclePresenter implements ReceiveCouponContract.Presenter {
    private final ReceiveCouponContract.View view;
    /**
     * Subscribe and observe schedulers come from this provider instead of fixed Schedulers, so the
     * same chains run on whatever the caller supplies.
     */
    private final SchedulerProvider schedulers;
    private final ReceiveCouponModel model;

    public ReceiveCouponPresenter(LifecycleProvider<FragmentEvent> lifecycle, ReceiveCouponContract.View view, PageInfo pageInfo,
                                  SchedulerProvider schedulers, ReceiveCouponModel model) {
        super(pageInfo, lifecycle);
        this.view = view;
        this.schedulers = schedulers;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void loadData() {
        // checkEmptyState asks the list's callback to refresh, which loads the list.
        if (view.getRecyclerHelper().canLoadMore()) {
            view.getRecyclerHelper().checkEmptyState();
        }
    }

    @Override
    public void refresh() {
        // This list has no paging. Every successful response replaces the list, because the append
        // flag passed is always true.
        model.getCoupons(view.getViewActivity())
                .onErrorResumeNext(new MallErrorResumeNext<List<CouponBean>>(view.getViewActivity()))
                .subscribeOn(schedulers.ioScheduler())
                .observeOn(schedulers.mainThreadScheduler())
                .compose(subject.<MallResponse<List<CouponBean>>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<List<CouponBean>>>() {
                    @Override
                    public void call(MallResponse<List<CouponBean>> response) {
                        if (!ActivityUtils.isAlive(view.getViewActivity())) {
                            return;
                        }
                        if (response.isSuccessful() && response.getData() != null) {
                            view.getRecyclerHelper().setItems(view.getViewActivity().getString(R.string.receive_coupon_no_data),
                                    R.drawable.no_data, true, response.getData());
                        } else {
                            // A response that is not successful, or has no data, shows its message
                            // in the empty view.
                            view.getRecyclerHelper().showEmpty(response.getMessage());
                        }
                    }
                }, CouponListPresenter.onListError(view.getViewActivity(), view.getRecyclerHelper(), view));
    }

    /**
     * On success the row turns to "received", the coupon list is told to reload, and a toast
     * shows. A refusal from the server (for example, already received) shows its message.
     */
    @Override
    public void receiveCoupon(final CouponBean bean, final int position) {
        // No request is made for a coupon already held; only its link opens.
        if (bean.status == CouponItem.STATUS_RECEIVED) {
            view.openLink(bean.link);
            return;
        }
        // The id of the tapped coupon is sent. The row at position is updated only when the reply
        // comes back.
        model.receive(view.getViewActivity(), bean.couponId)
                .onErrorResumeNext(new MallErrorResumeNext<Object>(view.getViewActivity()))
                .subscribeOn(schedulers.ioScheduler())
                .observeOn(schedulers.mainThreadScheduler())
                .compose(subject.<MallResponse<Object>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<Object>>() {
                    @Override
                    public void call(MallResponse<Object> response) {
                        // A response that is not successful changes nothing here. Failures that
                        // reach the error action below show a message.
                        if (response.isSuccessful()) {
                            // The store is marked before the alive check, so the coupon list still
                            // learns of the change after this screen has gone.
                            CouponListStore.getInstance().markReceived();
                            if (ActivityUtils.isAlive(view.getViewActivity())) {
                                // The bean's status is changed in place and the row at the tapped
                                // position is rebound, so its action text becomes received and a
                                // second tap opens the link.
                                bean.status = CouponItem.STATUS_RECEIVED;
                                view.getRecyclerHelper().setItem(position, bean);
                                view.showReceiveSuccess();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Account failures and responses after the activity has died show nothing.
                        if (!ActivityUtils.isAlive(view.getViewActivity()) || throwable instanceof AccountException) {
                            return;
                        }
                        if (throwable instanceof MallRespException) {
                            view.showError(throwable.getMessage());
                        } else {
                            view.showNetworkError();
                        }
                    }
                });
    }

    /**
     * LifecyclePresenter hooks; this presenter has no work for them.
     */
    @Override
    public void onRefreshDone() {
    }

    @Override
    public void stop() {
    }
}
