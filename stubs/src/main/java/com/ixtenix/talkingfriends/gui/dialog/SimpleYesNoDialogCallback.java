package com.ixtenix.talkingfriends.gui.dialog;

import com.ixtenix.talkingfriends.MainProxy;

/**
 * Stand-in for the framework's callback of a yes/no dialog: yes answers the dialog, no and
 * cancel cancel it, through the dialog manager.
 */
public class SimpleYesNoDialogCallback {

    protected final MainProxy mainProxy;
    protected final int dialogId;

    public SimpleYesNoDialogCallback(MainProxy mainProxy, int dialogId) {
        this.mainProxy = mainProxy;
        this.dialogId = dialogId;
    }

    public void onYes() {
        mainProxy.getDialogManager().onDialogAnswered(dialogId);
    }

    public void onNo() {
        mainProxy.getDialogManager().onDialogCanceled(dialogId);
    }
}
