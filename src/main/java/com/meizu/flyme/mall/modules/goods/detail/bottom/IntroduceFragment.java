/*
 * Shows a product's introduction page in a web view, using the hybrid base URL plus
 * "/goods/introduce.html". newInstance stores a query string in the arguments. onActivityCreated
 * joins that string to the base URL before passing control to the superclass, and loadPage loads
 * the result. loadUrlWithParams rebuilds the URL from the same stored query string with fresh
 * goods_id and app_source values, and loads it at once if the web view exists.
 */
package com.meizu.flyme.mall.modules.goods.detail.bottom;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meizu.flyme.base.hybrid.HybridManager;
import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.modules.goods.detail.component.widget.CustWebView;
import com.meizu.flyme.mall.modules.hybrid.MallHybridFragment;

/**
 * 产品介绍fragment
 */
public class IntroduceFragment extends MallHybridFragment {
    public static final String TAG3 = "IntroduceFragment";
    public static final String PARAMS_KEY = "params";

    private String baseUrl;
    private String fullUrl;

    /**
     * The id is stored under PARAMS_KEY and later appended after "?" as it stands, so it acts as
     * the whole query string, for example "goods_id=12&x=1".
     */
    public static IntroduceFragment newInstance(String id, String appSrouce) {
        IntroduceFragment introduceFragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_KEY, id);
        bundle.putString("app_source", appSrouce);
        introduceFragment.setArguments(bundle);
        return introduceFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (baseUrl == null) {
            baseUrl = HybridManager.getInstance().getUrl(MallApplication.getAppContext()) + "/goods/introduce.html";
        }
        // The URL is built only once per instance; with no arguments or an empty stored value,
        // fullUrl stays null.
        if (fullUrl == null && getArguments() != null) {
            String params = getArguments().getString(PARAMS_KEY);
            if (!TextUtils.isEmpty(params)) {
                fullUrl = baseUrl + "?" + params;
            }
        }
        // Runs after the URL fields are filled, so fullUrl is already set when the superclass
        // handles activity creation.
        super.onActivityCreated(savedInstanceState);
    }


    public void loadUrlWithParams(String goodsId, String appSource) {
        if (baseUrl == null) {
            baseUrl = HybridManager.getInstance().getUrl(MallApplication.getAppContext()) + "/goods/introduce.html";
        }
        // Reset and rebuilt from the arguments rather than from the last fullUrl, so repeated
        // calls do not pile up goods_id and app_source pairs.
        fullUrl = null;
        if (getArguments() != null) {
            String params = getArguments().getString(PARAMS_KEY);
            if (!TextUtils.isEmpty(params)) {
                // The page reads the first goods_id, so the one the page opened with goes.
                fullUrl = baseUrl + "?" + params.replaceFirst("(^|&)goods_id=[^&]*", "");
            }
        }

        // Example: a stored "goods_id=12&x=1" gives base?&x=1, and the builder then adds
        // goods_id=34 and app_source; with no stored query string the bare base URL is the
        // starting point.
        Uri uri = Uri.parse(TextUtils.isEmpty(fullUrl) ? baseUrl : fullUrl);
        Uri.Builder builder = uri.buildUpon();
        // appendQueryParameter encodes each value, so a value containing spaces or & stays a
        // single parameter.
        builder.appendQueryParameter("goods_id", goodsId);
        builder.appendQueryParameter("app_source", appSource);
        fullUrl = builder.build().toString();
        // If the web view does not exist yet, the new URL is only kept in fullUrl and an error is
        // logged.
        if (webView != null) {
            webView.loadUrl(fullUrl);
        } else {
            LogHelper.error(TAG3, "webview not init!");
        }
    }

    @Override
    protected void loadPage() {
        webView.loadUrl(fullUrl);
    }

    @Override
    protected WebView createWebView() {
        return new CustWebView(getActivity().getApplicationContext());
    }
}
