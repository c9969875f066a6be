/*
 * Builds the JSON envelope with code, message and data that proxies hand back to the page, either
 * as a stream for a ProxyResult or as bytes written into a pipe. A null data gives an empty body
 * instead of JSON. InputStream data is passed through by toStream as the stream itself.
 */
package com.meizu.flyme.base.hybrid.proxy;

import android.util.Log;

import com.meizu.flyme.base.hybrid.util.StreamUtils;

import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyResponse {

    private final static String TAG = "ProxyResponse";

    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_DATA = "data";

    private int code;
    private String message;
    private Object data;

    public ProxyResponse(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public InputStream toStream() {
        InputStream stream = null;
        if (data != null) {
            if (data instanceof InputStream) {
                stream = (InputStream) data;
            } else {
                stream = StreamUtils.toInputStream(toJson());
            }
        } else {
            stream = StreamUtils.toInputStream("");
        }
        return stream;
    }

    public byte[] toBytes() {
        // Unlike toStream, this does not pass InputStream data through; only null data yields
        // empty bytes. The bytes use the platform default charset.
        return (data != null ? toJson() : "").getBytes();
    }

    private String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_CODE, code);
            json.put(KEY_MESSAGE, message);
            // String data is URL-encoded before it is put, so "a b&c" is sent as "a+b%26c";
            // numbers, booleans and other values are put as they are.
            if (data instanceof String) {
                json.put(KEY_DATA, URLEncoder.encode((String) data));
            } else {
                json.put(KEY_DATA, data);
            }
            return json.toString();
        } catch (JSONException e) {
            // On a JSON error the envelope is dropped and the caller gets an empty string.
            Log.e(TAG, "toStream error:" + e.getMessage());
        }
        return "";
    }
}
