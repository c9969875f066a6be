/*
 * Drives the hybrid page activity end to end under Robolectric against the test server rule. Each
 * test opens the activity from a view link and finds the WebView inside its container. It then
 * calls either the JavaScript bridge registered as "androidJs" or the WebViewClient's request
 * interception directly, since no page script runs. Bridge replies are JSON strings whose response
 * object holds a code and data, while proxy replies are bodies with code and data at the top
 * level. Tests that need an account sign in before opening the page.
 */
package com.meizu.flyme.mall.modules.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.account.mall.MallTokenStore;
import com.meizu.flyme.mall.modules.personalcenter.PersonalCenterUrls;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import flyme.components.hybrid.method.JsToAndroidBridge;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MallHybridActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Before
    public void startServer() throws Exception {
        // The token cache outlives each test's application.
        MallTokenStore.clearToken();
    }

    @Test
    public void opensAPageByItsUrlOrByItsPathInTheDeployedBundle() {
        // A web address is loaded unchanged, so the last loaded URL equals the survey link itself.
        WebView survey = webView(open(PersonalCenterUrls.SURVEY_URL));
        assertEquals("http://wj.shop.example/survey?id=1709&hash=CS5S", shadowOf(survey).getLastLoadedUrl());

        WebView activityPage = webView(open("flyme://mall.shop.example/h5page/path?param=/activity/index.html"));
        String url = shadowOf(activityPage).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("/html/activity/index.html"));
        // Strips the scheme to check that the resolved file exists on disk, so the bundle has
        // really been deployed and not only named.
        assertTrue(new File(url.substring("file://".length())).exists());
    }

    @Test
    public void theBridgeAnswersThePagesCalls() {
        // Signing in before opening lets getTokenSync return a token that the server maps to user
        // 10001.
        TestShop.signIn();
        MallHybridActivity page = open("flyme://mall.shop.example/h5page/path?param=/activity/index.html");
        WebView webView = webView(page);
        JsToAndroidBridge bridge = (JsToAndroidBridge) shadowOf(webView).getJavascriptInterface("androidJs");

        // With a null callback the bridge answers synchronously; the returned string holds
        // response.data, here with its mzToken field.
        String token = data(bridge.invoke("getTokenSync", 2, "{\"invalidToken\":false}", null)).getString("mzToken");
        assertEquals(10001L, server.store().userByToken(token).uid);
        assertTrue(data(bridge.invoke("isLogin", 3, "{}", null)).getBooleanValue("isLogin"));
        assertTrue(data(bridge.invoke("isNetworkAvailable", 4, "{}", null)).getBooleanValue("available"));
        // An unknown method name is still answered, with response code 404 rather than an
        // exception.
        assertEquals(404, JSON.parseObject(bridge.invoke("noSuchMethod", 5, "{}", null))
                .getJSONObject("response").getIntValue("code"));

        // Registering onBack returns null, and a back press is then sent to the page as a
        // javascript:onBack( URL instead of finishing the activity.
        assertNull(bridge.invoke("addBackPressListener", 6, "{}", "onBack"));
        page.onBackPressed();
        TestShop.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onBack("));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aBackPressIsDroppedWhenThePageRemovesItsListenerFirst() {
        MallHybridActivity page = open("flyme://mall.shop.example/h5page/path?param=/activity/index.html");
        JsToAndroidBridge bridge = (JsToAndroidBridge) shadowOf(webView(page)).getJavascriptInterface("androidJs");
        bridge.invoke("addBackPressListener", 1, "{}", "onBack");
        page.onBackPressed();
        // The press is queued on the main looper and the listener is removed before the looper
        // runs it. Idling then shows the press is neither delivered nor turned into finishing the
        // activity.
        bridge.invoke("removeBackPressListener", 2, "{}", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

    @Test
    public void theServerProxyAnswersAnErrorWhenTheServerCannotBeReached() throws Exception {
        WebView webView = webView(open("flyme://mall.shop.example/h5page/path?param=/activity/index.html"));
        String shop = System.getProperty("mall.server");
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so the proxy's upstream call fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("mall.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            // A failed upstream request is reported as a body with code 500 rather than as a null
            // response.
            assertEquals(500, JSON.parseObject(body(shadowOf(webView).getWebViewClient(), webView,
                    "http://mall-android.example/server?method=GET&request_sn=1&url="
                            + Uri.encode("https://store-api.shop.example/v1/user/getUserInfo"))).getIntValue("code"));
        } finally {
            // Restores the server address so that later tests reach the test server again.
            System.setProperty("mall.server", shop);
        }
    }

    @Test
    public void theBridgeAnswersASyncCallGivenACallbackNameOrNoKey() {
        TestShop.signIn();
        WebView webView = webView(open("flyme://mall.shop.example/h5page/path?param=/activity/index.html"));
        JsToAndroidBridge bridge = (JsToAndroidBridge) shadowOf(webView).getJavascriptInterface("androidJs");

        // Parameters without an invalidToken key still yield a token of the signed-in user.
        String token = data(bridge.invoke("getTokenSync", 2, "{}", null)).getString("mzToken");
        assertEquals(10001L, server.store().userByToken(token).uid);
        // Even when given a callback name, isLogin returns its answer synchronously.
        assertTrue(data(bridge.invoke("isLogin", 3, "{}", "onLogin")).getBooleanValue("isLogin"));
    }

    @Test
    public void theRequestProxyAnswersThePagesRequests() throws Exception {
        TestShop.signIn();
        WebView webView = webView(open("flyme://mall.shop.example/h5page/path?param=/activity/index.html"));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Requests to this host are answered by the client itself: the path picks a module, method
        // picks its action and request_sn numbers the request.
        String proxy = "http://mall-android.example/";

        // The expected value comes from the package manager, so the check holds for whatever
        // version the build carries.
        int versionCode = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        assertEquals(versionCode, JSON.parseObject(body(client, webView, proxy + "package?method=version_code&request_sn=1"))
                .getIntValue("data"));
        assertEquals(200, JSON.parseObject(body(client, webView, proxy + "apkInfo?method=sn&request_sn=2"))
                .getIntValue("code"));

        // With isAuth=true the proxy calls the store API as the signed-in user, so the user info
        // carries that user's nickname.
        JSONObject user = JSON.parseObject(body(client, webView, proxy + "server?method=GET&isAuth=true&request_sn=3&url="
                + Uri.encode("https://store-api.shop.example/v1/user/getUserInfo")));
        assertEquals("Lin Xiaomei", user.getJSONObject("data").getString("nickname"));
        assertTrue(JSON.parseObject(body(client, webView, proxy + "account?method=isLogin&request_sn=4"))
                .getBooleanValue("data"));

        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WebResourceResponse png = client.shouldInterceptRequest(webView,
                request(proxy + "image?method=GET&request_sn=5&url=" + Uri.encode(Uri.fromFile(image).toString())));
        assertEquals("image/*", png.getMimeType());
        // 0x89 is the first byte of the PNG signature, so the body starts as the written PNG does.
        assertEquals(0x89, png.getData().read());

        // An unknown module is answered with code 500.
        assertEquals(500, JSON.parseObject(body(client, webView, proxy + "unknown?method=x&request_sn=6"))
                .getIntValue("code"));
        // A URL outside the proxy host is not intercepted, and null leaves the WebView to load it
        // itself.
        assertNull(client.shouldInterceptRequest(webView, request("http://wj.shop.example/survey")));
    }

    private static MallHybridActivity open(String link) {
        // Pinning the package restricts the view intent to this app, and setup() runs the activity
        // through create, start and resume.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MallHybridActivity.class, intent).setup().get();
    }

    private static WebView webView(MallHybridActivity page) {
        // The container can appear only after setup, so this waits for it; the WebView is taken as
        // its first child.
        TestShop.waitFor(() -> page.findViewById(R.id.webview_container) != null);
        return (WebView) ((android.view.ViewGroup) page.findViewById(R.id.webview_container)).getChildAt(0);
    }

    /**
     * Unwraps a bridge reply to its response.data object.
     */
    private static JSONObject data(String reply) {
        return JSON.parseObject(reply).getJSONObject("response").getJSONObject("data");
    }

    private static String body(WebViewClient client, WebView webView, String url) throws Exception {
        // Reads the whole intercepted body as UTF-8, so the URL must be one that the client
        // intercepts.
        try (InputStream in = client.shouldInterceptRequest(webView, request(url)).getData()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static WebResourceRequest request(String url) {
        // A minimal sub-frame GET with no headers and no gesture, so shouldInterceptRequest routes
        // on the URL alone.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }
}
