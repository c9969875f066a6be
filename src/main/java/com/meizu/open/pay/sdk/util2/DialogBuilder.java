/*
 * Collects dialog settings through chained setters and builds a light-themed AlertDialog only when
 * create or show runs, so the setters may be called in any order before that. buildDialog skips an
 * empty title or message, a null view and icon ids of 0 or less. It always adds a positive button
 * and adds a negative button only when that button has a listener. show builds and displays the
 * dialog only for an Activity that is not finishing, and reset clears the fields so one builder
 * can be reused.
 */
package com.meizu.open.pay.sdk.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.meizu.buildinfo.ResIds;

public class DialogBuilder {
    /**
     * Supplies the theme context and the default button labels; show displays anything only when
     * this is an Activity.
     */
    private Context context;
    private String message;
    private String title;
    /**
     * Only positive ids are applied, so the default 0 and the -1 set by reset both mean no icon.
     */
    private int iconResId;
    private View customView;
    private String positiveText;
    private String negativeText;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private OnCancelListener cancelListener;
    private OnDismissListener dismissListener;

    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder newBuilder(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setIcon(int resId) {
        this.iconResId = resId;
        return this;
    }

    public DialogBuilder setView(View view) {
        this.customView = view;
        return this;
    }

    public DialogBuilder setPositiveButton(String text,
            OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(OnClickListener listener) {
        // Uses the shared OK string as the label, the same fallback buildDialog applies to an
        // empty label.
        this.positiveText = context.getString(ResIds.string.ok);
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(OnClickListener listener) {
        // Setting the listener is what makes the negative button appear, because buildDialog adds
        // that button only when negativeListener is non-null.
        this.negativeText = context.getString(ResIds.string.cancel);
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(String text,
            OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public DialogBuilder setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = buildDialog();
        return builder.create();
    }

    public AlertDialog show() {
        AlertDialog dialog = null;
        // Returns null without showing anything when the context is not an Activity or the
        // activity is finishing, so callers must check the result.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() == false) {
                dialog = create();
                dialog.show();
            }
        }
        return dialog;
    }

    private AlertDialog.Builder buildDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        if (TextUtils.isEmpty(title) == false) {
            builder.setTitle(title);
        }
        if (iconResId > 0) {
            builder.setIcon(iconResId);
        }
        if (TextUtils.isEmpty(message) == false) {
            builder.setMessage(message);
        }
        if (customView != null) {
            builder.setView(customView);
        }
        // The positive button is always added, even with a null listener, in which case clicking
        // it only closes the dialog.
        builder.setPositiveButton(TextUtils.isEmpty(positiveText) ? context
                .getString(ResIds.string.ok) : positiveText, positiveListener);
        if (negativeListener != null) {
            // An empty negative label falls back to the shared cancel string, so
            // setNegativeButton(null, listener) still shows a labelled button.
            builder.setNegativeButton(
                    TextUtils.isEmpty(negativeText) ? context
                            .getString(ResIds.string.cancel) : negativeText,
                            negativeListener);
        }
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        // AlertDialog.Builder has setOnDismissListener only from API 17, so on older versions the
        // dismiss listener is dropped.
        if (dismissListener != null && Build.VERSION.SDK_INT >= 17) {
            builder.setOnDismissListener(dismissListener);
        }
        // Back or an outside touch can always cancel the dialog, which then calls cancelListener
        // if one was set.
        builder.setCancelable(true);
        return builder;
    }

    /**
     * Text fields become empty strings rather than null, which buildDialog treats the same through
     * TextUtils.isEmpty; the context is kept.
     */
    public void reset() {
        title = "";
        message = "";
        iconResId = -1;
        positiveText = "";
        negativeText = "";
        customView = null;
        cancelListener = null;
        positiveListener = null;
        negativeListener = null;
        dismissListener = null;
    }
}
