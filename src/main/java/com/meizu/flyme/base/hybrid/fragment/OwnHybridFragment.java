/*
 * Hosts a WebView in a fragment that turns a "uri" argument into a page address and loads it. Once
 * the activity exists, readUriArgument stores the uri and resolveUrl derives url from it.
 * initWebView then builds the WebView inside the layout's container and applies its settings, and
 * loadPage loads url. An account change re-derives url from the stored uri and loads again. The
 * url and webView fields are shared between these steps, and loadPage does nothing until both are
 * set. A ProgressDialog backs the loading-view interface, and onDestroyView tears the WebView
 * down.
 */
package com.meizu.flyme.base.hybrid.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.hybrid.HybridManager;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util2.ActivityUtils;

import java.util.Set;

/**
 * fragment for webview
 */

public class OwnHybridFragment extends RxFragment implements LoadingViewApi {

    public static final String TAG = "OwnHybridFragment";

    protected WebView webView;
    protected Uri uri;
    protected LinearLayout webContainer;
    protected View rootView;
    private String url;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; rootView is kept because initWebView looks up the web
        // container in it, so onCreateView must have run first.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * An overriding layout must still contain a LinearLayout with id webview_container, because
     * initWebView casts that view.
     */
    protected int getLayoutId() {
        return R.layout.own_hybrid_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: url must be resolved before loadPage, and initWebView needs rootView
        // from onCreateView.
        readUriArgument();
        initWebView();
        loadPage();
    }

    @Override
    public void onAccountChanged(String newAccount) {
        super.onAccountChanged(newAccount);
        // This re-derives url from the uri stored earlier; if no uri was ever stored, url keeps
        // its old value and loadPage reloads it or does nothing.
        resolveUrl();
        loadPage();
    }

    protected void readUriArgument() {
        Bundle bundle = getArguments();
        // A missing bundle or a missing "uri" entry leaves uri and url untouched, so on first
        // creation loadPage skips loading.
        Uri argumentUri = bundle != null ? (Uri) bundle.getParcelable("uri") : null;
        if (argumentUri != null) {
            this.uri = argumentUri;
            resolveUrl();
        }
    }

    protected void resolveUrl() {
        if (uri == null) {
            return;
        }
        // There are three cases. "/h5page/path?param=/detail" gives the HybridManager base plus
        // "/detail". "/h5page/url?param=X" uses X verbatim, and a missing param leaves url null.
        // Any other path goes through buildPageUrl.
        String targetPage = uri.getPath();
        if (TextUtils.equals(targetPage, "/h5page/path")) {//从host到path
            String path = uri.getQueryParameter("param");
            url = HybridManager.getInstance().getUrl(MallApplication.getAppContext()) + path;
        } else if (TextUtils.equals(targetPage, "/h5page/url")) {//从host到url
            url = uri.getQueryParameter("param");
        } else {
            url = buildPageUrl(targetPage, uri);
        }
    }

    protected void initWebView() {
        webContainer = (LinearLayout) rootView.findViewById(R.id.webview_container);
        webView = createWebView();
        // A color of 0 is fully transparent, so the layout behind shows until the page draws.
        webView.setBackgroundColor(0);
        webContainer.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        configureWebSettings();
    }

    protected WebView createWebView() {
        // The WebView is created with the application context rather than the activity.
        WebView webView = new WebView(getActivity().getApplicationContext());
        return webView;
    }

    /**
     * 可在第一次load前重新配置WebSettings
     */
    protected void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.valueOf("MEDIUM"));
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The app cache is capped at 5 * 1024 * 1024 = 5,242,880 bytes and is kept in the app's
        // private "cache" directory.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setAppCachePath(getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // These two setters exist only from API 16, so older devices skip them; on newer ones,
        // file pages cannot read other files or reach other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // This static switch enables remote debugging only in debuggable builds, and it applies to
        // every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    protected void loadPage() {
        // After onDestroyView nulls webView, or while url is null or empty, this is a no-op.
        if (webView != null && !TextUtils.isEmpty(url)) {
            Log.d(TAG, "loadUrl ==>" + url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void showLoadingDelayed(String title) {
        // The dialog is built once and reused, with its message replaced on each call; nothing is
        // shown once the activity is gone.
        if (ActivityUtils.isAlive(getActivity())) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
            }
            progressDialog.setMessage(title);
            progressDialog.show();
        }
    }

    @Override
    public boolean isLoading() {
        // This is true only while a dialog exists and is on screen.
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 立即显示
     */
    @Override
    public void showLoadingNow(String title) {
        // showLoadingDelayed already shows the dialog at once, so both calls behave alike.
        showLoadingDelayed(title);
    }

    /**
     * 取消显示
     */
    @Override
    public void hideLoading() {
        if (ActivityUtils.isAlive(getActivity())) {
            if (progressDialog != null) {
                // The field is cleared, so the next show builds a fresh dialog against the current
                // activity.
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * 获取URL，拼接 http://......./path.html
     */
    private String buildPageUrl(String path, Uri uri) {
        // For "/goods?id=3&param=x" this gives base + "/goods.html?id=3". "param" is dropped, and
        // with no other query keys the empty builder adds an empty string.
        String uriUrl = HybridManager.getInstance().getUrl(MallApplication.getAppContext()) + path + ".html";
        Uri.Builder builder = new Uri.Builder();

        Set<String> keyNames = uri.getQueryParameterNames();
        if (keyNames != null) {
            for (String parameterName : keyNames) {
                if (!"param".equals(parameterName)) {
                    builder.appendQueryParameter(parameterName, uri.getQueryParameter(parameterName));
                }
            }
        }
        uriUrl += builder.build().toString();
        return uriUrl;
    }

    @Override
    public void onDestroyView() {
        // The WebView is detached from its parent before being destroyed. Its clients and the
        // "androidJs" interface are removed so no callbacks arrive. Blank content is loaded to
        // stop the current page. Nulling webView makes a later loadPage a no-op, and super runs
        // last.
        if (webContainer != null) {
            webContainer.removeAllViews();
            webContainer = null;
        }
        if (webView != null) {
            webView.removeJavascriptInterface("androidJs");
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearSslPreferences();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * 打开新的activity可选择调用
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // This passes straight through to the fragment's own implementation.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }
}
