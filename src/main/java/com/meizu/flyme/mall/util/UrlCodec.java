/*
 * Encodes and decodes URL form strings as UTF-8, returning null instead of throwing when the
 * conversion fails.
 */
package com.meizu.flyme.mall.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlCodec {
    private static final String TAG = "UriHelper";
    private static final String CHARSET_NAME = "UTF-8";

    public static String encode(String s) {
        String value = null;
        try {
            // A space becomes '+'. A null input throws inside the try and so also yields null.
            value = URLEncoder.encode(s, CHARSET_NAME);
        } catch (Exception e) {
        }
        return value;
    }

    public static String decode(String s) {
        String value = null;
        try {
            // A malformed percent sequence makes the decoder throw, which yields null.
            value = URLDecoder.decode(s, CHARSET_NAME);
        } catch (Exception e) {
        }
        return value;
    }
}
