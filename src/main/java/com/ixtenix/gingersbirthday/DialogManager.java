/*
 * Game-specific dialog manager. It handles the push notification dialog, the reminder offer and
 * the multipack purchase dialog itself and passes every other id to the parent. Opening first
 * calls checkAndOpenDialogBeforeSwitch and returns null if that refuses. The inherited intrusive,
 * softPause and softResume flags are changed per case before the after-switch hooks run.
 */
package com.ixtenix.gingersbirthday;

import android.app.Dialog;

import com.ixtenix.gingersbirthday.options.DailyReminderHelper;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.CommonDialogManager;
import com.ixtenix.talkingfriends.gui.dialog.CommonYesNoDialogFactory;
import com.ixtenix.talkingfriends.gui.dialog.SimpleYesNoDialogCallback;

public class DialogManager extends CommonDialogManager {
    private final DailyReminderHelper dailyReminderHelper;

    public DialogManager(Main mainProxy) {
        super(mainProxy);
        // Shares the main proxy so the yes callback of the reminder offer can open the time
        // picker.
        this.dailyReminderHelper = new DailyReminderHelper(mainProxy);
    }

    @Override
    public Dialog checkAndOpenDialog(int answer, Dialog dialog) {
        Dialog dlg;
        if (!checkAndOpenDialogBeforeSwitch(answer, dialog)) {
            return null;
        }

        switch (answer) {
            case -1:
                // push notification registration dialog
                dlg = super.checkAndOpenDialog(answer, dialog);
                // The push subscription is marked as asked only if the parent actually produced a
                // dialog.
                if (dlg != null) {
                    ((Main) mainProxy)
                            .setAlreadyAskedForPushNotificationSubscriptionOrSubscriptionChanged();
                }
                break;
            case -20:
                // reminder offer dialog
                SimpleYesNoDialogCallback callback = new SimpleYesNoDialogCallback(mainProxy, answer) {
                    @Override
                    public void onYes() {
                        super.onYes();
                        // Answering yes runs the default yes handling first and then opens the
                        // reminder time picker.
                        dailyReminderHelper.showDailyRewardReminderTimePicker(true);
                    }
                };

                dlg = CommonYesNoDialogFactory.createO7Dialog(
                        mainProxy,
                        R.string.reminder_title,
                        R.string.reminder_offer_dialog,
                        callback
                );

                // Both flags are set before checkAndOpenDialogAfterSwitch, which receives the
                // built dialog and whose result replaces dlg.
                intrusive = false;
                softPause = false;

                dlg = checkAndOpenDialogAfterSwitch(answer, dlg);

                break;
            default:
                dlg = super.checkAndOpenDialog(answer, dialog);
                break;
        }

        return dlg;
    }

    @Override
    public void onDialogAnswered(int answer) {
        // intrusive is cleared for every answer, before the dispatch.
        intrusive = false;
        switch (answer) {
            case -20: {
                onDialogAnsweredAfterSwitch(answer);
                break;
            }
            default: {
                super.onDialogAnswered(answer);
                break;
            }
        }
    }

    @Override
    public void onDialogCanceled(int answer) {
        softResume = false;
        switch (answer) {
            // The multipack case re-enables clicks on food items and then falls through to the
            // same cancel hook the reminder offer uses.
            case -230:
                // buy multipack dialog
                ((Main) mainProxy).getFoodBuyViewHelper().setFoodBuyItemClickEnabled(true);
                // fall through
            case -20:
                onDialogCanceledAfterSwitch(answer);
                break;
            default:
                super.onDialogCanceled(answer);
                break;
        }
    }
}
