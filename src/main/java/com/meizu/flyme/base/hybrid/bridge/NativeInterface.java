/*
 * Exposes native operations to page script in a WebView through methods marked @JsMethod, which
 * the bridge built by getJsToAndroidBridge dispatches to. Synchronous methods return a JsResult
 * built from the action id with a response code and data. Asynchronous methods save a JsRequest
 * and later answer by adding the result's JSON as an argument to the saved callback and loading it
 * into the WebView. UI work and replies are posted onto the WebView, and most entry points first
 * check that the activity is alive. reset unregisters listeners, cancels token subscriptions and
 * drops the activity and WebView references, so the hosting screen should call it when tearing
 * down.
 */
package com.meizu.flyme.base.hybrid.bridge;

import android.app.Activity;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.meizu.common.widget.CompleteToast;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.observers.network.NetworkListener;
import com.meizu.flyme.base.statistics.StatisticsManager.EventBuilder;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.account.mall.MallTokenStore;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.DensityUtils;
import com.meizu.flyme.mall.util.JsonUtil;
import com.meizu.flyme.mall.util.StatusBarUtils;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.update.UpdateInfo;
import com.meizu.update.component.UpdateCallback;
import com.meizu.update.component.UpdateManager;

import flyme.components.hybrid.JsCallBuilder;
import flyme.components.hybrid.JsResult;
import flyme.components.hybrid.method.ActionId;
import flyme.components.hybrid.method.JsBridgeHolder;
import flyme.components.hybrid.method.JsMethod;
import flyme.components.hybrid.method.JsParam;
import flyme.components.hybrid.method.JsRequestContext;
import flyme.components.hybrid.method.JsToAndroidBridge;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Android interface that provided to JS
 */
@Keep
public class NativeInterface implements JsBridgeHolder {
    public static final String TAG = "NativeInterface";

    /**
     * Set to null by reset; the entry points check it with ActivityUtils.isAlive before using it.
     */
    protected Activity mActivity;
    protected WebView mWebView;
    /**
     * Token source shared by getTokenSync and getTokenAsync, created once per instance.
     */
    private MallAuthRequest mMallAuthRequest;
    /**
     * Created lazily by addNetworkListener and reused on later calls, so one handler object serves
     * this instance.
     */
    private NetworkListener mNetStatusHandler;
    /**
     * Pending asynchronous token reply; each getTokenAsync call replaces it and delivery clears
     * it, so only the latest caller is answered.
     */
    private JsRequest mTokenRequest;
    /**
     * While non-null, handleBackPress hands the back key to script instead of letting the caller
     * handle it.
     */
    private JsRequest mBackPressListenerRequest;
    /**
     * Read by the shared handler when an event is delivered, so a later addNetworkListener
     * redirects events to the newer callback.
     */
    private JsRequest mNetStatusRequest;
    private LoadingViewApi mProgressView;
    private String mAppSource;
    /**
     * Collects token subscriptions so reset can cancel any still in flight.
     */
    private CompositeSubscription mCompositeSubscription;

