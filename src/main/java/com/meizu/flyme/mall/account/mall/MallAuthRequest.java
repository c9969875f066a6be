/*
 * Gets a mall access token for the current account, either from MallTokenStore or by exchanging an
 * account token from AccountTokenRequest at the mall login endpoint through MallLoginApi. execute
 * runs the exchange synchronously on the calling thread and returns null on failure.
 * asObservableWithActivity builds an Rx chain whose token check runs only at subscription and
 * which fails with an AccountException. Both paths clear the stored token before requesting a new
 * one and save the new token on success, so later callers read it from the store without another
 * request.
 */
package com.meizu.flyme.mall.account.mall;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.auth.AccountTokenRequest;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallResponse;

import java.io.IOException;

import retrofit2.Response;
import rx.Observable;
import rx.functions.Func1;

public class MallAuthRequest {

    private static final String logTag = "MallAuthRequest";

    /**
     * Each create() call yields a new instance with its own AccountTokenRequest.
     */
    private AccountTokenRequest accountManager = AccountTokenRequest.newInstance();

    private MallAuthRequest(){}

    public static MallAuthRequest create(){
        return new MallAuthRequest();
    }

    /**
     * Returns the token, or null when fetchToken throws AccountException; network IOExceptions are
     * converted to AccountException there, so they also end as null.
     */
    public String execute(boolean forceAuth){
        Log.v(logTag, "execute start: willInvalidToken = " + forceAuth);
        String result = null;
        try{
            String accessToken = fetchToken(forceAuth);
            result = accessToken;
        } catch (AccountException e) {
            Log.v(logTag, "executeInner error: " + e.getMessage());
        }

        Log.v(logTag, "executeInner end: result=" + (result != null));
        return result;
    }

    private String fetchToken(boolean willInvalidToken) throws AccountException {
        String token = MallTokenStore.getToken();
        // Forced re-auth and a missing stored token both lead to the exchange; the stored token is
        // cleared first, so a failed exchange leaves no old token in the store.
        if( willInvalidToken || token == null){
            // 清除本地token
            MallTokenStore.clearToken();
            token = null;
            try {
                // 获取账号token
                String uid = accountManager.execute(willInvalidToken);
                // 换取商城token
                Response<MallResponse<MallToken>> response = RequestManager.getInstance()
                        .createService(MallLoginApi.class)
                        .login(uid)
                        .execute();
                // A missing body or data leaves token null without throwing, so execute returns
                // null in that case too.
                MallToken mallToken = response.body() != null ? response.body().getData() : null;
                if(mallToken != null){
                    MallTokenStore.setToken(mallToken.getAccess_token());
                    token = mallToken.getAccess_token();
                }
            } catch (IOException e) {
                throw new AccountException(1, e.getMessage());
            }
        }
        return token;
    }

    public Observable<String> asObservable(final boolean willInvalidToken){
        return asObservableWithActivity(willInvalidToken, null);
    }

    /**
     * The activity is handed on to AccountTokenRequest.asObservable; asObservable passes null for
     * it.
     */
    public Observable<String> asObservableWithActivity(final boolean forceAuth, final Activity activity){
        return Observable.just(forceAuth)
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean willInvalidToken) {
                        String token = MallTokenStore.getToken();
                        // TextUtils.isEmpty treats both null and a zero-length token as missing,
                        // whereas fetchToken checks only for null.
                        boolean needRefresh = forceAuth || TextUtils.isEmpty(token);
                        Log.v(logTag, "asObservable start: willInvalidToken = " + forceAuth
                                + " | needRefresh= " + needRefresh);

                        Observable<String> result;
                        if (needRefresh) {
                            // 清除本地token
                            MallTokenStore.clearToken();
                            // needRefresh is always true on this branch, so the account step is
                            // asked to refresh as well. Any error from the account step, the login
                            // request or MallDataExtractor is replaced by AccountException(1,
                            // "Auth fails"), and the original cause is dropped.
                            result = accountManager.asObservable(needRefresh, activity)
                                    .flatMap(new Func1<String, Observable<MallToken>>() {
                                        @Override
                                        public Observable<MallToken> call(String uid) {
                                            // 用账号token换取商城token
                                            return RequestManager.getInstance()
                                                    .createService(MallLoginApi.class)
                                                    .loginWithRx(uid)
                                                    .map(new MallDataExtractor<MallToken>());
                                        }
                                    })
                                    .onErrorResumeNext(Observable.<MallToken>error(new AccountException(1, "Auth fails")))
                                    .map(new Func1<MallToken, String>() {
                                        @Override
                                        public String call(MallToken tokenData) {
                                            // The token is saved only after the exchange succeeds,
                                            // so subscribers that come later take the stored-token
                                            // branch.
                                            MallTokenStore.setToken(tokenData.getAccess_token());
                                            return tokenData.getAccess_token();
                                        }
                                    });
                        } else {
                            // A stored token is emitted directly, without any request.
                            result = Observable.just(token);
                        }
                        return result;
                    }
                });

    }
}
