/*
 * Wraps a BaseWebView, a loading panel and an empty-state panel in a full-size frame, and each
 * show method makes one of the three visible while hiding the other two. Click listeners for the
 * two empty states are stored first and bound to the empty view only when that state is shown. The
 * fraction accessors express position in units of the view's own size.
 */
package com.meizu.open.pay.hybrid.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.buildinfo.ResIds;
import com.meizu.open.pay.hybrid.BaseWebView;

public class HybridView extends FrameLayout {
    private BaseWebView webView;
    private View progressLayout;
    private TextView progressText;
    private EmptyView emptyView;

    /**
     * Bound to emptyView only inside showNoNetwork and showNetworkError, so a listener set later
     * takes effect at the next such call.
     */
    private View.OnClickListener noNetworkClickListener;
    private View.OnClickListener networkErrorClickListener;

    public HybridView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        View rootView = inflate(getContext(), ResIds.layout.open_pay_hybrid_view_layout, this);
        webView = (BaseWebView) rootView.findViewById(ResIds.id.webview);
        webView.setup();

        // Returning true consumes every long press on the page, so no default long-press action
        // runs.
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        progressLayout = rootView.findViewById(ResIds.id.progress_whole);
        progressText = (TextView) progressLayout.findViewById(ResIds.id.progress_text);
        progressLayout.setVisibility(GONE);

        emptyView = (EmptyView) rootView.findViewById(ResIds.id.empty_view);
        // Opaque grey title; the empty view stays hidden until a failure state is shown.
        emptyView.setTitleColor(0xFF888888);
        emptyView.setVisibility(GONE);
    }

    public BaseWebView getWebView() {
        return webView;
    }

    public void releaseWebView() {
        if (webView != null) {
            // The web view is detached before release, then all remaining children are removed.
            removeView(webView);
            webView.release();
        }
        removeAllViews();
    }

    public void showLoading() {
        showLoadingWithText(getResources().getString(ResIds.string.msg_loading));
    }

    public void showLoadingWithText(String text) {
        progressText.setText(text);
        progressLayout.setVisibility(VISIBLE);
        webView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void showWebView() {
        progressLayout.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void showNoNetwork() {
        progressLayout.setVisibility(GONE);
        webView.setVisibility(GONE);

        emptyView.setImageResource(ResIds.drawable.mz_ic_empty_view_no_network);
        emptyView.setTitle(getResources().getString(ResIds.string.mz_wif_setting_dialog_message));
        // Both empty states share one view, so each call rebinds the image, title and listener the
        // other state may have set.
        emptyView.setOnClickListener(noNetworkClickListener);
        emptyView.setVisibility(VISIBLE);
    }

    public void showNetworkError() {
        progressLayout.setVisibility(GONE);
        webView.setVisibility(GONE);

        emptyView.setImageResource(ResIds.drawable.mz_ic_empty_view_refresh);
        emptyView.setTitle(getResources().getString(ResIds.string.network_error_to_refresh));
        emptyView.setOnClickListener(networkErrorClickListener);
        emptyView.setVisibility(VISIBLE);
    }

    public void setNoNetworkClickListener(OnClickListener listener) {
        noNetworkClickListener = listener;
    }

    public void setNetworkErrorClickListener(OnClickListener listener) {
        networkErrorClickListener = listener;
    }

    public boolean isEmptyViewHidden() {
        return emptyView.getVisibility() != VISIBLE;
    }

    public float getYFraction() {
        final int height = getHeight();
        // Example: height 1200 and y 300 give 0.25; a zero height returns 0 instead of dividing by
        // zero.
        return height == 0 ? 0 : getY() / (float) height;
    }

    public void setYFraction(float yFraction) {
        final int height = getHeight();
        // Example: height 1200 and fraction 0.25 put y at 300; with no height yet, y is set to 0.
        setY((height > 0) ? (yFraction * height) : 0);
    }

    public float getXFraction() {
        final int width = getWidth();
        return width == 0 ? 0 : getX() / (float) width;
    }

    public void setXFraction(float xFraction) {
        final int width = getWidth();
        // Example: width 1080 and fraction 0.5 put x at 540; with width 0, x is set to 0.
        setX((width > 0) ? (xFraction * width) : 0);
    }
}
