/*
 * Centered coupon-tips dialog with an image, an action button and a close button. onCreate reads
 * the coupon list link and the image URL from the arguments, and a missing link keeps the built-in
 * default. onCreateDialog builds the window and binds the views, and it loads the image only when
 * a URL was given. The action button opens the list link through LinkRouter and then dismisses;
 * the close button only dismisses. Each dismissal is forwarded to an optional listener.
 */
package com.meizu.flyme.mall.modules.coupon.base.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.meizu.flyme.base.image.loader.ImageLoader;
import com.meizu.flyme.base.hybrid.router.LinkRouter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.HomeActivity;

public class CouponDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "CouponDialogFragment";
    public static final String COUPON_LIST_LINK_KEY = "coupon_list_link";
    public static final String COUPON_TIPS_IMAGE_KEY = "coupon_tips_image";
    /**
     * Default target for the action button, used when there are no arguments or the link key is
     * absent.
     */
    private String listLink = "app://store.example/coupon/list";
    private String tipsImageUrl;

    private ImageView couponImage;
    private Button actionButton;
    private ImageView closeButton;


    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // The two-argument getString keeps the current default when the key is missing.
            listLink = args.getString(COUPON_LIST_LINK_KEY, listLink);
            tipsImageUrl = args.getString(COUPON_TIPS_IMAGE_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog deDialog = new Dialog(getActivity(), R.style.CenterDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.coupon_tips_layout, null);
        // Must run before setContentView; requesting a window feature after content is set throws.
        deDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deDialog.setContentView(view);
        Window dialogWindow = deDialog.getWindow();
        final WindowManager.LayoutParams windowLayoutParams = dialogWindow.getAttributes();
        // Centers horizontally and wraps the content, so the dialog is as large as the inflated
        // layout.
        windowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        windowLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(windowLayoutParams);

        // Runs after setContentView so that the view tree is already attached to the dialog.
        bindViews(view);
        return deDialog;
    }

    private void bindViews(View view) {
        couponImage = (ImageView) view.findViewById(R.id.coupon_image);

        actionButton = (Button) view.findViewById(R.id.coupon_action_btn);
        closeButton = (ImageView) view.findViewById(R.id.coupon_close_btn);

        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        loadTipsImage();
    }

    private void loadTipsImage() {
        // An empty or null URL skips loading, leaving the image view as the layout defines it.
        if (!TextUtils.isEmpty(tipsImageUrl)) {
            ImageLoader.load(
                    getContext(),
                    couponImage,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    tipsImageUrl,
                    R.color.transparent,
                    R.drawable.coupon_pattern);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_action_btn:
                jumpToCouponList();
                break;
            case R.id.coupon_close_btn:
                dismiss();
                break;
        }

    }

    private void jumpToCouponList() {
        // Casts the host activity to HomeActivity to get the app source and source tag, so any
        // other host throws ClassCastException here. The dialog is dismissed after the link is
        // opened.
        LinkRouter.open(getContext(), listLink, ((HomeActivity) getActivity()).getAppSource(), "coupon_tips", ((HomeActivity) getActivity()).getSourceTag());
        dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional and is called after the base dismissal handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }
}
