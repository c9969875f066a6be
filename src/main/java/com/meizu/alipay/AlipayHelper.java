/*
 * Runs an Alipay payment through PayTask and maps its outcome. payInfo is URL-decoded as UTF-8,
 * passed to PayTask.pay, and the returned string is parsed by AlipayResult.
 */
package com.meizu.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;

public class AlipayHelper {

    private static final String TAG = "AlipayComponentHelper";

    public static boolean pay2(Activity activity, String payInfo) throws AlipayException {
        try {
            final String result = new PayTask(activity).pay(URLDecoder.decode(payInfo, "UTF-8"), true);
            Log.i(TAG, "pay result : " + result);
            AlipayResult resp = new AlipayResult(result);
            // Success, cancel and the listed failure codes yield a boolean. Any other status
            // throws with getMessage's text.
            if (resp.isSuccess() || resp.isCancelled() || resp.isFailure()) {
                return resp.isSuccess();
            } else {
                throw new AlipayException(resp.getMessage(activity));
            }
        } catch (AlipayException e) {
            throw e;
        } catch (Exception e) {
            // Decoding or SDK exceptions become an AlipayException carrying the generic
            // unknown-error string.
            throw new AlipayException(activity.getString(ResourceIds.StringResources.alipay_unknown_error));
        }
    }
}
