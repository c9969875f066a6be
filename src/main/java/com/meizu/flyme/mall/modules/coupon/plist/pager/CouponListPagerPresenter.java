/*
 * Fills the coupon pager's tabs. loadData first hands the view the status list without counts, so
 * tabs and pages appear at once, then calls refresh. refresh gets a sign-in token, asks for the
 * user's coupon counts and, on a successful reply while the activity is alive, sends a new titled
 * status list to updateTabTitles. Requests run on the io scheduler, deliver on the main thread and
 * end when the fragment is destroyed.
 */
package com.meizu.flyme.mall.modules.coupon.plist.pager;

import android.app.Activity;

import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.coupon.base.model.api.CouponApi;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.CouponCountBean;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponStatus;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util.ResourceHelper;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CouponListPagerPresenter extends LifecyclePresenter implements CouponListPagerContract.Presenter {
    /**
     * Kept to supply the token request and error handling. The same object also serves as the
     * presenter's PageInfo.
     */
    private final Activity activity;
    private final CouponListPagerContract.View view;
    private CouponApi couponApi;

    public CouponListPagerPresenter(LifecycleProvider<FragmentEvent> lifecycle, Activity activity, CouponListPagerContract.View view) {
        // The cast requires the activity to implement PageInfo; any other activity fails here with
        // a ClassCastException.
        super((PageInfo) activity, lifecycle);
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadData() {
        // The titles here carry no counts yet. They are replaced when refresh succeeds.
        view.onStatusesLoaded(UserCouponStatus.getAllStatuses());
        refresh();
    }

    /**
     * A failed count request leaves the titles as they are.
     */
    @Override
    public void refresh() {
        // The API proxy is created once, on the first refresh, and reused afterwards.
        if (couponApi == null) {
            couponApi = RequestManager.getInstance().createApi(CouponApi.class);
        }
        // The retry below re-subscribes to this token request as well, so a retried attempt
        // fetches a new token.
        MallAuthRequest.create().asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<CouponCountBean>>>() {
                    @Override
                    public Observable<MallResponse<CouponCountBean>> call(String token) {
                        return couponApi.getUserCouponCount(token);
                    }
                })
                .retry(new InvalidTokenFilter())
                .onErrorResumeNext(new MallErrorResumeNext<CouponCountBean>(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.<MallResponse<CouponCountBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<CouponCountBean>>() {
                    @Override
                    public void call(MallResponse<CouponCountBean> response) {
                        // The titles change only when the activity is still alive and the reply
                        // succeeded with data. Anything else leaves the current titles alone.
                        if (ActivityUtils.isAlive(activity) && response.isSuccessful() && response.getData() != null) {
                            view.updateTabTitles(withCounts(response.getData()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Builds the status list from getAllStatuses and relies on it holding unused, used and expired
     * at indexes 0, 1 and 2. For example, unusedNum 3 makes the first title
     * user_coupon_pager_unused formatted with 3.
     */
    private static List<UserCouponStatus> withCounts(CouponCountBean count) {
        List<UserCouponStatus> statuses = UserCouponStatus.getAllStatuses();
        statuses.get(0).setTitle(ResourceHelper.getFormattedString(R.string.user_coupon_pager_unused, count.unusedNum));
        statuses.get(1).setTitle(ResourceHelper.getFormattedString(R.string.user_coupon_pager_used, count.usedNum));
        statuses.get(2).setTitle(ResourceHelper.getFormattedString(R.string.user_coupon_pager_expired, count.expiredNum));
        return statuses;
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
