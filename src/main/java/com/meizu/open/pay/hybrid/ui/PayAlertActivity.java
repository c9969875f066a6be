/*
 * Runs the payment screen: a progress dialog shows on create, a download runs, and when it is
 * ready hybrid resources are loaded before the payment url is loaded. Each stage checks the shared
 * cancelled flag, set by cancelling the dialog or destroying the screen. Every failure path
 * reports a code and message to the controller registered for packageName and then calls
 * finishAllRequests. Pages in the container are PayFragment instances; onFinishRequested reveals
 * the container with a slide-in if it is not yet visible, and animateContainerHeight grows or
 * shrinks it.
 */
package com.meizu.open.pay.hybrid.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.meizu.buildinfo.ResIds;
import com.meizu.open.pay.hybrid.BaseHybridManager;
import com.meizu.open.pay.hybrid.NativeHybridManager;
import com.meizu.open.pay.hybrid.service.HybridDownloadService;
import com.meizu.open.pay.sdk.PayControllerRegistry;
import com.meizu.open.pay.sdk.channel.PayLogger;
import com.meizu.open.pay.sdk.util2.NetworkUtils;

/**
 * 支付框界面
 */
public class PayAlertActivity extends HybridBaseActivity implements ActivityCallback {

    private static final String logTag = "PayAlertActivity";

    private HybridDownloadService downloadService;

    /**
     * Set when the progress dialog is cancelled or the screen is destroyed; checked both when the
     * download is ready and after resource loading, and either check ends with code 2.
     */
    private volatile boolean cancelled;

    /**
     * Looked up by the container id after super.onCreate; shown, animated and resized by the
     * methods below.
     */
    private View containerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView = findViewById(getContainerId());

        showProgress();
    }

    @Override
    protected void initData() {
        // Reset so a new run is not treated as cancelled.
        cancelled = false;

        setProgressCancelable(true);
        setProgressOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A callback that still arrives after this reports code 2 instead of continuing.
                cancelled = true;

                if (downloadService != null) {
                    downloadService.cancel();
                }
            }
        });
    }

    @Override
    protected boolean isActionBarHidden() {
        return true;
    }

    @Override
    protected int getStatusBarStyle() {
        return 5;
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    @Override 
    protected int getLayoutId() {
        return ResIds.layout.activity_open_pay_alert;
    }

    public static Intent newIntent(Context context,
                                   String packageName,
                                   String orderInfo,
                                   String signType) {
        Intent intent = new Intent(context, PayAlertActivity.class);
        // Packs the order data as extras through createArguments so the started activity can read
        // them.
        Bundle extras = createArguments(packageName, orderInfo, null, signType);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected HybridBaseFragment createFragment() {
        return new PayFragment();
    }

    @Override
    protected void setAdjustResize() {
        downloadService = new HybridDownloadService(this);
        // Downloading starts here; onReady either reports the cancel with code 2 or moves on to
        // startPayment.
        downloadService.startDownload(new HybridDownloadService.DownloadCallback() {
            @Override
            public void onReady() {
                if (cancelled) {
                    finishWithResult(2, "用户取消");
                } else {
                    Activity activity = PayAlertActivity.this;
                    startPayment(activity);
                }
            }
        });
    }

    protected void startPayment(final Activity activity) {
        NativeHybridManager manager = NativeHybridManager.getInstance(activity);
        manager.loadResources(activity, new BaseHybridManager.ResourceCallback() {
            @Override
            public void onResult(final boolean loadSuccess) {
                // The result is posted to the main looper so finishing, the toast and loadUrl run
                // on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: a cancel wins over no network (code 1), which wins over
                        // the load result; a failed load reports 101.
                        if (cancelled) {
                            finishWithResult(2, "用户取消");
                        } else if (!NetworkUtils.isNetworkAvailable(activity)) {
                            finishWithResult(1, "无网络连接");
                        } else if (loadSuccess) {
                            loadUrl();
                        } else {
                            Toast.makeText(activity, "界面初始化失败", Toast.LENGTH_LONG).show();

                            PayControllerRegistry.get(packageName).notifyResult(101, "Hybrid界面初始化失败");

                            finishAllRequests();
                        }
                    }
                });
            }
        });
    }

    private void finishWithResult(final int code, final String message) {
        // The controller for packageName is notified before finishAllRequests runs.
        PayControllerRegistry.get(packageName).notifyResult(code, message);

        finishAllRequests();
    }

    @Override
    protected int getBaseLayerType() {
        return 1;
    }

    @Override
    protected int getFragmentLayerType() {
        return 1;
    }

    //显示容器视图
    @Override
    public void onFinishRequested() {
        // Only the first call while hidden reveals the container and plays the slide-in; calls
        // while it is visible do nothing.
        if (containerView.getVisibility() != View.VISIBLE) {
            PayLogger.warn("show container view");
            containerView.setVisibility(View.VISIBLE);
            containerView.startAnimation(AnimationUtils.loadAnimation(this, ResIds.anim.open_slide_in_bottom));
        }
    }

    @Override
    protected void onDestroy() {
        // Setting the flag before teardown makes any callback arriving after destroy report code 2
        // rather than continue.
        cancelled = true;
        if (downloadService != null) {
            downloadService.cancel();
        }
        super.onDestroy();
        downloadService = null;
    }

    public void animateContainerHeight(int addedHeight) {
        // Read once, so each frame sets height to this base plus the animated value; e.g. base 600
        // and addedHeight 200 end at 800, and a negative value shrinks it.
        final int baseHeight = containerView.getHeight();
        final int time = getResources().getInteger(ResIds.integer.config_activityShortDur);

        ValueAnimator animator = ValueAnimator.ofInt(0, addedHeight).setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (containerView != null) {
                    int currentHeight = containerView.getHeight();
                    ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
                    layoutParams.height = baseHeight + (int) animation.getAnimatedValue();
                    containerView.setLayoutParams(layoutParams);
                }
            }
        });
        animator.start();
    }
}
