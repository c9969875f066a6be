/*
 * Builds and shows alert dialogs for an Activity, and does nothing unless ActivityUtils reports
 * that activity alive. The delete-confirm, error, two-button and cancelable-title dialogs share
 * the soft-referenced cachedDialog under LOCK. Each one dismisses any earlier one that is still
 * showing, shows the new dialog and stores it, so only one of these is on screen at a time. The
 * message, confirm, call and network-settings dialogs are shown without touching that cache.
 * createNetworkSettingsDialog hands back an unshown dialog, or null, for the caller to show.
 */
package com.meizu.flyme.mall.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.provider.Settings;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v7.app.AlertDialog;

import java.lang.ref.SoftReference;

public class DialogUtil {

    public static final String TAG = "DialogUtil";
    // Last shown dialog, dismissed before another one is shown
    private static SoftReference<AlertDialog> cachedDialog;
    /**
     * Serializes the read, dismiss, show and store sequence on cachedDialog, so two callers cannot
     * both replace the same old dialog and leave an untracked one on screen.
     */
    private static final Object LOCK = new Object();

    /**
     * Shows only a title and an OK button. Its empty listener means the button just closes the
     * dialog. Because it is never stored in cachedDialog, later cached dialogs will not dismiss
     * it.
     */
    public static void showMessageDialog(final Activity activity,String message){
        if(ActivityUtils.isActivityAlive(activity)){
            new AlertDialog.Builder(activity)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * The caller's listener receives the positive-button click, and a null listener leaves a
     * button that only closes the dialog.
     */
    public static void showConfirmDialog(final Activity activity, String message, DialogInterface.OnClickListener onClickListener) {
        if (ActivityUtils.isActivityAlive(activity)) {
            new AlertDialog.Builder(activity)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(message)
                    .setPositiveButton(android.R.string.ok, onClickListener)
                    .show();
        }
    }

    /**
     * Lists the numbers as items. The tapped index picks the number to dial, so which = 1 calls
     * "tel:" plus phoneNumbers[1].
     */
    public static void showCallDialog(final Activity activity, String title, final String[] phoneNumbers){
        if(ActivityUtils.isActivityAlive(activity)) {
            new AlertDialog.Builder(activity, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(title)
                    .setItems(phoneNumbers, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumbers[which]));
                            activity.startActivity(intent);
                        }
                    }, false)
                    .show();
        }
    }

    /**
     * The negative button only closes the dialog, while the positive one opens the system settings
     * screen.
     */
    public static void showNetworkSettingsDialog(final Activity activity) {
        if(ActivityUtils.isActivityAlive(activity)) {
            new AlertDialog.Builder(activity)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(activity.getString(R.string.set_network_dialog_message))
                    .setIcon(null)
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setPositiveButton(activity.getString(R.string.set_network_dialog_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }
    /**
     * Shows a bottom sheet with two entries. Entry 0 is the confirm text, filled with
     * selectedCount and the text of the string resource id type, and is tinted red. Entry 1 is the
     * cancel text in the theme colour. onClickListener gets the tapped entry's index, for example
     * 0 for confirm.
     */
    public static void showDeleteConfirmDialog(final Activity activity, int selectedCount, int type, DialogInterface.OnClickListener onClickListener) {
        if (ActivityUtils.isActivityAlive(activity)) {
            synchronized (LOCK) {
                // The soft reference may already have been cleared, and get() then returns null,
                // so there is nothing to dismiss.
                AlertDialog alertDialog = cachedDialog != null ? cachedDialog.get() : null;
                // Only a dialog still on screen is dismissed, which avoids dismissing one the user
                // already closed.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog = createBottomDialog(
                        activity,
                        new String[] {
                                ResourceHelper.getFormattedString(R.string.multiple_select_delete_confirm, selectedCount, ResourceHelper.getString(type)),
                                ResourceHelper.getString(R.string.multiple_select_delete_cancel)
                        },
                        onClickListener,
                        true,
                        new ColorStateList[] {
                            ColorStateList.valueOf(activity.getResources().getColor(R.color.mz_alert_showat_bottom_red)),
                            ColorStateList.valueOf(activity.getResources().getColor(R.color.mz_theme_color_default))
                        },
                        true,
                        true);
                alertDialog.show();
                // Cached only after show(), so the next cached dialog dismisses this one.
                cachedDialog = new SoftReference<>(alertDialog);
            }
        }
    }

    /**
     * Creates the dialog but does not show it, using the show-at-bottom theme. twoButton and
     * twoButtonColor pass straight through to the builder's setItems. canceledOnTouchOutside
     * covers taps outside the dialog, and Cancelable covers the back key.
     */
    private static AlertDialog createBottomDialog(Activity activity, CharSequence[] item, DialogInterface.OnClickListener listener, boolean twoButton, ColorStateList[] twoButtonColor, boolean canceledOnTouchOutside, boolean Cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert_ShowAtBottom).setIconAttribute(android.R.attr.alertDialogIcon).setItems(item, listener, twoButton, twoButtonColor).create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(Cancelable);
        return dialog;
    }

    /**
     * Shows an error whose confirm button finishes the activity. With isCancelable false, that
     * button is the only way out, so dismissing the error always leaves the screen.
     */
    public static void showErrorDialog(final Activity activity, String error, boolean isCancelable) {
        if (ActivityUtils.isActivityAlive(activity)) {
            synchronized (LOCK) {
                AlertDialog alertDialog = cachedDialog != null ? cachedDialog.get() : null;
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog = new AlertDialog.Builder(activity).setIconAttribute(android.R.attr.alertDialogIcon).setTitle(error).setPositiveButton(activity.getString(R.string.dialog_server_response_error_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked again at click time because the activity may have started
                        // finishing after the dialog appeared.
                        if (ActivityUtils.isActivityAlive(activity)) {
                            activity.finish();
                        }
                    }
                }).create();
                alertDialog.setCanceledOnTouchOutside(isCancelable);
                alertDialog.setCancelable(isCancelable);
                alertDialog.show();
                cachedDialog = new SoftReference<>(alertDialog);
            }
        }
    }

    /**
     * Unlike its siblings, it checks the activity inside the lock. The dialog is always
     * cancelable. onCancelListener runs on back or an outside tap, while button taps go to their
     * own listeners.
     */
    public static void showTwoButtonDialog(final Activity activity, String error, String positive, String negative, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick, DialogInterface.OnCancelListener onCancelListener) {
        synchronized (LOCK) {
            if (ActivityUtils.isActivityAlive(activity)) {
                AlertDialog alertDialog = cachedDialog != null ? cachedDialog.get() : null;
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog = new AlertDialog.Builder(activity).setIconAttribute(android.R.attr.alertDialogIcon).setTitle(error).setPositiveButton(positive, positiveClick).setNegativeButton(negative, negativeClick).setOnCancelListener(onCancelListener).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.setCancelable(true);
                alertDialog.show();
                cachedDialog = new SoftReference<>(alertDialog);
            }
        }
    }

    /**
     * Passes null listeners, so the confirm button only closes the dialog and cancelling reports
     * to no one.
     */
    public static void showTitleDialog(Activity activity, String title) {
        DialogUtil.showDialogWithCancel(activity, title, null, null);
    }

    /**
     * A null click listener gives a confirm button that only closes the dialog.
     */
    public static void showDialogWithCancel(final Activity activity, String title, DialogInterface.OnClickListener dialogInterfaceOnClickListener, DialogInterface.OnCancelListener onCancelListener) {
        if (ActivityUtils.isActivityAlive(activity)) {
            synchronized (LOCK) {
                AlertDialog alertDialog = cachedDialog != null ? cachedDialog.get() : null;
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setIconAttribute(android.R.attr.alertDialogIcon).setTitle(title);
                builder.setPositiveButton(activity.getString(R.string.dialog_server_response_error_confirm), dialogInterfaceOnClickListener);
                // A cancel listener is attached only when one is given.
                if (onCancelListener != null) {
                    builder.setOnCancelListener(onCancelListener);
                }
                alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.setCancelable(true);
                alertDialog.show();
                cachedDialog = new SoftReference<>(alertDialog);
            }
        }
    }

    /**
     * Builds the same dialog as showNetworkSettingsDialog but leaves showing to the caller, and it
     * is not stored in cachedDialog.
     */
    public static AlertDialog createNetworkSettingsDialog(final Activity activity) {
        AlertDialog dialog = null;
        if (ActivityUtils.isActivityAlive(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(activity.getString(R.string.set_network_dialog_message))
                    .setIcon(null)
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setPositiveButton(activity.getString(R.string.set_network_dialog_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                            dialog.dismiss();
                        }
                    });
            dialog = builder.create();
        }
        // Null when the activity was not alive, so callers must check before calling show().
        return dialog;
    }
}
