/*
 * Handles the two actions fired from the options menu: settings opens the Preferences screen and
 * waits for its result, the reminder opens its time picker without one, and the options view is
 * hidden after either.
 */
package com.ixtenix.gingersbirthday.options;

import android.content.Intent;

import com.ixtenix.gingersbirthday.activity.Preferences;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;

/**
 * The options' state: it opens the settings screen or the reminder's time picker, and the
 * options close.
 */
public class GingersBirthdayOptionsState extends UiState {

    public enum Action implements UiAction {
        SETTINGS, DAILY_REMINDER
    }

    private final GingersBirthdayOptionsViewHelper viewHelper;
    private final DailyReminderHelper dailyReminderHelper;
    private final MainProxy mainProxy;

    public GingersBirthdayOptionsState(GingersBirthdayOptionsViewHelper viewHelper,
            DailyReminderHelper dailyReminderHelper, MainProxy mainProxy) {
        this.viewHelper = viewHelper;
        this.dailyReminderHelper = dailyReminderHelper;
        this.mainProxy = mainProxy;
    }

    @Override
    public void onAction(UiAction action, Object arg, UiState caller) {
        // The cast expects this state's own Action enum, whose values are the ones the options
        // menu fires.
        switch ((Action) action) {
            case SETTINGS:
                // The result tells the game to refresh what the settings change.
                mainProxy.startActivityForResult(new Intent(mainProxy, Preferences.class),
                        DailyReminderHelper.PREFERENCES_REQUEST_CODE);
                break;
            case DAILY_REMINDER:
                // false: from the menu no result is awaited, unlike the path from the reminder
                // offer.
                dailyReminderHelper.showDailyRewardReminderTimePicker(false);
                break;
            default:
                throwOnUnknownAction(action, caller);
        }
        // Runs after either action, so the menu closes whichever screen opens.
        viewHelper.hide();
    }
}