    public NativeInterface(Activity activity, WebView webView, LoadingViewApi progressView, String appSource) {
        mActivity = activity;
        mWebView = webView;
        mMallAuthRequest = MallAuthRequest.create();
        mProgressView = progressView;
        mAppSource = appSource;
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Listeners and subscriptions are released while the references still exist; posted runnables
     * that check mWebView or the pending requests then skip their replies.
     */
    public void reset() {
        removeNetworkListener();
        removeBackPressListener();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        mActivity = null;
        mWebView = null;
    }

    @JsMethod
    public JsResult isLogin(@ActionId int actionId) {
        // Returns null rather than a result when the activity is not alive; otherwise code 200
        // with whether MallTokenStore holds a token.
        if (!ActivityUtils.isAlive(mActivity)) {
            return null;
        }

        return JsResult.actionId(actionId).setResponseCode(200)
                .addData("isLogin", MallTokenStore.hasToken());
    }

    @JsMethod
    public JsResult getUiConfig(@ActionId int actionId) {
        if (!ActivityUtils.isAlive(mActivity)) {
            return null;
        }

        // Both heights are measured in pixels and converted to dp, so the page gets
        // density-independent values.
        int actionbarHeight = (int) ActionBarHelper.getActionBarHeight(false);
        int statusbarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        int actionbarDps = DensityUtils.pxToDp(mActivity, actionbarHeight);
        int statusbarDps = DensityUtils.pxToDp(mActivity, statusbarHeight);

        return JsResult.actionId(actionId).setResponseCode(200)
                .addData("actionbarHeight", actionbarDps).addData("statusbarHeight", statusbarDps);
    }

    @JsMethod
    public JsResult isNetworkAvailable(@ActionId int actionId) {
        if (!ActivityUtils.isAlive(mActivity)) {
            return null;
        }

        // Availability is read from the observer at call time; changes after this need
        // addNetworkListener.
        return JsResult.actionId(actionId).setResponseCode(200)
                .addData("available", NetStatusObserver.getInstance(mActivity).isNetworkAvailable());
    }

    @JsMethod
    public void addNetworkListener(@ActionId int actionId, @JsRequestContext JsCallBuilder callback) {
        if (!ActivityUtils.isAlive(mActivity)) {
            return;
        }

        // Replaced on every call even when the handler already exists, so only the newest callback
        // receives events.
        mNetStatusRequest = new JsRequest(actionId, callback);
        if (mNetStatusHandler == null) {
            mNetStatusHandler = new NetworkListener() {
                @Override
                public void onNetworkAvailableChanged(final boolean available) {
                    if (mWebView != null) {
                        // Posted onto the WebView so the script callback runs on its thread rather
                        // than the thread reporting the change.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked at run time because removeNetworkListener may clear
                                // the request between posting and running.
                                if (mNetStatusRequest != null) {
                                    JsResult av = JsResult.actionId(mNetStatusRequest.getActionId())
                                            .setResponseCode(200).addData("available", available);

                                    mNetStatusRequest.getCallback()
                                            .addArg(av.toJson())
                                            .loadInto(mWebView)
                                            .clearArgs(); // must call this to clear params that added by addArg() above
                                }
                            }
                        });
                    }
                }
            };
        }

        // Registers the shared handler with the observer on each call.
        NetStatusObserver.getInstance(mActivity).addListener(mNetStatusHandler);
    }

    @JsMethod
    public void removeNetworkListener() {
        // Cleared first so any notification already posted finds no request and sends nothing; the
        // application context is used so removal does not depend on mActivity.
        mNetStatusRequest = null;
        if (mNetStatusHandler != null) {
            NetStatusObserver.getInstance(MallApplication.getAppContext()).removeListener(mNetStatusHandler);
            mNetStatusHandler = null;
        }
    }

    @JsMethod
    public void setStatusbarStyle(@ActionId int actionId, @JsParam(key = "isBlack") final boolean isBlack) {
        if (!ActivityUtils.isAlive(mActivity) || mWebView == null) {
            return;
        }

        // Applied on the WebView's thread; isBlack is passed straight through as the dark-icon
        // flag.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                StatusBarUtils.setStatusBarDarkIcon(mActivity, isBlack);
            }
        });
    }

    @JsMethod
    public void startLoading(@ActionId int actionId, @JsParam(key = "message") final String message) {
        if (!ActivityUtils.isAlive(mActivity) || mWebView == null) {
            return;
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when no loading view was supplied; the same check guards stopLoading.
                if (mProgressView != null) {
                    mProgressView.showLoadingDelayed(message);
                }
            }
        });
    }

    @JsMethod
    public void stopLoading(@ActionId int actionId) {
        if (!ActivityUtils.isAlive(mActivity) || mWebView == null) {
            return;
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressView != null) {
                    mProgressView.hideLoading();
                }
            }
        });
    }

    @JsMethod
    public void androidToast(@ActionId int actionId, @JsParam(key = "message") String message,
                             @JsParam(key = "duration") Integer duration) {
        if (!ActivityUtils.isAlive(mActivity)) {
            return;
        }

        // A null or 0 duration gives a short toast; any other value, for example 1 or 3000, gives
        // a long one.
        if (isToastDurationShort(duration)) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
        }
    }

    @JsMethod
    public void flymeToast(@ActionId int actionId, @JsParam(key = "message") String message,
                           @JsParam(key = "duration") Integer duration) {
        if (!ActivityUtils.isAlive(mActivity)) {
            return;
        }

        if (isToastDurationShort(duration)) {
            CompleteToast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        } else {
            CompleteToast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared by both toast methods so they map durations the same way.
     */
    private boolean isToastDurationShort(Integer duration) {
        return duration == null || duration == 0;
    }

    @JsMethod
    public JsResult getTokenSync(@ActionId int actionId, @JsParam(key = "invalidToken") boolean invalidToken) {
        if (!ActivityUtils.isAlive(mActivity)) {
            return null;
        }

        JsResult result = JsResult.actionId(actionId);

        // The token is fetched within this call; a null or empty token yields code 500 with no
        // data, otherwise code 200 with mzToken.
        String token = mMallAuthRequest.execute(invalidToken);
        if (TextUtils.isEmpty(token)) {
            result.setResponseCode(500);
        } else {
            result.setResponseCode(200).addData("mzToken", token);
        }

        return result;
    }

    @JsMethod
    public void getTokenAsync(@ActionId int actionId, @JsParam(key = "invalidToken") boolean invalidToken,
                              @JsRequestContext JsCallBuilder callback) {
        if (!ActivityUtils.isAlive(mActivity)) {
            return;
        }

        // Overwrites any earlier pending request, whose caller then never gets a reply.
        mTokenRequest = new JsRequest(actionId, callback);
        Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any error that survives the retry filter is reported to script as a failure.
                handleTokenRequest(false, null);
            }

            @Override
            public void onNext(String token) {
                onTokenReceived(token);
            }

            public void onTokenReceived(String token) {
                handleTokenRequest(true, token);
            }
        };
        // InvalidTokenFilter decides which errors resubscribe, and results are observed on the
        // main thread so handleTokenRequest runs there; the subscription is kept so reset can
        // cancel it.
        Subscription subscription = mMallAuthRequest.asObservableWithActivity(invalidToken, mActivity)
                .retry(new InvalidTokenFilter())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        mCompositeSubscription.add(subscription);
    }

    @JsMethod
    public void back(@ActionId int actionId) {
        if (!ActivityUtils.isAlive(mActivity) || mWebView == null) {
            return;
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Rechecked because the activity may finish between posting and running.
                if (ActivityUtils.isAlive(mActivity)) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    @JsMethod
    public void addBackPressListener(@ActionId int actionId, @JsRequestContext JsCallBuilder callback) {
        // No liveness check here; only the latest listener is kept.
        mBackPressListenerRequest = new JsRequest(actionId, callback);
    }

    @JsMethod
    public void removeBackPressListener() {
        mBackPressListenerRequest = null;
    }

    /**
     * Called by the hosting screen, not script. Returns false when the activity is gone, the
     * WebView is null or no listener is registered; otherwise it forwards the press to script with
     * code 200 and returns true, telling the caller the press was handled.
     */
    public boolean handleBackPress() {
        if (!ActivityUtils.isAlive(mActivity) || mWebView == null || mBackPressListenerRequest == null) {
            return false;
        } else {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // removeBackPressListener or reset may run before this, so both are rechecked;
                    // args are cleared after loading because the builder is reused on each press.
                    if (mBackPressListenerRequest == null || mWebView == null) {
                        return;
                    }
                    JsResult result = JsResult.actionId(mBackPressListenerRequest.getActionId())
                            .setResponseCode(200);
                    mBackPressListenerRequest.getCallback()
                            .addArg(result.toJson())
                            .loadInto(mWebView)
                            .clearArgs();
                }
            });
        }
        return true;
    }

    @JsMethod
    public void dataStatistics(@ActionId int actionId, @JsParam(key = "name") String name,
                               @JsParam(key = "page") String page, @JsParam(key = "value") String value) {
        // An event without a name is logged and dropped.
        if (TextUtils.isEmpty(name)) {
            Log.e(TAG, "event null");
            return;
        }

        // value is parsed as a JSON object of string pairs; when it is empty, args stays null.
        // app_source is added to every event.
        Map<String, String> args = null;
        if (!TextUtils.isEmpty(value)) {
            args = JsonUtil.parseObjectWithType(value, new TypeReference<Map<String, String>>() {
            });
        }
        new EventBuilder().setEventName(name).setPageName(page).addParams(args).addParam("app_source", mAppSource).send();
    }

    @JsMethod
    public void checkUpdate(@ActionId int actionId) {
        if (!ActivityUtils.isAlive(mActivity) || mWebView == null) {
            return;
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Only status 0 is acted on and other statuses are ignored; the dialog appears
                // only when updateInfo reports an update and the activity and WebView are still
                // present, and it is posted back onto the WebView.
                UpdateManager.checkUpdate(mActivity, new UpdateCallback() {
                    @Override
                    public void onResult(int status, final UpdateInfo updateInfo) {
                        switch (status) {
                            case 0:
                                if (ActivityUtils.isAlive(mActivity) && updateInfo.mExistsUpdate && mWebView != null) {
                                    mWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            UpdateManager.showUpdateDialog(mActivity, updateInfo);
                                        }
                                    });
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Delivers at most one reply per pending request: success gives code 200 with mzToken, failure
     * gives code 500 with a fixed message, and the request is cleared after loading.
     */
    private void handleTokenRequest(final boolean success, final String token) {
        if (!ActivityUtils.isAlive(mActivity) || mTokenRequest == null) {
            return;
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // mTokenRequest is read when the runnable runs, not when it was posted, so it
                // answers whichever request is pending at that moment.
                JsResult ret = JsResult.actionId(mTokenRequest.getActionId());
                ret = success ? ret.setResponseCode(200).addData("mzToken", token) :
                        ret.setResponseCode(500).setResultMessage("获取用户信息失败");
                mTokenRequest.getCallback()
                        .addArg(ret.toJson())
                        .loadInto(mWebView);
                mTokenRequest = null;
            }
        });
    }

    @Override
    public JsToAndroidBridge getJsToAndroidBridge() {
        return new JsToAndroidBridge(this);
    }

}
