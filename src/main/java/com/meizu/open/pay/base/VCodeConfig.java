/*
 * Parses verification-code settings from JSON: a regex and a comma-separated list of sender
 * numbers. It stamps the load time so VCodeSmsReceiver accepts only messages that arrive soon
 * after.
 */
package com.meizu.open.pay.base;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VCodeConfig {
    public static final String DEFAULT_SERVICE_NUMBER = "12300000000000000";
    private static final String KEY_VCODE_REX = "vCodeRex";
    private static final String KEY_DOWN_SERVICE_NUMBER = "downServiceNumber";
    private String[] downServiceNumbers;
    private long loadedAt;
    private String vCodeRegex;

    public VCodeConfig(JSONObject jsonObject) throws JSONException {
        // optString yields an empty string when the key is missing, and an empty regex makes the
        // receiver match nothing.
        this.vCodeRegex = jsonObject.optString(KEY_VCODE_REX);
        String downServiceNumberStr = jsonObject.optString(KEY_DOWN_SERVICE_NUMBER);
        if (!TextUtils.isEmpty(downServiceNumberStr)) {
            // No trimming is done: "a, b" splits into "a" and " b".
            this.downServiceNumbers = downServiceNumberStr.split(",");
        }
        if (this.downServiceNumbers == null) {
            this.downServiceNumbers = new String[0];
        }
        this.loadedAt = System.currentTimeMillis();
    }

    public String getVCodeRegex() {
        return this.vCodeRegex;
    }

    public String[] getDownServiceNumbers() {
        return this.downServiceNumbers;
    }

    public long getLoadedAt() {
        return this.loadedAt;
    }
}
