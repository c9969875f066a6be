/*
 * Hosts a web page inside a fragment and links its JavaScript to native screens, dialogs and
 * navigation. onCreate reads the page address, the JSON data and the display options from the
 * arguments. onCreateView builds the bridge and its handlers, sets up the WebView and starts the
 * first load. When a load finishes, the page gets its data through an initParams call. Pages the
 * script opens send their results back through the stored page callback, and back and home presses
 * go to callbacks the script has registered. The host activity in activity2 and the view in
 * hybridView are shared by every handler, and both are nulled in onDestroy, so late callbacks
 * become no-ops.
 */
package com.meizu.open.pay.hybrid.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.meizu.buildinfo.ResIds;
import com.meizu.open.pay.base.BaseFragment;
import com.meizu.open.pay.base.VCodeConfig;
import com.meizu.open.pay.base.VCodeSmsReceiver;
import com.meizu.open.pay.hybrid.JsCallBuilder;
import com.meizu.open.pay.hybrid.NativeHybridManager;
import com.meizu.open.pay.hybrid.method.BaseNativeInterface;
import com.meizu.open.pay.sdk.channel.PayLogger;
import com.meizu.open.pay.sdk.util2.NetworkUtils;
import com.meizu.open.pay.sdk.util2.SoftInputUtil;
import com.meizu.open.pay.sdk.util2.UrlUtils;

import flyme.support.v7.app.ActionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate registers this fragment with the host activity as a back-press handler, and onDestroy
 * removes it. consumeBackPress and shouldBlockBack pass a press to the page only once the script
 * has named a callback for it.
 */
public class HybridBaseFragment extends BaseFragment implements HybridContainerActivity.BackPressHandler {
    private static final String TAG = HybridBaseFragment.class.getSimpleName();

    /**
     * Request code for pages opened as a separate activity. It is the only code onActivityResult
     * acts on.
     */
    private static final int REQUEST_CODE_PAGE = 10;
    /**
     * Request code passed when the next page opens as a fragment inside the same activity.
     */
    private static final int REQUEST_CODE_START_PAGE = 20;
    /**
     * VCodeSmsReceiver posts received SMS codes to messageHandler under this message id, and
     * onHandleMessage picks them up.
     */
    private static final int MSG_VCODE_INPUT = 1;

    /**
     * Host activity, cast from getActivity(). It is set to null in onDestroy, which is why the
     * bridge handlers check it before use.
     */
    protected HybridBaseActivity activity2;
    /**
     * Created in onCreateView only when null, so the page loads once per fragment instance even if
     * the view is recreated. It is released and nulled in onDestroy.
     */
    protected HybridView hybridView;
    protected BaseNativeInterface nativeInterface;

    protected String packageName;
    /**
     * Absolute page address. A relative value from the arguments gets the hybrid views base URL in
     * front.
     */
    private String url;
    /**
     * Raw JSON text that the page receives as the argument of initParams once it finishes loading.
     */
    private String data;
    private String title;
    /**
     * -1 marks "no colour given", and updateActionBar then leaves the bar background alone.
     */
    private int barColor;
    /**
     * Comes from the arguments, defaults to hardware, and is applied to the WebView in
     * setupWebView.
     */
    private int layerType;

    /**
     * Callback from the page that opened another page. notifyPageCallback fills it with that
     * page's result and runs it.
     */
    private JsCallBuilder pageCallback;
    /**
     * Called on every finished load while pageLoading is true. Its single argument is set only
     * once, guarded by paramsInjected.
     */
    private JsCallBuilder initParamsCallback = JsCallBuilder.create("android").setMethodName("initParams");
    /**
     * Runs each time onCreateView returns the view, including when an existing view is handed
     * back.
     */
    private JsCallBuilder onPageShowCallback = JsCallBuilder.create("android").setMethodName("onPageShow");

