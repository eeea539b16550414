package com.ixtenix.talkingfriends.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;

import com.ixtenix.talkingfriends.MainProxy;

/**
 * Stand-in for the framework's yes/no dialogs.
 */
public class CommonYesNoDialogFactory {

    public static Dialog createO7Dialog(MainProxy mainProxy, int titleRes, int messageRes,
            final SimpleYesNoDialogCallback callback) {
        return new AlertDialog.Builder(mainProxy)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> callback.onYes())
                .setNegativeButton(android.R.string.no, (dialog, which) -> callback.onNo())
                .create();
    }
}
