// Stand-in for the maker's com.meizu.common.app.PermissionDialogBuilder: a dialog with a message, a
// "don't ask again" switch and confirm / cancel buttons that report the switch and the button.
package com.meizu.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meizu.common.R;

public class PermissionDialogBuilder {

    public interface OnPermissionClickListener {
        void onPerMisssionClick(DialogInterface dialog, boolean isPermissionSwitchChecked,
                                boolean isConfirmButtonClicked);
    }

    private final Activity activity;
    private CharSequence message;
    private boolean cancelable = true;
    private OnPermissionClickListener listener;

    public PermissionDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public PermissionDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public PermissionDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PermissionDialogBuilder setOnPermissonListener(OnPermissionClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The switch starts checked. Either button reports the switch and which button it was.
     */
    public AlertDialog create() {
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        final Switch permissionSwitch = new Switch(activity);
        permissionSwitch.setText(R.string.mc_permission_dialog_switch);
        permissionSwitch.setChecked(true);
        content.addView(messageView);
        content.addView(permissionSwitch);
        return new AlertDialog.Builder(activity)
                .setView(content)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(dialog, permissionSwitch, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(dialog, permissionSwitch, false);
                    }
                })
                .create();
    }

    private void report(DialogInterface dialog, Switch permissionSwitch, boolean confirmed) {
        if (listener != null) {
            listener.onPerMisssionClick(dialog, permissionSwitch.isChecked(), confirmed);
        }
    }
}
