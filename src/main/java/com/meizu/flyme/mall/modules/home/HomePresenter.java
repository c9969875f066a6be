/*
 * Loads home topics and the cart badge count for the home view, binding each subscription to the
 * fragment lifecycle. Topics come from TopicConfigDao. The cart count comes either from the
 * server, through a token from MallAuthRequest and a CartApi call, or from the count cached in
 * IntegerState, and each count fetched successfully is written back there. The account name read
 * at construction is compared on each account change to decide whether a forced reload is needed.
 */
package com.meizu.flyme.mall.modules.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.observers.account.AccountInfoHelper;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.account.mall.MallTokenStore;
import com.meizu.flyme.mall.modules.cart.model.api.CartApi;
import com.meizu.flyme.mall.modules.home.model.bean.TopicConfigBean;
import com.meizu.flyme.mall.modules.home.model.source.TopicConfigDao;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.state.IntegerState;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomePresenter extends LifecyclePresenter implements HomeContract.Presenter {
    private static final String TAG = "HomePresenter";
    private HomeContract.View2 view;
    private AppCompatActivity activity;
    private MallAuthRequest accountManager;
    /**
     * Last known account name; it is null after sign-out.
     */
    private String accountName;

    public HomePresenter(AppCompatActivity activity,
                         @NonNull com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> subject,
                         @NonNull HomeContract.View2 view,
                         @NonNull PageInfo pageInfo) {
        super(pageInfo, subject);
        this.activity = activity;
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        // Registers itself with the view, so creating the presenter is enough to wire the pair.
        this.view.setPresenter(this);
        this.accountName = AccountInfoHelper.getAccountName(this.activity);
    }

    @Override
    public void loadTopics() {
        fetchTopics();
    }

    private void fetchTopics() {
        TopicConfigDao.getInstance().getTopicConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.getSubject().bindToLifecycle())
                .subscribe(new Action1<List<TopicConfigBean>>() {
                    @Override
                    public void call(List<TopicConfigBean> topics) {
                        // Topics and errors are delivered only while the view's host activity is
                        // alive; the view is cast to HomeFragment to reach it.
                        if (ActivityUtils.isActivityAlive(((HomeFragment) view).getActivity())) {
                            view.showTopics(topics);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isActivityAlive(((HomeFragment) view).getActivity())) {
                            view.showError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void loadCartCount(boolean forceRefresh) {
        // Without a stored mall token the badge shows 0 and no request is made.
        if (!MallTokenStore.hasToken()) {
            this.view.showCartCount(0);
        } else if (AccountInfoHelper.hasAccount(activity.getApplicationContext())) {
            // A forced call always fetches. Otherwise IntegerState.computeChanged decides, and
            // when it reports no change the cached value is shown.
            boolean shouldRefresh = forceRefresh || IntegerState.getInstance().computeChanged();
            if (shouldRefresh) {
                // Created on the first fetch and reused by later ones.
                if (accountManager == null) {
                    accountManager = MallAuthRequest.create();
                }
                // The token from asObservable(false) feeds the cart count call. Errors pass
                // through MallErrorResumeNext, and InvalidTokenFilter decides which failures
                // resubscribe the whole chain, token lookup included. Network work runs on the io
                // scheduler and results arrive on the main thread.
                accountManager.asObservable(false)
                        .flatMap(new Func1<String, Observable<MallResponse<Integer>>>() {
                            @Override
                            public Observable<MallResponse<Integer>> call(String token) {
                                return RequestManager.getInstance().createApi(CartApi.class).getCartNum(token);
                            }
                        })
                        .onErrorResumeNext(new MallErrorResumeNext(activity))
                        .retry(new InvalidTokenFilter())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.getSubject().bindToLifecycle())
                        .subscribe(new Action1<MallResponse<Integer>>() {
                            @Override
                            public void call(MallResponse<Integer> response) {
                                // The cache is updated on any success, even when the activity is
                                // gone, so the next load that is not forced can show it.
                                if (response.isSuccessful()) {
                                    IntegerState.getInstance().setIntValue(response.getData());
                                }
                                if (ActivityUtils.isActivityAlive(activity) && response.isSuccessful()) {
                                    view.showCartCount(response.getData());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (ActivityUtils.isActivityAlive(activity)) {
                                    // Failures pass null, which the view shows as 0.
                                    view.showCartCount(null);
                                }
                            }
                        });
            } else {
                view.showCartCount(IntegerState.getInstance().getIntValue());
            }
        } else {
            // A token with no account also shows null.
            this.view.showCartCount(null);
        }
    }

    @Override
    public void setAccountName(String accountName) {
        // A null account name clears the name and shows 0 without any request.
        if (accountName == null) {
            this.accountName = null;
            view.showCartCount(0);
            return;
        }

        // TextUtils.equals handles null, so a name arriving after sign-out counts as a change. For
        // example, null to a name, or one name to another, forces a reload, while the same name
        // does nothing.
        if (!TextUtils.equals(this.accountName, accountName)) {
            this.accountName = accountName;
            loadCartCount(true);
            return;
        }
    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    public void stop() {
    }
}
