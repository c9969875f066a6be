/*
 * Sets up the web view of a hybrid page and tears it down again. configureWebSettings first builds
 * the proxy dispatcher and hands it to the web view client. It then attaches a chrome client and
 * exposes the native interface's bridge to page scripts as androidJs. onBackPressedFallback lets
 * that interface take back presses. onDestroyView detaches the activity and proxy handler from the
 * clients and destroys the dispatcher before the base teardown runs.
 */
package com.meizu.flyme.mall.modules.hybrid;

import com.meizu.flyme.base.hybrid.bridge.NativeInterface;
import com.meizu.flyme.base.hybrid.webview.HybridWebChromeClient;
import com.meizu.flyme.base.hybrid.fragment.OwnHybridFragment;
import com.meizu.flyme.base.hybrid.proxy.ProxyDispatcher;
import com.meizu.flyme.base.hybrid.proxy.impl.AccountProxy;
import com.meizu.flyme.base.hybrid.proxy.impl.DeviceInfoProxy;
import com.meizu.flyme.base.hybrid.proxy.impl.ImageRequestProxy;
import com.meizu.flyme.base.hybrid.proxy.impl.PkgInfoProxy;
import com.meizu.flyme.base.hybrid.proxy.impl.ServerProxy;

public  class MallHybridFragment extends OwnHybridFragment {

    protected MallWebViewClient webViewClient;
    private HybridWebChromeClient chromeClient;

    protected ProxyDispatcher proxyChain;
    private NativeInterface nativeInterface;

    @Override
    protected void configureWebSettings() {
        super.configureWebSettings();

        // Must run before the web view client is created, because setProxyHandler below reads
        // proxyChain, which stays null until this call.
        onKeyboardHidden();

        webViewClient = new MallWebViewClient("mall-android.example");
        webViewClient.setProxyHandler(proxyChain);
        webViewClient.setActivity(getActivity());
        webViewClient.setEntryName(appSource);
        webView.setWebViewClient(webViewClient);

        chromeClient = new HybridWebChromeClient();
        chromeClient.setActivity(getActivity());
        webView.setWebChromeClient(chromeClient);

        nativeInterface = createNativeInterface();
        webView.addJavascriptInterface(nativeInterface.getJsToAndroidBridge(), "androidJs");
    }

    @Override
    public boolean onBackPressedFallback() {
        // && binds before ||, so the base fallback runs when there is no interface yet or when the
        // interface does not handle the press.
        return nativeInterface != null && nativeInterface.handleBackPress()
                || super.onBackPressedFallback();
    }

    private static class MallWebViewClient extends com.meizu.flyme.base.hybrid.webview.HybridWebViewClient {
        MallWebViewClient(String hostName) {
            super(hostName);
        }
    }

    // Registers the proxies that serve the page's native requests.
    private void onKeyboardHidden(){
        // A new dispatcher is made on every call, so running setup again replaces the previous
        // chain rather than adding to it.
        proxyChain = new ProxyDispatcher();
        proxyChain.register(new PkgInfoProxy(getContext().getApplicationContext())).
                register(new AccountProxy()).
                register(new ImageRequestProxy(getContext().getApplicationContext())).
                register(new ServerProxy(getActivity())).
                register(new DeviceInfoProxy(getContext().getApplicationContext()));

    }

    @Override
    public void onDestroyView() {
        if (nativeInterface != null) {
            nativeInterface.reset();
        }

        if (webViewClient != null) {
            // Clearing these drops the clients' references to the activity and the dispatcher
            // while the view is gone.
            webViewClient.setProxyHandler(null);
            webViewClient.setActivity(null);
        }

        if (chromeClient != null) {
            chromeClient.setActivity(null);
        }

        if (proxyChain != null) {
            proxyChain.destroy();;
        }
        super.onDestroyView();
    }

    protected NativeInterface createNativeInterface() {
        return new NativeInterface(getActivity(), webView, this, appSource);
    }
}
