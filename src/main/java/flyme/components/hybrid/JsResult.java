/*
 * Collects a response code, an optional message and optional key/value data for one actionId, and
 * serializes them with fastjson for the page. toJson nests code, message and data under "response"
 * beside the actionId, leaving out a null message and data that was never added.
 */
package flyme.components.hybrid;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

/**
 * 供 JsBridge 返回结果给 Hybrid 容器,组装 Js 要回调的参数
 */
@Keep
public class JsResult {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_404 = 404;
    public static final int CODE_NATIVE_ERROR = 500;

    private static final String KEY_ACTION_ID = "actionId";

    private static final String KEY_RESPONSE = "response";
    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_DATA = "data";

    private int actionId;
    /**
     * Stays 0 when setResponseCode is never called, because the constructor sets only actionId.
     */
    private int code;
    private String message;
    private JSONObject data;

    private JsResult(int actionId) {
        this.actionId = actionId;
    }

    public JsResult setResponseCode(int code) {
        this.code = code;
        return this;
    }

    public JsResult setResultMessage(String message) {
        this.message = message;
        return this;
    }

    public <T> JsResult addData(String key, T value) {
        if (data == null) {
            data = new JSONObject();
        }
        data.put(key, value);
        return this;
    }

    public String toJson() {
        JSONObject wrapper = new JSONObject();
        // For actionId 3 and code 200 with nothing else set, the output holds actionId 3 and a
        // response object containing only code 200.
        wrapper.put(KEY_ACTION_ID, actionId);

        JSONObject json = new JSONObject();
        json.put(KEY_CODE, code);

        if (message != null) {
            json.put(KEY_MESSAGE, message);
        }
        if (data != null) {
            json.put(KEY_DATA, data);
        }
        wrapper.put(KEY_RESPONSE, json);

        return wrapper.toJSONString();
    }

    public static JsResult actionId(int actionId) {
        return new JsResult(actionId);
    }
}
