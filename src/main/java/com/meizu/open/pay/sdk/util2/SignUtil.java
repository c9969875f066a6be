/*
 * Builds and checks request signatures. Parameters are filtered and sorted into a key=value string
 * joined by "&", a caret and the app secret are appended, and the MD5 hex of the result is the
 * signature. verify recomputes the signature and compares it exactly, so both sides must use the
 * same content rules and charset.
 */
package com.meizu.open.pay.sdk.util2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SignUtil {

    private static final String[] SIGN_EXCLUDED_KEYS = {
            "access_token", "sign", "sign_type"
    };

    /**
     * 生成sign前的拼装规则
     */
    public static final String buildSignContent(Map<String, String> params) {
        // 除去不需要的字段
        for (String key : SignUtil.SIGN_EXCLUDED_KEYS) {
            // Removes the excluded keys from the caller's own map, so the map passed in is
            // changed.
            params.remove(key);
        }

        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);

        StringBuilder prestr = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);

            // Pairs with null or blank values are skipped; for example {b=2, a=1, c=" "} gives
            // "a=1&b=2".
            if (value == null || value.trim().length() == 0) {
                continue;
            }
            prestr.append(key).append("=").append(value);
            prestr.append("&");
        }

        // Drops the trailing "&"; an empty result stays empty.
        if (prestr.length() > 1) {
            prestr.deleteCharAt(prestr.length() - 1);
        }

        return prestr.toString();
    }

    private static String joinWithCaret(String postString, String appSecret) {
        // For example "a=1&b=2" with the secret "s" gives "a=1&b=2^s".
        return String.format("%s^%s", postString, appSecret);
    }

    public static String sign(String postString, String appSecret, String encode) {
        return HexMd5Util.md5(joinWithCaret(postString, appSecret), encode);
    }

    public static String sign(String postString, String appSecret) {
        return sign(postString, appSecret, "utf-8");
    }

    public static boolean verify(String postString, String sign, String appSecret, String encode) {
        String signInternal = HexMd5Util.md5(joinWithCaret(postString, appSecret), encode);
        // The comparison is exact against lowercase hex, so an uppercase signature of the same
        // digest does not match.
        return signInternal.equals(sign);
    }

    public static boolean verify(String postString, String sign, String appSecret) {
        return verify(postString, sign, appSecret, "utf-8");
    }

    /**
     * 取四位随机数求MD5
     */
    public static String randomNonce() {
        Random rand = new Random();
        // nextInt(10000) picks a value from 0 to 9999, and the nonce is the 32-character MD5 hex
        // of its decimal text, such as "42".
        return HexMd5Util.md5(String.valueOf((rand.nextInt(10000))), "UTF-8");
    }
}
