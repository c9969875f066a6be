/*
 * Sends the cancellation of one after-sales application to the server. cancelAfterSale makes the
 * raw call with a token the caller already holds. cancelWithToken first obtains the signed-in
 * user's token, feeds it into that call, and wraps the chain with the shared mall error handling
 * and retry filter. Callers subscribe to cancelWithToken and choose their own threads, since no
 * scheduler is set here.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.remote.cancel;

import android.app.Activity;

import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.api.CancelApi;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.CancelBean;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;
import rx.functions.Func1;

public class CancelApplyRepo implements CancelApplyApi {
    @Override
    public Observable<MallResponse<CancelBean>> cancelAfterSale(String apply_id, String token) {
        // Builds the CancelApi client through RequestManager on each call and forwards both
        // arguments unchanged; nothing is subscribed here.
        return RequestManager.getInstance().createApi(CancelApi.class).cancelAfterSale(apply_id, token);
    }

    /**
     * Cancels with the signed-in user's token. A retry resubscribes from the token request, so a
     * refused token is fetched anew once; server messages go through MallErrorResumeNext.
     */
    public Observable<MallResponse<CancelBean>> cancelWithToken(Activity activity, final String afsId) {
        return MallAuthRequest.create()
                .asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<CancelBean>>>() {
                    @Override
                    public Observable<MallResponse<CancelBean>> call(String token) {
                        // Runs once per emitted token, so every retry that resubscribes upstream
                        // sends a fresh cancel request with the newly fetched token.
                        return cancelAfterSale(afsId, token);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<CancelBean>(activity))
                .retry(new InvalidTokenFilter());
    }
}
