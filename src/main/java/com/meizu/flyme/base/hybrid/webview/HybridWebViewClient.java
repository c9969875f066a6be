/*
 * Decides how the WebView handles navigations and resource requests. Navigations to http, https or
 * file addresses stay in the WebView. Other schemes go first to LinkJumper and then to any
 * external app that can open them. Requests whose host equals the one given to the constructor go
 * to a ProxyDispatcher, and its result is served as the response. The activity and the dispatcher
 * come from setters. Without an activity every navigation gets the default handling, and without a
 * dispatcher every request does.
 */
package com.meizu.flyme.base.hybrid.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.hybrid.proxy.ProxyDispatcher;
import com.meizu.flyme.base.hybrid.proxy.ProxyRequest;
import com.meizu.flyme.base.hybrid.proxy.ProxyResult;
import com.meizu.flyme.base.hybrid.proxy.exception.ProxyException;
import com.meizu.flyme.mall.MallApplication;

import java.util.HashMap;
import java.util.Map;

public class HybridWebViewClient extends WebViewClient {

    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";
    private static final String FILE_SCHEME = "file";
    private static final String TAG = "OwnHybridWebViewClient";
    private String host;
    private Activity activity;
    private String entryName;
    /**
     * This dispatcher answers requests for the configured host; it is null until setProxyHandler
     * is called.
     */
    private ProxyDispatcher proxyHandler;

    public HybridWebViewClient(String host) {
        super();
        this.host = host;
    }

    public void setProxyHandler(ProxyDispatcher handler) {
        this.proxyHandler = handler;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setEntryName(String entryName){
        this.entryName = entryName;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without an activity there is nothing to launch from, so the default handling applies.
        if (activity == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        //http or https scheme 使用WebView打开
        if (url.startsWith(HTTP_SCHEME)
                || url.startsWith(HTTPS_SCHEME)
                || url.startsWith(FILE_SCHEME)) {
            // The check is a plain prefix test on the raw string, so any address starting with
            // these letters stays in the WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        //非http和file，使用应用支持的scheme
        //1、使用应用自己的Router跳转
        if (LinkJumper.jumpWithSources(activity, url, entryName, "BaseProxyWVClient")) {
            // Returning true stops the WebView from loading the address, because LinkJumper
            // already handled it under entryName and the given source tag.
            return true;
        }

        //2、使用Intent跳转
        return openInExternalApp(url) || super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * For a scheme such as "tel:", this launches only if some installed activity resolves the VIEW
     * intent. Otherwise it returns false, and the caller falls back to the default handling.
     */
    private boolean openInExternalApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(MallApplication.getAppContext().getPackageManager()) != null) {
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (host == null || proxyHandler == null) {
            return super.shouldInterceptRequest(view, request);
        }
        WebResourceResponse response;
        Uri uri = request.getUrl();
        String requestHost = uri.getHost();
        // Only an exact host match is proxied; other hosts, including subdomains, go to the
        // network.
        if (!host.equals(requestHost)) {
            return super.shouldInterceptRequest(view, request);
        }
        ProxyResult result = null;
        try {
            ProxyRequest proxyRequest = new ProxyRequest(uri, request.getRequestHeaders());
            result = proxyHandler.dispatch(proxyRequest);
        } catch (ProxyException e) {
            Log.e(TAG, "Proxy Request Error:" + e.getMessage());
            // A dispatch failure becomes a ProxyResult built from the exception, so the page still
            // gets a proxied answer instead of a network load.
            result = new ProxyResult(e);
        }
        if (result == null) {
            // A null result means the dispatcher declined, so the request loads normally.
            return super.shouldInterceptRequest(view, request);
        }
        try {
            // The encoding is fixed to utf-8, and the wildcard origin header lets scripts from any
            // origin read the response. If building the response throws, the request falls back to
            // the normal load.
            response = new WebResourceResponse(result.getContentType(), "utf-8", result.getStream());
            Map<String, String> header = new HashMap<>();
            header.put("Access-Control-Allow-Origin", "*");
            response.setResponseHeaders(header);
            return response;
        } catch (Throwable e) {
            Log.e(TAG, "Proxy Response Error:" + e.getMessage());
        }
        return super.shouldInterceptRequest(view, request);
    }

}
