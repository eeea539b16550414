package com.ixtenix.gingersbirthday.options;

import android.content.Intent;

import com.ixtenix.gingersbirthday.activity.Preferences;
import com.ixtenix.talkingfriends.MainProxy;

/**
 * Opens the time picker of the daily snack reminder on the settings screen, which turns the
 * reminder on when a time is chosen.
 */
public class DailyReminderHelper {

    /**
     * The request code of the settings screen. Its result tells the game that the settings may
     * have changed.
     */
    public static final int PREFERENCES_REQUEST_CODE = 12;

    private final MainProxy mainProxy;

    public DailyReminderHelper(MainProxy mainProxy) {
        this.mainProxy = mainProxy;
    }

    /**
     * From the reminder offer the game waits for the screen's result, so that the offer goes
     * away once the reminder is on.
     */
    public void showDailyRewardReminderTimePicker(boolean fromOffer) {
        Intent intent = new Intent(mainProxy, Preferences.class);
        intent.putExtra("openTimePicker", true);
        if (fromOffer) {
            mainProxy.startActivityForResult(intent, PREFERENCES_REQUEST_CODE);
        } else {
            mainProxy.startActivity(intent);
        }
    }
}
