/*
 * Parses a proxy call encoded in a Uri into the fields a proxy needs. The first path segment picks
 * the proxy, and query parameters give the method, target url, auth flag and request serial. A
 * JSON object in the params query parameter becomes a string map, and headers arrive separately as
 * body. All parsing happens in the constructor, which throws ProxyException when the proxy id is
 * missing or params is not JSON, so a built request always has a non-empty proxy id.
 */
package com.meizu.flyme.base.hybrid.proxy;

import android.net.Uri;
import android.text.TextUtils;

import com.meizu.flyme.base.hybrid.proxy.exception.ProxyException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyRequest {

    private static final String KEY_METHOD = "method";
    private static final String KEY_URL = "url";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_REQUEST_SN = "request_sn";
    private static final String KEY_IS_AUTH = "isAuth";


    private Uri uri;
    private String proxyId;
    private Map<String, String> body;
    private Map<String, String> params;
    private String method;
    private String url;
    private boolean auth;
    private String requestSn;

    public ProxyRequest(Uri uri, Map<String, String> body) throws ProxyException {

        this.uri = uri;

        if (params == null && this.uri != null) {
            this.params = parseParams(this.uri);
        }

        // Example: a uri whose path is /server/x gives proxyId "server", while a uri with no path
        // segments gives null, which the check below rejects with code 1.
        this.proxyId = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);

        if(TextUtils.isEmpty(proxyId)){
            throw new ProxyException(ProxyException.ERROR_CODE_REQUEST_NO_PROXY_ID,"no proxy id");
        }

        this.method = uri.getQueryParameter(KEY_METHOD);

        this.url = this.uri.getQueryParameter(KEY_URL);

        // Uri.getBooleanQueryParameter treats "false" and "0" in any case as false and any other
        // present value as true; an absent parameter gives false.
        this.auth = this.uri.getBooleanQueryParameter(KEY_IS_AUTH, false);

        this.requestSn = uri.getQueryParameter(KEY_REQUEST_SN);

        // Kept unchanged; HttpProxy sends this map as the HTTP headers.
        this.body = body;
    }

    /**
     * A missing or empty params parameter yields an empty map, not null. Each value is read with
     * getString, so params={"page":"2","q":"a"} gives the entries page→2 and q→a.
     */
    private Map<String, String> parseParams(Uri uri) throws ProxyException {
        Map<String, String> map = new LinkedHashMap<>();
        String params = uri.getQueryParameter(KEY_PARAMS);
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                throw new ProxyException(ProxyException.ERROR_CODE_REQUEST_PARAM_PRASE_EXCEPTION,"params parse error, params must be Json");
            }
        }
        return map;
    }

    public String getProxyId() {
        return proxyId;
    }

    public String getMethod() {
        return method;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getBody() {
        return body;
    }

    public boolean isAuth() {
        return auth;
    }

    public String getRequestSn() {
        return requestSn;
    }
}
