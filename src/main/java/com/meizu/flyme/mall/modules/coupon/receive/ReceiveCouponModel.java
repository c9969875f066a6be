/*
 * Builds the two request chains for receivable coupons, the coupon list and receiving one coupon.
 * Each chain gets a token for the activity and then makes the API call with it.
 */
package com.meizu.flyme.mall.modules.coupon.receive;

import android.app.Activity;

import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.coupon.base.model.api.CouponApi;
import com.meizu.flyme.mall.modules.coupon.base.model.bean.CouponBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Coupon requests made with the signed-in user's token; an invalid token is renewed once.
 */
public class ReceiveCouponModel {
    /**
     * Both dependencies come in through the constructor, so one model serves every request the
     * presenter makes.
     */
    private final MallAuthRequest account;
    private final CouponApi couponApi;

    public ReceiveCouponModel(MallAuthRequest account, CouponApi couponApi) {
        this.account = account;
        this.couponApi = couponApi;
    }

    /**
     * The chain ends at retry. Error mapping, scheduling and lifecycle binding are left to the
     * caller, and ReceiveCouponPresenter adds them.
     */
    public Observable<MallResponse<List<CouponBean>>> getCoupons(Activity activity) {
        return account.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<List<CouponBean>>>>() {
                    @Override
                    public Observable<MallResponse<List<CouponBean>>> call(String token) {
                        return couponApi.getCoupons(token);
                    }
                })
                .retry(new InvalidTokenFilter());
    }

    /**
     * couponId is final so the flatMap function can capture it. A retried attempt sends the same
     * id with a new token.
     */
    public Observable<MallResponse<Object>> receive(Activity activity, final String couponId) {
        return account.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<Object>>>() {
                    @Override
                    public Observable<MallResponse<Object>> call(String token) {
                        return couponApi.receiveCoupon(token, couponId);
                    }
                })
                .retry(new InvalidTokenFilter());
    }
}
