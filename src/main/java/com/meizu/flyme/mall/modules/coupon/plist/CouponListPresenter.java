/*
 * Loads one status's coupons into the view's list a page at a time. loadList starts again from
 * page 1, and loadMore asks for the page after the last one that loaded. Each request first gets a
 * sign-in token and then asks for the page. It runs on the io scheduler, delivers on the main
 * thread and is dropped when the fragment is destroyed. The page and hasMore fields are shared
 * between these calls and change only when a response succeeds. onListError maps a failed load
 * onto the list and is also used by the screen for receivable coupons.
 */
package com.meizu.flyme.mall.modules.coupon.plist;

import android.app.Activity;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.coupon.base.model.api.CouponApi;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponBean;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponStatus;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Pages through the user's coupons of one status, 20 a page; a shorter page is the last.
 */
public class CouponListPresenter extends LifecyclePresenter implements CouponListContract.Presenter {
    /**
     * Sent as the page size, and also the threshold for another page: fewer rows than this means
     * the server has nothing more.
     */
    private static final int PAGE_SIZE = 20;

    private final CouponListContract.View view;
    private CouponApi couponApi;
    /**
     * Last page number that loaded successfully. It starts at 0, so a loadMore before any page has
     * loaded asks for page 1.
     */
    private int page;
    /**
     * Starts true so the first loadMore is allowed. loadPage sets it from the size of each
     * successful page.
     */
    private boolean hasMore = true;

    public CouponListPresenter(PageInfo pageInfo, LifecycleProvider<FragmentEvent> lifecycle, CouponListContract.View view) {
        super(pageInfo, lifecycle);
        this.view = view;
        // Hands the view its presenter here, so the view can call back as soon as this constructor
        // returns.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // checkEmptyState asks the list's callback to refresh, which loads the first page.
        if (view.getRecyclerHelper().canLoadMore()) {
            view.getRecyclerHelper().checkEmptyState();
        }
    }

    @Override
    public void loadList(UserCouponStatus status) {
        // Resetting this lets a refresh page again after an earlier load reached the end. The page
        // field itself is only set when the page 1 response arrives.
        hasMore = true;
        loadPage(status, 1);
    }

    @Override
    public void loadMore(UserCouponStatus status) {
        if (hasMore) {
            // The footer is added before the request, while the next page is loading.
            view.getRecyclerHelper().addFooter();
            loadPage(status, page + 1);
        }
    }

    @Override
    public void handleCouponClick(UserCouponBean bean) {
        view.onCouponClick(bean);
    }

    private void loadPage(final UserCouponStatus status, final int target) {
        // The API proxy is built on first use and reused by every later page request.
        if (couponApi == null) {
            couponApi = RequestManager.getInstance().createApi(CouponApi.class);
        }
        // retry re-subscribes to this whole chain, so a retried attempt also fetches a new token,
        // not just the coupon request.
        MallAuthRequest.create().asObservableWithActivity(false, view.getHostActivity())
                .flatMap(new Func1<String, Observable<MallResponse<List<UserCouponBean>>>>() {
                    @Override
                    public Observable<MallResponse<List<UserCouponBean>>> call(String token) {
                        // The status's type, the page number and PAGE_SIZE select one page on the
                        // server.
                        return couponApi.getUserCoupons(token, status.getType(), target, PAGE_SIZE);
                    }
                })
                .retry(new InvalidTokenFilter())
                .onErrorResumeNext(new MallErrorResumeNext<List<UserCouponBean>>(view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.<MallResponse<List<UserCouponBean>>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<List<UserCouponBean>>>() {
                    @Override
                    public void call(MallResponse<List<UserCouponBean>> response) {
                        // A response that arrives after the host activity is no longer alive is
                        // dropped without touching the list.
                        if (!ActivityUtils.isAlive(view.getHostActivity())) {
                            return;
                        }
                        if (response.isSuccessful() && response.getData() != null) {
                            // Trace: page is 2, so loadMore asks for 3. If 20 rows come back,
                            // hasMore stays true. If 7 come back, hasMore turns false, and later
                            // loadMore calls do nothing until loadList runs. A final page of
                            // exactly 20 rows costs one more request, which returns fewer rows.
                            page = target;
                            hasMore = response.getData().size() >= PAGE_SIZE;
                            // The third argument is true only for page 1. The no-data string and
                            // drawable are passed in case the list has nothing to show.
                            view.getRecyclerHelper().setItems(view.getHostActivity().getString(R.string.user_coupon_no_data),
                                    R.drawable.no_data, target == 1, response.getData());
                        } else {
                            // On a refused or empty response, page and hasMore stay as they were,
                            // so the next loadMore asks for the same page again.
                            view.getRecyclerHelper().showEmpty(response.getMessage());
                        }
                    }
                }, onListError(view.getHostActivity(), view.getRecyclerHelper(), view));
    }

    /**
     * How a coupon list shows a failed load: an account failure only stops the loading, a
     * server refusal shows its message, anything else the network state.
     */
    public static Action1<Throwable> onListError(final Activity activity, final RecyclerViewWrapper<?> list,
                                                 final StatusCallback callback) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Once the activity is no longer alive, the error changes nothing.
                if (!ActivityUtils.isAlive(activity)) {
                    return;
                }
                if (throwable instanceof AccountException) {
                    list.finishLoading();
                } else if (throwable instanceof MallRespException) {
                    list.showEmpty(throwable.getMessage());
                } else {
                    // For any other error, the list shows its status view through the given
                    // callback, which is the page's own StatusCallback.
                    list.showStatus(callback);
                }
            }
        };
    }

    /**
     * LifecyclePresenter hooks; this presenter keeps no work for them.
     */
    @Override
    public void onRefreshDone() {
    }

    @Override
    public void stop() {
    }
}
