/*
 * Base class for authorization requests. It holds the request data, the access token and an extra
 * key, writes the data and token as JSON, and passes results on to the wrapped listener.
 * Subclasses supply the page URL and the extra params.
 */
package com.meizu.open.pay.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthRequest implements AuthListener {
    private AuthListener listener;
    private String data;
    private String accessToken;
    private String extra;

    public AuthRequest(AuthListener listener, String data, String accessToken, String extra) {
        this.listener = listener;
        this.data = data;
        this.accessToken = accessToken;
        this.extra = extra;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data);
            jsonObject.put("access_token", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getExtra() {
        return extra;
    }

    public abstract String getUrl();

    public abstract JSONObject getParams();

    @Override
    public void onResult(int code, String msg) {
        // Forwards the result unchanged. PayRequestLauncher calls this once and then removes its
        // registry entry using getExtra().
        listener.onResult(code, msg);
    }
}
