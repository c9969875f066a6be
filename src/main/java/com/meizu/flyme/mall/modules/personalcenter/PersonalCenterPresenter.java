/*
 * Loads the signed-in user's profile and pushes it to the view. It keeps the last result in
 * AccountInfoStore and keeps the account name to detect account switches. The constructor
 * registers the presenter with the view; the view later calls onRefreshDone, which shows stored
 * data first and then refreshes. Both fetch paths get a token from MallAuthRequest, call
 * UserInfoApi on an IO thread and deliver on the main thread. refreshUserInfo is bound to the
 * lifecycle, and fetchUserInfo lasts until the fragment's DESTROY event.
 */
package com.meizu.flyme.mall.modules.personalcenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.observers.account.AccountInfoHelper;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.AccountInfoStore;
import com.meizu.flyme.mall.account.mall.MallAccountInfo;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.account.mall.MallTokenStore;
import com.meizu.flyme.mall.modules.personalcenter.component.api.UserInfoApi;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonalCenterPresenter extends LifecyclePresenter implements PersonalCenterContract.Presenter {

    public static final String TAG = "PersonalCenterPresenter";
    private Activity activity;
    private PersonalCenterContract.View2 view;
    private MallAuthRequest accountManager;
    /**
     * The account name captured at construction and updated by onTokenChanged; it is compared by
     * value, and null means logged out.
     */
    private String currentToken;
    /**
     * Created lazily by getService. refreshUserInfo does not use it and creates its own api
     * instance.
     */
    private UserInfoApi service;


    public PersonalCenterPresenter(@NonNull Activity activity, @NonNull com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> rxLifecycle, @NonNull PersonalCenterContract.View2 view, @NonNull PageInfo pageInfo) {
        super(pageInfo, rxLifecycle);
        this.activity = activity;
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        // Hands the view this presenter before returning, so the fragment's presenter field is set
        // as soon as the activity constructs the presenter.
        this.view.setPresenter(this);
        this.accountManager = MallAuthRequest.create();
        // Initial token. onTokenChanged reloads when a new token differs from this.
        this.currentToken = AccountInfoHelper.getAccountName(this.activity);
    }

    @Override
    public void onRefreshDone() {
        MallAccountInfo info = AccountInfoStore.getAccountInfo();
        // Login state comes from the token store, not from cached info, so a logged-in user with
        // nothing cached gets the loading header.
        boolean isUserLogin = MallTokenStore.hasToken();
        view.showAccountInfo(isUserLogin, info);
        if (isUserLogin) {
            // The view already shows cached data; this asks for fresh data and redraws when it
            // arrives.
            refreshUserInfo(true);
        }
    }

    @Override
    public void refreshUserInfo(final boolean refresh) {
        // Passes false and no activity to the token request. MallErrorResumeNext maps errors
        // first, and any that still get through reach the error callback below.
        accountManager.asObservable(false)
                .flatMap(new Func1<String, Observable<MallResponse<MallAccountInfo>>>() {
                    @Override
                    public Observable<MallResponse<MallAccountInfo>> call(String token) {
                        return RequestManager.getInstance().createApi(UserInfoApi.class).getUserInfo(token);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().<MallResponse<MallAccountInfo>>bindToLifecycle())
                .subscribe(new Action1<MallResponse<MallAccountInfo>>() {
                    @Override
                    public void call(MallResponse<MallAccountInfo> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<MallAccountInfo> response) {
                        // Drops results once the activity is no longer valid, since the view may
                        // be gone.
                        if (ActivityUtils.isValid(activity)) {
                            MallAccountInfo info = response.getData();
                            if (info != null) {
                                // Caches the new info even when refresh is false, so a later
                                // onRefreshDone shows it without a redraw now.
                                AccountInfoStore.setAccountInfo(info);
                                if (refresh) {
                                    view.showAccountInfo(true, info);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Only account errors reset the header to logged out; other errors leave
                        // the header unchanged.
                        if (throwable instanceof AccountException) {
                            view.showAccountInfo(false, null);
                        }
                    }
                });
    }

    @Override
    public void fetchUserInfo() {
        // Unlike refreshUserInfo, this passes the activity to the token request and retries the
        // whole chain when InvalidTokenFilter accepts the error.
        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<MallAccountInfo>>>() {
                    @Override
                    public Observable<MallResponse<MallAccountInfo>> call(String token) {
                        Log.d(TAG, "token obtained");
                        return getService().getUserInfo(token);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<MallAccountInfo>>() {
                    @Override
                    public void call(MallResponse<MallAccountInfo> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<MallAccountInfo> response) {
                        if (ActivityUtils.isValid(activity)) {
                            MallAccountInfo info = response.getData();
                            // Always redraws as logged in. Null data gives the loading header with
                            // a retry tap, because showAccountInfo treats null info with true that
                            // way.
                            if (info != null) {
                                view.showAccountInfo(true, info);
                            }else {
                                view.showAccountInfo(true, null);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Errors are only logged, so the header keeps its previous state.
                        Log.d(TAG, "throwable: " + throwable.getMessage());
                    }
                });
    }
    
    public UserInfoApi getService(){
        // Created on first use and reused by later fetchUserInfo calls.
        if (service == null){
            service = RequestManager.getInstance().createApi(UserInfoApi.class);
        }
        return service;
    }

    @Override
    public void onTokenChanged(String newToken) {
        // A null token means logged out: forget the account and show the not-logged-in header
        // without any request.
        if (newToken == null) {
            currentToken = null;
            view.showAccountInfo(false, null);
        } else {
            // Equal names do nothing; TextUtils.equals also handles a null stored name. For
            // example, "a" after "a" is ignored, while "b" after "a" stores "b" and fetches.
            if (!TextUtils.equals(currentToken, newToken)) {
                // switch the account
                currentToken = newToken;
                fetchUserInfo();
            }
        }
    }

    @Override
    public void stop() {

    }

}
