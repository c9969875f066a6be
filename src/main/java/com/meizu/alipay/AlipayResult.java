/*
 * Parses the semicolon-separated result string from PayTask.pay into resultStatus, result and
 * memo, and classifies the status. Parsing runs once in the constructor. isSuccess, isCancelled
 * and isFailure compare resultStatus with fixed codes. getMessage picks display text from a
 * code-to-resource map, then falls back to memo and then to a generic unknown-error string.
 */
package com.meizu.alipay;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AlipayResult {

    /**
     * 支付结果状态码
     */
    private static final String SUCCESS_STATUS = "9000";

    private static final String CANCELLED_STATUS = "6001";

    private static final String INVALID_PARAMS_STATUS = "4000";

    private static final String ACCOUNT_STATUS = "4003";

    private static final String FAILURE_STATUS_4004 = "4004";

    private static final String FAILURE_STATUS_4005 = "4005";

    private static final String FAILURE_STATUS_4006 = "4006";

    private static final String FAILURE_STATUS_4010 = "4010";

    private static final String FAILURE_STATUS_7001 = "7001";

    /**
     * Codes with a dedicated message. getMessage checks this map before memo.
     */
    private static final Map<String, Integer> ERROR_CODE_MESSAGES = new HashMap<String, Integer>();

    static {
        ERROR_CODE_MESSAGES.put("4001", ResourceIds.StringResources.alipay_data_exception);
        ERROR_CODE_MESSAGES.put("6000", ResourceIds.StringResources.alipay_server_error);
        ERROR_CODE_MESSAGES.put("6002", ResourceIds.StringResources.alipay_network_request_error);
    }

    private String rawResult;
    /**
     * Stays null when no segment starts with resultStatus, which makes all three status checks
     * false.
     */
    private String resultStatus = null;
    String memo = null;
    String result = null;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    public boolean isSuccess() {
        return SUCCESS_STATUS.equals(resultStatus);
    }

    public boolean isCancelled() {
        return CANCELLED_STATUS.equals(resultStatus);
    }

    public boolean isFailure() {
        return INVALID_PARAMS_STATUS.equals(resultStatus)
                || ACCOUNT_STATUS.equals(resultStatus)
                || FAILURE_STATUS_4004.equals(resultStatus)
                || FAILURE_STATUS_4005.equals(resultStatus)
                || FAILURE_STATUS_4006.equals(resultStatus)
                || FAILURE_STATUS_4010.equals(resultStatus)
                || FAILURE_STATUS_7001.equals(resultStatus);
    }

    public String getMessage(Context context) {
        // An absent or null status misses the map and falls through to memo.
        Integer messageId = ERROR_CODE_MESSAGES.get(resultStatus);
        if (messageId != null) {
            return context.getString(messageId);
        } else if (!TextUtils.isEmpty(memo)) {
            return memo;
        } else {
            return context.getString(ResourceIds.StringResources.alipay_unknown_error);
        }
    }

    private void parse() {
        try {
            // A semicolon inside any value would split it across segments.
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                // resultStatus must be tested before result, because "resultStatus" also starts
                // with "result". Swapped, the status would land in result.
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = extractValue(resultParam, "resultStatus");
                } else if (resultParam.startsWith("result")) {
                    result = extractValue(resultParam, "result");
                } else if (resultParam.startsWith("memo")) {
                    memo = extractValue(resultParam, "memo");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String extractField(String src, String target, String tail) {
        int startIndex = src.indexOf(target);
        int targetLen = target.length();

        String extInfo = src;
        try {
            if (tail != null) {
                extInfo = src.substring(startIndex + targetLen,
                        src.indexOf(tail));
            } else {
                extInfo = src.substring(startIndex + targetLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extInfo;
    }

    /**
     * Returns the text between key + "={" and the segment's first "}". For "memo={ok}" the prefix
     * length is 6 and "}" is at 8, so substring(6, 8) gives "ok". A value containing "}" is cut at
     * that brace.
     */
    private String extractValue(String src, String key) {
        String prefix = key + "={";
        return src.substring(src.indexOf(prefix) + prefix.length(),
                src.indexOf("}"));
    }
}