    /**
     * Set by handleBackPressed when the script names a callback. From then on, each back press
     * goes to the script instead of the host's default handling.
     */
    protected JsCallBuilder backPressedCallback;
    /**
     * Set by handleHomePressed. shouldBlockBack runs it and blocks the host action while it is
     * set.
     */
    protected JsCallBuilder homePressedCallback;
    /**
     * Guards the argument setup of initParamsCallback. After the first finished load, later ones
     * reuse the arguments already built.
     */
    private boolean paramsInjected;
    /**
     * Becomes true when loadPage starts a load and false on a load error. onPageFinished reveals
     * the page and sends initParams only while it is true, so an error page gets neither.
     */
    private boolean pageLoading;

    /**
     * Cached so repeated onResume calls reuse one drawable for the same colour.
     */
    private Drawable actionBarBackground;

    /**
     * A new receiver is created per addVCodeListener call. It is stopped by removeVCodeListener
     * and in onDestroy.
     */
    private VCodeSmsReceiver vCodeController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingDialog();

        // Any host that is not a HybridBaseActivity throws ClassCastException here.
        activity2 = (HybridBaseActivity) getActivity();
        activity2.addBackHandler(this);
        // Reset so the first finished load of this instance sets up the initParams argument.
        paramsInjected =false;

