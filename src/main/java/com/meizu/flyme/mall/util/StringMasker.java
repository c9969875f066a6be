/*
 * Hides four characters of a string with asterisks, keeping the last four characters visible.
 */
package com.meizu.flyme.mall.util;

import android.text.TextUtils;

public class StringMasker {

    /**
     * 将字符串首尾隐藏中间四位（对手机号码而言为前三后四）
     */
    public static String maskMiddle(String str) {
        if(TextUtils.isEmpty(str)) return str;
        if(str.length() < 8) return str;
        int maxIndex = str.length();
        StringBuilder sb = new StringBuilder();
        // Strings shorter than eight characters are returned unchanged. For "abcdefghijk", which
        // has length 11, this keeps "abc", adds "****" and then "hijk".
        sb.append(str.substring(0, (maxIndex - 8)));
        sb.append("****");
        sb.append(str.substring(maxIndex - 4, maxIndex));
        return sb.toString();
    }
}
