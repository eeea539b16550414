/*
 * Builds a non-cancelable alert listing the runtime permissions registered with
 * PrivacyAgreementToolSupport, each under its system label, before they are requested. The only
 * way out is the positive button. That button hands the dialog to the listener set with
 * setOnPermissionListener, which decides what follows.
 */
package com.bradedex.demand.agreement.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.bradedex.privacy.agreement.R;

/**
 * Explains the permissions the game will ask for, before it asks; its button goes on.
 */
public class PermissionTipDialog {

    public interface OnPermissionListener {
        void onConfirm(Dialog dialog);
    }

    private final AlertDialog dialog;
    private OnPermissionListener listener;

    public PermissionTipDialog(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getString(R.string.permission_tip));
        String[] permissions = PrivacyAgreementToolSupport.init(activity).getPermissions();
        // With no registered permissions the dialog shows just the tip text.
        for (String permission : permissions == null ? new String[0] : permissions) {
            text.append("\n• ").append(label(activity, permission));
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_tip_title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_tip_ok, (d, which) -> {
                    // Without a listener the button only closes the dialog.
                    if (listener != null) {
                        listener.onConfirm((Dialog) d);
                    }
                })
                .create();
    }

    private static CharSequence label(Activity activity, String permission) {
        try {
            PermissionInfo info = activity.getPackageManager().getPermissionInfo(permission, 0);
            return info.loadLabel(activity.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            // A permission this device does not define is shown by its raw name.
            return permission;
        }
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void setOnPermissionListener(OnPermissionListener listener) {
        this.listener = listener;
    }
}
