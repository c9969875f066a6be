/*
 * Request for the order-show pay page that adds no extra JSON pairs. createOrderShow builds an
 * anonymous instance that forwards each result, along with the request data, to a PayCallback.
 */
package com.meizu.open.pay.sdk;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import com.meizu.open.pay.callback.ResultCallback;

public abstract class OrderShowRequest extends BasePayRequest implements ResultCallback {

    /**
     * The extra argument is stored in BasePayRequest as the selected coupon.
     */
    public static BasePayRequest createOrderShow(String data,
                                                 String accessToken,
                                                 String extra,
                                                 String title,
                                                 boolean shouldShowCoupon, final PayCallback callback) {
        return new OrderShowRequest(data, accessToken, extra, title, shouldShowCoupon) {
            @Override
            public void onResult(int code, String message) {
                // data here is the request's own data field, so the callback receives the order
                // data that was submitted.
                callback.onResult(code, data, message);
            }
        };
    }

    public OrderShowRequest(String data, String accessToken, String extra, String title, boolean shouldShowCoupon) {
        super(data, accessToken, extra, title, shouldShowCoupon);
    }

    @Override
    public String getUrl() {
        String url = "orderShow/index.html";
        return url;
    }

    @Override
    public List<Pair<String, String>> getExtraParams(Context context) {
        // Returning null makes BasePayRequest.toJsonString skip the extras loop.
        return null;
    }
}
