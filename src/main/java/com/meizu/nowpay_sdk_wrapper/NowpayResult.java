/*
 * Classifies a payment plugin result code and reports it to a listener with a user-facing message.
 * notifyResult maps code 00 to success and 02 to cancel. Codes 01 and 03 become failures with a
 * message taken from respMsg, and any other code a failure with the unknown-error text. The three
 * fields are logged at construction and again after notifying.
 */
package com.meizu.nowpay_sdk_wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.pay_base_channel.PayChannelLogger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NowpayResult {
    private static final String TAG = "NowpayResult";
    private String respCode;
    private String respMsg;
    private String errorCode;

    public interface PayResultListener {
        void onSuccess(String message);
        void onCancel();
        void onFailure(String error, String message);
    }

    public NowpayResult(String respCode, String respMsg, String errorCode) {
        this.respCode = respCode;
        this.respMsg = respMsg;
        this.errorCode = errorCode;
        PayChannelLogger.warn(TAG, "respCode:" + this.respCode + ", respMsg:" + this.respMsg + ", errorCode:" + this.errorCode);
    }

    public void notifyResult(Context context, PayResultListener listener) {
        Context appContext = context.getApplicationContext();
        if ("00".equals(respCode)) {
            listener.onSuccess(appContext.getString(NowpayResources.PayStrings.pay_base_channel_pay_success));
        } else if ("02".equals(respCode)) {
            listener.onCancel();
        } else if ("01".equals(respCode) || "03".equals(respCode)) {
            // An empty respMsg falls back to the generic pay-fail text without any parsing.
            if (TextUtils.isEmpty(respMsg)) {
                listener.onFailure(respCode, appContext.getString(NowpayResources.PayStrings.pay_base_channel_pay_fail));
            } else {
                String errorMessage = formatErrorMessage(respMsg, appContext.getString(NowpayResources.PayStrings.pay_base_channel_pay_unknown_error));
                listener.onFailure(respCode, errorMessage);
            }
        } else {
            listener.onFailure(respCode, appContext.getString(NowpayResources.PayStrings.pay_base_channel_pay_unknown_error));
        }

        PayChannelLogger.error(TAG, "respCode:" + respCode + ", respMsg:" + respMsg + ", errorCode:" + errorCode);
    }

    private String formatErrorMessage(String respMsg, String defaultErrorMessage) {
        // The pattern looks for a bracketed number followed by text: [7. limit 500] gives code 7
        // and text "limit 500", with dots, commas and whitespace between them dropped.
        ArrayList<String> strings = matchGroups(respMsg, "\\[([0-9]+)[\\.,，．\\s]*(.+)\\]");
        String result = defaultErrorMessage;
        // matchGroups returns three items on a match (group 0 plus both groups) and none
        // otherwise, so this test means the pattern matched; without a match the default message
        // is kept.
        if (strings.size() > 2) {
            String msgCode = strings.get(1);
            result = strings.get(2);

            // 支付金额超限特殊处理
            if ("E004".equals(errorCode) && "7".equals(msgCode)) {
                // When errorCode is E004 and the code is 7, the first run of digits in the
                // extracted text (500 in the example) is placed into a fixed message.
                ArrayList<String> numbers = matchGroups(result, "[0-9]+");
                if (numbers.size() > 0) {
                    result = String.format("当前支付不允许超过%s元，请使用其他支付方式", numbers.get(0));
                }
            }
        }
        return result;
    }

    private ArrayList<String> matchGroups(String string, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        ArrayList<String> result = new ArrayList<>();
        if (matcher.find()) {
            // groupCount excludes group 0, so the loop runs groupCount + 1 times; only the first
            // match in the string is used.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                String group = matcher.group(i);
                result.add(group);
            }
        }
        return result;
    }
}