        // Must run after activity2 is assigned, because an empty url makes parseArguments finish
        // the host.
        parseArguments();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        // Reset before parsing, so missing display options leave the action bar untouched.
        barColor = -1;
        if (bundle != null) {
            packageName = bundle.getString("package_name");
            layerType = bundle.getInt("webViewLayerType", View.LAYER_TYPE_HARDWARE);
            String url = bundle.getString("url");
            // With no url the host is finished, but parsing continues and url stays null.
            if (TextUtils.isEmpty(url)) {
                PayLogger.error("init page url can't be null");
                activity2.finish();
            } else {
                this.url = url;
                // A relative name such as "pay/index.html" gets the views base URL in front of it.
                // A URL that UrlUtils.isHttpUrl accepts is kept as given.
                if (!UrlUtils.isHttpUrl(url)) {
                    this.url = NativeHybridManager.getInstance(activity2).getViewsUrl() + url;
                }
            }
            data = bundle.getString("data");
            // Defaults to an empty string. new JSONObject("") then throws JSONException, which is
            // caught, so no display options just means the default title and bar.
            String display = bundle.getString("display", "");
            JSONObject object;
            try {
                object = new JSONObject(display);
                if (object.has("bar_color")) {
                    // bar_color and title share one try block, so a failure reading bar_color also
                    // skips the title.
                    barColor = object.getInt("bar_color");
                }
                if (object.has("title")) {
                    title = object.getString("title");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The bridge and its handlers must exist before setupWebView registers the bridge object
        // with the WebView.
        if (nativeInterface == null) {
            initNativeInterface();
        }

        // When the view is recreated, the existing HybridView and its loaded page are returned as
        // they are, with no reload.
        if (hybridView == null) {
            hybridView = new HybridView(activity);
            hybridView.setNoNetworkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a connection, the retry just reloads. Without one, the system settings
                    // screen opens in a new task.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        loadPage();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
            hybridView.setNetworkErrorClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clearView blanks the error content before the page is requested again.
                    if (getWebView() != null) {
                        getWebView().clearView();
                        loadPage();
                    }
                }
            });
            setupWebView();
            loadPage();
        }
        // Tells the page it is visible again each time the view is handed out, not only after the
        // first load.
        onPageShowCallback.loadInto(getWebView());
        return hybridView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, because another page in the same activity may have changed the
        // shared action bar and title.
        updateActionBar();
    }

    private void updateActionBar() {
        ActionBar actionBar = activity2.getSupportActionBar();
        if (actionBar != null && barColor != -1) {
            if (actionBarBackground == null) {
                // Built lazily from barColor the first time and reused on later resumes.
                actionBarBackground = new ColorDrawable(barColor);
            }
            actionBar.setBackgroundDrawable(actionBarBackground);
            // setElevation(0) removes the bar shadow so the custom colour looks flat. It is only
            // called from API 21 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.setElevation(0);
            }
        }
        if (!TextUtils.isEmpty(title)) {
            activity2.setTitle(title);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop SMS listening, reset the bridge, unregister the back handler and
        // null activity2 so late handler calls do nothing, then release the WebView.
        if (vCodeController != null) {
            vCodeController.stopListening();
        }
        if (nativeInterface != null) {
            nativeInterface.reset();
        }
        if (activity2 != null) {
            activity2.removeBackHandler(this);
        }
        activity2 = null;
        releaseWebView();
        super.onDestroy();
    }

    private void releaseWebView() {
        if (getWebView() != null) {
            // Removes the androidJs name that setupWebView added before the view itself is
            // released.
            getWebView().removeJavascriptInterface("androidJs");
            hybridView.releaseWebView();
            hybridView = null;
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_VCODE_INPUT:
                // msg.obj holds the code text from the SMS receiver. It reaches the page only
                // while the WebView still exists.
                String code = msg.obj.toString();
                if (!TextUtils.isEmpty(code) && getWebView() != null) {
                    nativeInterface.handleVCodeInput(getWebView(), code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the bridge once and gives it one handler per area: intents, page navigation, title,
     * toasts, dialogs, progress, SMS codes, network and keyboard. Subclasses can change the bridge
     * type through createNativeInterface.
     */
    protected void initNativeInterface() {
        if (nativeInterface == null) {
            Log.v(TAG, "initNativeInterface");
            nativeInterface = createNativeInterface();
            nativeInterface.setIntentHandler(new BaseNativeInterface.IntentHandler() {
                @Override
                public void startActivityWithAction(String action) {
                    try {
                        // The action text is parsed as a URI and opened with ACTION_VIEW.
                        // Failures, such as no matching activity, are only logged.
                        activity2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            nativeInterface.setPageHandler(new BaseNativeInterface.PageHandler() {

                @Override
                public void startAimPage(final String fragmentName, final int type, String data,
                                         JSONObject display, final JsCallBuilder pageCallback) {
                    startPageWithData(fragmentName, type, data, display, pageCallback);
                }

                @Override
                public void finishPage(String mobileName, String data) {
                    HybridBaseFragment.this.finishPage(mobileName, data);
                }

                @Override
                public void finishModule(final boolean isSuccess,final String data) {
                    if(activity2 !=null) {
                        activity2.finishWithResult(isSuccess, data);
                    }
                }

                @Override
                public void handleBackPressed(final String callback) {
                    if (!TextUtils.isEmpty(callback)) {
                        // A named callback is stored and takes over later back presses. Without a
                        // name, the call steps back one entry in the WebView history if it can.
                        backPressedCallback = JsCallBuilder.create("").setMethodName(callback);
                        return;
                    }
                    if (getWebView() != null && getWebView().canGoBack()) {
                        getWebView().goBack();
                    }
                }

                @Override
                public void handleHomePressed(String callback) {
                    if (!TextUtils.isEmpty(callback)) {
                        // Only a non-empty name is stored. An empty one leaves any earlier
                        // callback in place.
                        homePressedCallback = JsCallBuilder.create("").setMethodName(callback);
                    }
                }

                @Override
                public void showPayInfo() {
                    PayLogger.verbose("showPayInfo");
                    // requestPayInfo only acts when the host implements ActivityCallback.
                    requestPayInfo();
                }
            });

            nativeInterface.setSystemBarHandler(new BaseNativeInterface.SystemBarHandler() {
                @Override
                public void setTitle(String title) {
                    if(activity2 !=null){
                        activity2.setTitle(title);
                    }
                }

                @Override
                public void handleMarginCallback(JsCallBuilder callback) {
                }
            });

            nativeInterface.setToastHandler(new BaseNativeInterface.ToastHandler() {

                @Override
                public void toast(String message) {
                    // toast, toastError and alert all show the same long toast.
                    Toast.makeText(activity2, message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void toastError(String message) {
                    Toast.makeText(activity2, message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void alert(String message) {
                    Toast.makeText(activity2, message, Toast.LENGTH_LONG).show();
                }
            });
            nativeInterface.setDialogHandler(new BaseNativeInterface.DialogHandler() {
                @Override
                public void showMessage(String msg) {
                    // loadingDialog is reused for every bridge dialog. reset clears the last setup
                    // before a new one is built, and the shown dialog is kept in alertDialog.
                    if(loadingDialog !=null){
                        loadingDialog.reset();
                        alertDialog =loadingDialog.setMessage(msg).show();
                    }
                }

                @Override
                public void showDialog(String title, String msg, String positiveLabel, String negativeLabel
                        , final JsCallBuilder positiveCallback, final JsCallBuilder negativeCallback,final JsCallBuilder dismissCallback) {
                    if(loadingDialog !=null){
                        loadingDialog.reset();
                        // Button and dismiss callbacks are posted to messageHandler instead of run
                        // inside the listener. The WebView is checked again when the post runs,
                        // since the fragment may be gone by then.
                        loadingDialog.setTitle(title).setMessage(msg).setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                messageHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(getWebView() !=null){
                                            positiveCallback.loadInto(getWebView());
                                        }
                                    }
                                });
                            }
                        });
                        // The negative button appears only when a label is given. Its callback is
                        // optional.
                        if(!TextUtils.isEmpty(negativeLabel)){
                            loadingDialog.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (negativeCallback != null) {
                                        messageHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(getWebView() !=null){
                                                    negativeCallback.loadInto(getWebView());
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        // A dismiss listener is attached only when the page passed a dismiss
                        // callback.
                        if(dismissCallback !=null) {
                            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    messageHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(getWebView() !=null){
                                                dismissCallback.loadInto(getWebView());
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        alertDialog =loadingDialog.show();
                    }
                }
            });
            nativeInterface.setLoadingHandler(new BaseNativeInterface.LoadingHandler() {

                @Override
                public void startLoading(String title) {
                    if(activity2 !=null ) {
                        activity2.setProgressMessage(title);
                        // Plain loading cannot be cancelled. The variant with a callback can be,
                        // and a user cancel then calls the page back.
                        activity2.setProgressCancelable(false);
                        activity2.showProgress();
                    }
                }

                @Override
                public void startLoadingWithCallback(String message,final JsCallBuilder callback) {
                    if(activity2 !=null){
                        activity2.setProgressMessage(message);
                        activity2.setProgressCancelable(true);
                        activity2.setProgressOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if(getWebView() !=null){
                                    callback.loadInto(getWebView());
                                }
                            }
                        });
                        activity2.showProgress();
                    }
                }

                @Override
                public void stopLoading() {
                    if(activity2 !=null){
                        // Clears the cancel listener before dismissing, so a later progress shown
                        // by startLoading does not call an old page callback.
                        activity2.setProgressOnCancelListener((DialogInterface.OnCancelListener)null);
                        activity2.dismissProgress();
                    }
                }

                @Override
                public void setLoadingMessage(String message) {
                    // Only updates a progress that is already showing. Otherwise the message is
                    // dropped.
                    if(activity2 !=null && activity2.isProgressShowing()){
                        activity2.setProgressMessage(message);
                    }
                }
            });
            nativeInterface.setVCodeHandler(new BaseNativeInterface.VCodeHandler() {

                @Override
                public void addVCodeListener(VCodeConfig config) {
                    // Codes the receiver finds come back as MSG_VCODE_INPUT messages through
                    // messageHandler to onHandleMessage.
                    vCodeController = new VCodeSmsReceiver(activity, messageHandler, MSG_VCODE_INPUT);
                    vCodeController.startListening(config);
                }

                @Override
                public void removeVCodeListener() {
                    if (vCodeController != null) {
                        vCodeController.stopListening();
                    }
                }
            });
            nativeInterface.setNetworkHandler(new BaseNativeInterface.NetworkHandler() {

                @Override
                public void isNetworkAvailable(JsCallBuilder callback) {
                    if (getWebView() != null) {
                        boolean isAvailable = NetworkUtils.isNetworkAvailable(activity);
                        // Answers the page by calling the callback with "true" or "false" as a
                        // string argument.
                        callback.clearArgs().appendString(String.valueOf(isAvailable)).loadInto(getWebView());
                    }
                }

                @Override
                public void showNoNetworkDialog() {
                    if(loadingDialog !=null){
                        loadingDialog.reset();
                        // Offers the system settings screen. The negative button's listener does
                        // nothing further.
                        loadingDialog.setMessage(activity2.getString(ResIds.string.no_network_to_setting))
                                .setPositiveButton(activity2.getString(ResIds.string.setting_network), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        activity2.startActivity(intent);
                                    }
                                }).setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog =loadingDialog.show();
                    }
                }

                @Override
                public void settingNetwork() {
                    if(activity2 !=null) {
                        // Started from the activity context, so no new-task flag is set here,
                        // unlike the retry on the no-network view.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        activity2.startActivity(intent);
                    }
                }
            });
            nativeInterface.setImHandler(new BaseNativeInterface.ImHandler() {
                @Override
                public void showInputMethod() {
                    if(activity2 !=null && getWebView() !=null){
                        SoftInputUtil.showKeyboard(activity2,getWebView());
                    }
                }

                @Override
                public void closeInputMethod() {
                    if(activity2 !=null && getWebView() !=null){
                        SoftInputUtil.hideKeyboard(activity2,getWebView());
                    }
                }
            });
        }
    }

    /**
     * Called once from initNativeInterface. Subclasses override it to supply a bridge with more
     * methods.
     */
    protected BaseNativeInterface createNativeInterface(){
        return new BaseNativeInterface();
    }

    private void setupWebView() {
        if (getWebView() != null) {
            // The bridge object is exposed to page scripts under the name androidJs.
            getWebView().addJavascriptInterface(nativeInterface.getJsToAndroidBridge(), "androidJs");
            getWebView().setLayerType(layerType, null);
            getWebView().setVerticalScrollBarEnabled(true);
            getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The loading view is shown only for http(s) addresses. Local pages load
                    // without it.
                    if (UrlUtils.isHttpUrl(url) && hybridView != null) {
                        hybridView.showLoading();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // After a load error pageLoading is false, so the error page finishing neither
                    // shows the WebView nor sends initParams.
                    if (pageLoading) {
                        if (UrlUtils.isHttpUrl(url) && hybridView != null) {
                            hybridView.showWebView();
                        }

                        if (!paramsInjected) {
                            // appendRaw puts the data into the call as raw script text, so it must
                            // be valid JSON for the call to work.
                            initParamsCallback.clearArgs().appendRaw(data);
                            paramsInjected = true;
                        }
                        if(getWebView() !=null) {
                            initParamsCallback.loadInto(getWebView());
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Marks the load as failed before stopping it, so the onPageFinished that
                    // follows skips the reveal and the params.
                    pageLoading = false;
                    if (getWebView() != null) {
                        getWebView().stopLoading();
                    } else {
                        return;
                    }
                    // Picks the no-network view when there is no connection and the generic error
                    // view otherwise. Both retry through loadPage when clicked.
                    if (!NetworkUtils.isNetworkAvailable(activity2)) {
                        hybridView.showNoNetwork();
                    } else {
                        hybridView.showNetworkError();
                    }
                }
            });
            getWebView().setLongClickable(true);
            // Haptic feedback is turned off because most long presses are swallowed by the
            // listener below.
            getWebView().setHapticFeedbackEnabled(false);
            getWebView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long clicks are consumed everywhere except on editable text
                    if ((getWebView().getHitTestResult().getType() != WebView.HitTestResult.EDIT_TEXT_TYPE)) {
                        return true;
                    }
                    // Returning false on editable text lets the WebView run its own selection and
                    // paste handling.
                    return false;
                }
            });
        }
    }

    protected WebView getWebView() {
        // Returns null once releaseWebView has run, which is why every caller checks the result.
        return hybridView == null ? null : hybridView.getWebView();
    }

    /**
     * For http(s) addresses, connectivity is checked first. With no connection, the no-network
     * view is shown and pageLoading stays unchanged. Local addresses load directly.
     */
    private void loadPage() {
        if (getWebView() != null) {
            if (UrlUtils.isHttpUrl(url)) {
                if (!NetworkUtils.isNetworkAvailable(activity2)) {
                    hybridView.showNoNetwork();
                    return;
                } else {
                    hybridView.showLoading();
                }
            }
            getWebView().loadUrl(url);
            pageLoading = true;
        }
    }

    /**
     * Empty or null data is sent as an empty string argument. Other data goes in as raw JSON. An
     * IllegalArgumentException from the builder is only logged.
     */
    protected void notifyPageCallback(String data) {
        if (pageCallback != null && getWebView() != null) {
            try {
                if(TextUtils.isEmpty(data)){
                    pageCallback.clearArgs().appendString("").loadInto(getWebView());
                }else {
                    pageCallback.clearArgs().appendRaw(data).loadInto(getWebView());
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "page callback invoke error!!!  causes:" + e.getMessage());
            }
        }
    }

    /**
     * Wraps data as {"data": ...}, so {"a":1} becomes {"data":{"a":1}}. Unparsable data is logged
     * and an empty object is passed on. Page type 0 opens a fragment in this activity; any other
     * type opens a new activity.
     */
    public void startPage(String pageName, int pageType, String data, JsCallBuilder callback) {
        pageCallback = callback;
        JSONObject object = new JSONObject();
        try {
            object.put("data", new JSONObject(data));
        } catch (JSONException e1) {
            e1.printStackTrace();
            Log.e(TAG, "startPage data cant parse to json Object!!!" + data);
        }
        if (pageType == 0) {
            activity2.openFragmentForResult(REQUEST_CODE_START_PAGE, this, pageName, object.toString());
        } else {
            startActivityForResult(HybridBaseActivity.createIntent(activity2, pageName, object.toString(), null, packageName), REQUEST_CODE_PAGE);
        }
    }

    /**
     * Works like startPage but also passes display options and the package name. It does nothing
     * once activity2 has been cleared in onDestroy.
     */
    public void startPageWithData(String pageName, int pageType, String data, JSONObject display, JsCallBuilder callback) {
        if(activity2 !=null){
            pageCallback = callback;
            JSONObject object = new JSONObject();
            try {
                object.put("data", new JSONObject(data));
            } catch (JSONException e1) {
                e1.printStackTrace();
                Log.e(TAG, "startPage data cant parse to json Object!!!" + data);
            }
            if (pageType == 0) {
                activity2.openFragmentForResultWithBundle(REQUEST_CODE_START_PAGE, this, pageName, createArguments(pageName, object.toString(), display, packageName));
            } else {
                startActivityForResult(HybridBaseActivity.createIntent(activity2, pageName, object.toString(), display, packageName), REQUEST_CODE_PAGE);
            }
        }
    }

    /**
     * Delegates to the host activity, which replaces this fragment using the given name and data.
     */
    public void finishPage(String mobileName, String data) {
        if (activity2 != null) {
            activity2.replaceFragment(this, mobileName, data);
        }
    }

    public void requestPayInfo(){
        if (activity2 != null && activity2 instanceof ActivityCallback) {
            ((ActivityCallback) activity2).onFinishRequested();
        }
    }

    /**
     * The keys match those read in parseArguments. display is left out when null, and
     * parseArguments then falls back to its empty default.
     */
    public static Bundle createArguments(String pageUrl, String data, JSONObject displayOptions, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("url", pageUrl);
        bundle.putString("data", data);
        if (displayOptions != null) {
            bundle.putString("display", displayOptions.toString());
        }
        bundle.putString("package_name", packageName);
        return bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results of pages opened as activities with REQUEST_CODE_PAGE are handled here.
        if (requestCode == REQUEST_CODE_PAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The opened page's result is read from the "data" extra and forwarded to the
                // stored page callback.
                notifyPageCallback(data.getStringExtra("data"));
            } else if (resultCode == 11){
                // the opened page asked to close the whole flow
                PayLogger.error("handle finish end all!");
                activity2.finishAllRequests();
            } else {
                // Cancellation or any other result still answers the page, with an empty string.
                notifyPageCallback("");
            }
        }
    }

    @Override
    public boolean consumeBackPress() {
        if (getWebView() != null) {
            SoftInputUtil.hideKeyboardIfShown(activity2, getWebView());
        }
        if (getWebView() != null && backPressedCallback != null) {
            backPressedCallback.loadInto(getWebView());
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldBlockBack() {
        if (getWebView() != null && homePressedCallback != null) {
            homePressedCallback.loadInto(getWebView());
            return true;
        }
        return false;
    }
}
