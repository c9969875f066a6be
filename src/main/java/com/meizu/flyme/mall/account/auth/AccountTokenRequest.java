/*
 * Obtains an auth token of scope "basic" through Android's AccountManager, keeping the last token
 * in static fields shared by all instances. execute calls fetchToken synchronously. asObservable
 * wraps it lazily, and when an activity is supplied, it turns an interaction-required error into a
 * login screen followed by one retry. Static state is only touched through synchronized static
 * methods, so reads and writes are serialized on the class lock.
 */
package com.meizu.flyme.mall.account.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meizu.flyme.base.activityresult.ActivityResultHandler;
import com.meizu.flyme.base.observers.account.AccountInfoHelper;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.account.AccountException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AccountTokenRequest {

    private static final String TAG = "MzAuthRequest";

    private static final String ACCOUNT_TYPE = "com.meizu.account";
    private static final String AUTH_SCOPE = "basic";
    /**
     * This is the window used by isTokenFresh, measured in milliseconds.
     */
    private static final long TOKEN_TTL_MS = 3 * 1000;//---3秒---

    /**
     * The value starts at 0, so isTokenFresh is false until a forced refresh has cached a token.
     */
    private static long lastRefreshTime = 0;
    private static String cachedToken;

    public static AccountTokenRequest newInstance() {
        return new AccountTokenRequest();
    }

    private AccountTokenRequest() {

    }

    /**
     * Blocks for up to 30 seconds waiting on AccountManager, so it must not be called on the main
     * thread. Errors surface as AccountException.
     */
    public String execute(boolean invalidateToken) throws AccountException {
        Log.v(TAG, "execute start: willInvalidToken = " + invalidateToken);

        final String result = fetchToken(invalidateToken);

        Log.v(TAG, "executeInner end: result=" + (result != null));

        return result;
    }

    private String fetchToken(boolean invalidateToken) throws AccountException {
        // A forced refresh ignores the cache entirely. Otherwise a cached token short-circuits the
        // whole AccountManager round trip.
        String token = invalidateToken ? null : getCachedToken();
        //已经取到的token且要判断这次取是不是刷新token
        if (invalidateToken || token == null) {
            if (invalidateToken) {
                clearCachedToken();
            }

            final Context context = MallApplication.getAppContext();
            final AccountManager amgr = AccountManager.get(context);
            Account account = AccountInfoHelper.getAccount(context);
            if (account == null) {
                // With no signed-in account, a placeholder Account of the expected type is used so
                // that the request is still issued.
                account = new Account("unknown", ACCOUNT_TYPE);
            }

            final Bundle options = new Bundle();
            if (invalidateToken) {
                options.putBoolean("invalidateToken", true);
            }
            final AccountManagerFuture<Bundle> future
                    = amgr.getAuthToken(account, AUTH_SCOPE, options, null, null, null);

            Bundle bundle = null;
            try {
                // Timeout, cancellation and authenticator failures are all collapsed into
                // ERROR_CODE_FAIL, carrying the original exception message.
                bundle = future.getResult(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AccountException(AccountException.ERROR_CODE_FAIL, e.getMessage());
            }

            token = null;
            if (future.isDone()) {
                // Bundle keys are checked in a fixed order: a token wins, then a login Intent,
                // then an error message. Anything else is reported as ERROR_CODE_UNKNOWN.
                if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                    token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                } else if (bundle.containsKey(AccountManager.KEY_INTENT)) {
                    final Intent it = bundle.getParcelable(AccountManager.KEY_INTENT);
                    throw new AccountException(it);
                } else if (bundle.containsKey(AccountManager.KEY_ERROR_MESSAGE)) {
                    throw new AccountException(
                            AccountException.ERROR_CODE_FAIL, bundle.getString(AccountManager.KEY_ERROR_MESSAGE));
                } else {
                    throw new AccountException(
                            AccountException.ERROR_CODE_UNKNOWN, "unknown error from sdk");
                }
            }

            if (token != null) {
                // Passing invalidateToken as the fresh flag means only a forced refresh updates
                // lastRefreshTime. A normal fetch replaces the token but leaves the timestamp
                // alone.
                cacheToken(token, invalidateToken);
            } else {
                throw new AccountException(
                        AccountException.ERROR_CODE_FAIL, "Got null auth mzToken for scope: " + AUTH_SCOPE);
            }
        } else {
            // token already holds the cached value read above
        }

        return token;
    }

    /**
     * Nothing runs until subscription, and the blocking fetch then runs on the subscribing thread,
     * so callers should subscribe on a background scheduler.
     */
    public Observable<String> asObservable(final boolean invalidateToken, final Activity activity) {
        Log.v(TAG, "asObservable start: willInvalidToken = " + invalidateToken);

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                try {
                    final String result = fetchToken(invalidateToken);
                    emitResult(subscriber, result);
                } catch (AccountException e) {
                    // Login is offered only when the failure carries an Intent and the caller
                    // supplied an activity. Every other failure is passed straight to onError.
                    if (e.getIntent() != null && activity != null) {
                        Log.v(TAG, "AuthException need login");
                        MallAccountConfig accountConfig = new MallAccountConfig();

                        // The Intent is started under MallAccountConfig's request code, 1000, and
                        // the callback receives the login result.
                        accountConfig.startForResult(activity,
                                e.getIntent(),
                                new ActivityResultHandler.ResultCallback() {
                                    @Override
                                    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                                        Log.v(TAG, "ActivityResultHandler login result = " + resultCode);
                                        switch (resultCode) {
                                            case Activity.RESULT_OK:
                                                // After a successful login, the fetch is retried
                                                // once without invalidation and with no activity. A
                                                // second login request therefore becomes an error
                                                // instead of another prompt. The retry runs on io
                                                // because fetchToken blocks.
                                                asObservable(false, null)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(Schedulers.io())
                                                        .subscribe(new Action1<String>() {
                                                            @Override
                                                            public void call(String result) {
                                                                emitResult(subscriber, result);
                                                            }
                                                        }, new Action1<Throwable>() {
                                                            @Override
                                                            public void call(Throwable throwable) {
                                                                subscriber.onError(throwable);
                                                            }
                                                        });

                                                break;

                                            case Activity.RESULT_CANCELED:
                                                // Cancelling the login screen is reported as
                                                // ERROR_CODE_CANCEL (2), so callers can tell it
                                                // apart from a failure.
                                                subscriber.onError(new AccountException(
                                                        AccountException.ERROR_CODE_CANCEL, "取消登陆授权"));
                                                break;

                                            default:
                                                subscriber.onError(new AccountException(
                                                        AccountException.ERROR_CODE_FAIL, "用户获取信息失败"));
                                                break;
                                        }
                                        return true;
                                    }
                                });
                    } else {
                        Log.v(TAG, "AuthException " + e.getMessage());
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    private void emitResult(Subscriber<? super String> subscriber, String result) {
        // A null token is turned into ERROR_CODE_FAIL rather than an empty completion, so
        // subscribers always get either one value or an error.
        if (result != null) {
            subscriber.onNext(result);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new AccountException(
                    AccountException.ERROR_CODE_FAIL, "获取用户信息失败"));
        }
    }

    public static synchronized boolean isTokenFresh() {
        // Example: after a refresh at 10,000 ms, a call at 12,500 gives 2,500 < 3,000, which is
        // true, while a call at 13,000 gives false.
        return System.currentTimeMillis() - lastRefreshTime < TOKEN_TTL_MS;
    }

    public static synchronized void cacheToken(String token, boolean fresh) {
        cachedToken = token;
        // The token is always replaced, but the timestamp moves only for fresh tokens.
        if (fresh) {
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    public static synchronized boolean hasCachedToken() {
        return cachedToken != null;
    }

    private static synchronized String getCachedToken() {
        return cachedToken;
    }

    public static synchronized void clearCachedToken() {
        // lastRefreshTime is not reset here, so isTokenFresh can stay true for up to 3 seconds
        // after the cache is cleared.
        cachedToken = null;
    }
}
