/*
 * Shows a full-area placeholder for error, empty, no-network and action states. The view inflates
 * its layout into itself and starts hidden. Each show method makes it visible, records a status
 * code, and chooses which of the blank spacer, image, title and jump button appear before filling
 * in the image and title. The summary text is hidden by every show method. setJumpClickListener
 * must be called before showMessageWithJump, because that method copies the stored listener onto
 * the button at call time.
 */
package com.meizu.flyme.base.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

public class MallEmptyView extends FrameLayout {
    public static final String TAG = "MallEmptyView";
    /**
     * Status codes kept in status; the show methods assign 1 to 4, and 0 is the value before any
     * show call.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_NO_NETWORK = 3;
    public static final int STATUS_JUMP = 4;


    private ImageView imageView;
    private TextView titleView;
    private TextView summaryView;
    private TextView jumpButton;
    private LinearLayout emptyLayout;
    private View blankView;
    /**
     * Holds one of the STATUS_ constants after a show call, though setStatus accepts any int.
     */
    private int status = STATUS_NORMAL;
    private OnClickListener jumpClickListener;

    public MallEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public MallEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MallEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // View.inflate with this as root attaches the layout's views to this FrameLayout, so the
        // findViewById lookups below search that inflated tree.
        View view = View.inflate(context, R.layout.mall_emptyiew_layout, this);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_Layout);
        blankView = view.findViewById(R.id.empty_blank_view);
        imageView = (ImageView) view.findViewById(R.id.empty_image);
        titleView = (TextView) view.findViewById(R.id.empty_title);
        summaryView = (TextView) view.findViewById(R.id.empty_summary);
        jumpButton= (TextView) view.findViewById(R.id.mall_emptyview_jump_btn);
        // Stays hidden until one of the show methods runs.
        this.setVisibility(View.GONE);
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public synchronized int getStatus() {
        return status;
    }

    public void setJumpClickListener(OnClickListener clickListener){
        this.jumpClickListener=clickListener;
    }

    /**
     * Uses the refresh icon and a fixed string, and records STATUS_ERROR, the same code as
     * showMessage.
     */
    public void showServerError() {
        this.setVisibility(View.VISIBLE);
        blankView.setVisibility(VISIBLE);
        status = STATUS_ERROR;
        jumpButton.setVisibility(View.GONE);
        imageView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        summaryView.setVisibility(GONE);
        imageView.setImageResource(com.meizu.common.R.drawable.mz_ic_empty_view_refresh);
        titleView.setText(R.string.server_error);
    }

    /**
     * Same as showMessageWithIcon with the refresh icon, so the status is STATUS_ERROR.
     */
    public void showMessage(CharSequence message) {
        showMessageWithIcon(message, com.meizu.common.R.drawable.mz_ic_empty_view_refresh);
    }

    public void showMessageWithIcon(CharSequence message, int resId) {
        this.setVisibility(View.VISIBLE);
        blankView.setVisibility(VISIBLE);
        status = STATUS_ERROR;
        jumpButton.setVisibility(View.GONE);
        imageView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        summaryView.setVisibility(GONE);
        imageView.setImageResource(resId);
        titleView.setText(message);
    }

    /**
     * Same layout as showMessageWithIcon, but records STATUS_EMPTY so callers can tell an empty
     * result from an error through getStatus.
     */
    public void showEmptyMessage(CharSequence message, int resId) {
        this.setVisibility(View.VISIBLE);
        blankView.setVisibility(VISIBLE);
        status = STATUS_EMPTY;
        jumpButton.setVisibility(View.GONE);
        imageView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        summaryView.setVisibility(GONE);
        titleView.setText(message);
        imageView.setImageResource(resId);
    }

    /**
     * Unlike the error and empty states, this hides the blank spacer and uses the platform
     * library's no-network icon and message.
     */
    public void showNoNetwork() {
        this.setVisibility(View.VISIBLE);
        status = STATUS_NO_NETWORK;
        jumpButton.setVisibility(View.GONE);
        blankView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        summaryView.setVisibility(GONE);
        imageView.setImageResource(com.meizu.common.R.drawable.mz_ic_empty_view_no_network);
        titleView.setText(com.meizu.common.R.string.mz_wif_setting_dialog_message);
    }

    /**
     * Takes blankView out of emptyLayout rather than hiding it, so the spacer stays detached for
     * later show calls too.
     */
    public void showMessageWithJump(CharSequence message, int resId, CharSequence jumpText) {
        this.setVisibility(View.VISIBLE);
        status = STATUS_JUMP;
        jumpButton.setVisibility(VISIBLE);
        emptyLayout.removeView(blankView);
        jumpButton.setText(jumpText);
        // The listener is copied when this line runs; a listener set afterwards reaches the button
        // only on the next call.
        jumpButton.setOnClickListener(jumpClickListener);
        imageView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        summaryView.setVisibility(GONE);
        imageView.setImageResource(resId);
        titleView.setText(message);
    }
    /**
     * Replaces the image's params with new wrap-content params whose only margin is marginTop, in
     * pixels; for example, 48 gives a 48 px top gap. Fresh params have zero side margins, so
     * getMarginStart and getMarginEnd return 0 here. Like showMessageWithJump, this also detaches
     * the blank spacer.
     */
    public void setEmptyImageMarginTop(int marginTop){
        emptyLayout.removeView(blankView);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(params.getMarginStart(),marginTop,params.getMarginEnd(),0);
        imageView.setLayoutParams(params);
    }

}
