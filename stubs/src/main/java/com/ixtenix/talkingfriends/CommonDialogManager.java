package com.ixtenix.talkingfriends;

import android.app.Dialog;

import com.ixtenix.engine.Engine;

/**
 * Stand-in for the framework's dialog manager: one dialog at a time; a dialog handed in with its
 * id is shown, and its answer or cancel ends it. A soft pause stops the engine while the dialog
 * shows; an intrusive dialog may not be cancelled by a touch outside.
 */
public class CommonDialogManager {

    protected final MainProxy mainProxy;
    protected boolean intrusive = true;
    protected boolean softPause = true;
    protected boolean softResume = true;
    private Dialog shown;

    public CommonDialogManager(MainProxy mainProxy) {
        this.mainProxy = mainProxy;
    }

    public Dialog checkAndOpenDialog(int id, Dialog dialog) {
        if (dialog == null) {
            return null;
        }
        return checkAndOpenDialogAfterSwitch(id, dialog);
    }

    /** False while another dialog shows. */
    protected boolean checkAndOpenDialogBeforeSwitch(int id, Dialog dialog) {
        return shown == null || !shown.isShowing();
    }

    protected Dialog checkAndOpenDialogAfterSwitch(int id, Dialog dialog) {
        dialog.setCanceledOnTouchOutside(!intrusive);
        dialog.setOnCancelListener(d -> onDialogCanceled(id));
        if (softPause) {
            Engine.getEngine().pause();
        }
        shown = dialog;
        dialog.show();
        return dialog;
    }

    public void onDialogAnswered(int id) {
        onDialogAnsweredAfterSwitch(id);
    }

    protected void onDialogAnsweredAfterSwitch(int id) {
        end();
    }

    public void onDialogCanceled(int id) {
        onDialogCanceledAfterSwitch(id);
    }

    protected void onDialogCanceledAfterSwitch(int id) {
        end();
    }

    private void end() {
        if (shown != null) {
            shown.dismiss();
            shown = null;
        }
        Engine.getEngine().resume();
    }
}
