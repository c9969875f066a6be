/*
 * Shared front half of the network proxies. process checks the request for a url and an HTTP
 * method and optionally adds an access token to the parameters. It then hands off to the
 * subclass's get or post, which return a ProxyResult whose stream is filled later.
 * closeOnUnsubscribe gives subclasses a hook that closes their pipe when a subscription ends.
 */
package com.meizu.flyme.base.hybrid.proxy.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.base.hybrid.proxy.ProxyRequest;
import com.meizu.flyme.base.hybrid.proxy.ProxyResult;
import com.meizu.flyme.base.hybrid.proxy.exception.ProxyException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;

public abstract class HttpProxy extends AbstractProxy {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final int CODE_LOGIN_REQUIRED = 10009;

    private Activity activity;
    private String accessToken;

    @Override
    public ProxyResult process(String requestSn, ProxyRequest request) throws ProxyException {

        String httpMethod = request.getMethod();
        // The request's body map is used as the HTTP headers.
        Map<String, String> headers = request.getBody();
        Map<String, String> params = request.getParams();
        String url = request.getUrl();
        boolean isAuth = request.isAuth();

        // The url is checked before the method, so a request missing both fails with code 3.
        if (TextUtils.isEmpty(url)) {
            throw new ProxyException(ProxyException.ERROR_CODE_REQUEST_NO_SERVER_URL, "no request url");
        }

        if (TextUtils.isEmpty(httpMethod)) {
            throw new ProxyException(ProxyException.ERROR_CODE_REQUEST_NO_HTTP_METHOD, "no request method");
        }

        // When isAuth is set, a token is fetched synchronously on this thread before the HTTP
        // call; if it comes back empty, the call goes ahead without one.
        if(isAuth) {
            accessToken = MallAuthRequest.create().execute(false);
            if(!TextUtils.isEmpty(accessToken)) {
                if(params == null) {
                    params = new HashMap<>();
                }
                // This writes into the map owned by the request and replaces any access_token the
                // page passed in params.
                params.put(KEY_ACCESS_TOKEN, accessToken);
            }
        }

        ProxyResult result;
        // Matching is exact and case-sensitive: GET and POST pass, while get or PUT throw code 4.
        switch (httpMethod) {
            case METHOD_GET:
                result = get(requestSn, url, params, headers);
                break;
            case METHOD_POST:
                result = post(requestSn, url, params, headers);
                break;
            default:
                throw new ProxyException(ProxyException.ERROR_CODE_REQUEST_UNSUPPORT_METHOD, "unsupport request method");
        }
        return result;
    }

    protected abstract ProxyResult get(String requestSn, String url, Map<String, String> params, Map<String, String> headers) throws ProxyException;

    protected abstract ProxyResult post(String requestSn, String url, Map<String, String> params, Map<String, String> headers) throws ProxyException;

    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Closes the pipe that feeds a proxied response when its request ends or is cancelled, so the
     * page reading it is not left waiting.
     */
    protected static Action0 closeOnUnsubscribe(final OutputStream pendingOutput, final String tag) {
        // The action runs whenever the subscription is unsubscribed, including the unsubscribe
        // that follows normal completion, so it can run after a handler has already closed the
        // pipe.
        return new Action0() {
            @Override
            public void call() {
                try {
                    pendingOutput.close();
                } catch (IOException e) {
                    // A failed close is logged and not rethrown.
                    Log.e(tag, "PendingOutStreamCloseError:" + e.getMessage());
                }
            }
        };
    }
}
