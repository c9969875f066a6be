/*
 * Base class for pay-page requests. It stores the order data, token, coupon choice, title and a
 * show flag, and writes them, plus extra pairs supplied by the subclass, into one JSON string for
 * the page. Subclasses give the page URL and receive the result through ResultCallback.
 */
package com.meizu.open.pay.sdk;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.meizu.open.pay.callback.ResultCallback;

public abstract class BasePayRequest implements ResultCallback {

    protected String data;
    protected String accessToken;
    protected String selectedCoupon;
    protected String title;
    protected boolean shouldShowCoupon;

    public BasePayRequest(String data, String accessToken, String selectedCoupon,
                          String title, boolean needShowCoupon) {
        this.data = data;
        this.accessToken = accessToken;
        this.selectedCoupon = selectedCoupon;
        this.title = title;
        this.shouldShowCoupon = needShowCoupon;
    }

    public abstract String getUrl();

    public abstract List<Pair<String, String>> getExtraParams(Context context);

    /**
     * Key order matters here. Extra pairs are written after data and access_token, so an extra
     * pair with either key replaces it. selected_coupon and should_show_coupon are written last,
     * so extras cannot override them. A null or empty extras list adds nothing. A JSONException
     * stops the writes and returns what was put so far.
     */
    public String toJsonString(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data);
            jsonObject.put("access_token", accessToken);
            List<Pair<String, String>> extraParams = getExtraParams(context);
            if (extraParams != null && extraParams.size() > 0) {
                for (Pair<String, String> pair : extraParams) {
                    jsonObject.put(pair.first, pair.second);
                }
            }
            jsonObject.put("selected_coupon", selectedCoupon);
            jsonObject.put("should_show_coupon", shouldShowCoupon);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public String getTitle() {
        return title;
    }
}
