/*
 * Preference screen for the game that adds its own preferences and debug actions on top of
 * CommonPreferences. Clicks on the debug keys call into the main activity's puzzle, food and item
 * managers, and the localization flag is written into the main activity's preferences file. When
 * launched with the openTimePicker extra, it opens the reminder time dialog at once and closes
 * after it. Changes to dailyReminder or dailyReminderTime reschedule a repeating alarm that
 * broadcasts to SnackReminder, and debug mode shortens the repeat interval to one minute.
 */
package com.ixtenix.gingersbirthday.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.gingersbirthday.food.FoodPack;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.CommonPreferences;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.TimePreference;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Preferences extends CommonPreferences {

    /**
     * Serves both as the checkbox key and as the boolean key written into the main activity's
     * preferences.
     */
    public final static String LOCALIZATION_TESTING = "localizationTesting";

    @Override
    protected void addPreferences() {
        // The app's preferences are added before the common ones, so they come first on the
        // screen.
        addPreferencesFromResource(R.xml.preferences);
        super.addPreferences();
    }

    @Override
    protected void addDebugPreferences() {
        super.addDebugPreferences();
        addPreferencesFromResource(R.xml.debug_preferences);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();

        switch (key){
            case LOCALIZATION_TESTING:{
                // Copies the checkbox state into the file named by the main activity's
                // getPreferencesName().
                if (((CheckBoxPreference)preference).isChecked()) {
                    TalkingFriendsApplication.getMainActivity().getSharedPreferences(TalkingFriendsApplication.getMainActivity().getPreferencesName(), MODE_PRIVATE).edit().putBoolean(LOCALIZATION_TESTING, true).apply();
                } else {
                    TalkingFriendsApplication.getMainActivity().getSharedPreferences(TalkingFriendsApplication.getMainActivity().getPreferencesName(), MODE_PRIVATE).edit().putBoolean(LOCALIZATION_TESTING, false).apply();
                }
                break;
            }
            case "openNextPuzzle":{
                Logger.debug("preferences", "Open Next Puzzle");
                GingersBirthdayApplication.getMainActivity().getProgressPuzzleViewHelper().unlockNextPuzzle();
                break;
            }
            case "unlockAllPuzzles":{
                Logger.debug("preferences", "Unlock All Puzzles");
                GingersBirthdayApplication.getMainActivity().getProgressPuzzleViewHelper().unlockAllPuzzles();
                break;
            }
            case "lockAllPuzzles":{
                Logger.debug("preferences", "Lock All Puzzles");
                GingersBirthdayApplication.getMainActivity().getProgressPuzzleViewHelper().lockAllPuzzles();
                break;
            }
            case "give4Snacks":{
                Logger.debug("preferences", "Give 4 Snacks");
                GingersBirthdayApplication.getMainActivity().getFoodPurchaseHelper().rewardFoodPack(FoodPack.DAILY_REMINDER);
                break;
            }
            case "takeAllSnacks":{
                Logger.debug("preferences", "Take All Snacks");
                // Consumes one item per pass until the count reaches 0, so the loop ends only if
                // each consumedFood call lowers getNumber.
                while(GingersBirthdayApplication.getMainActivity().getFoodManager().getNumber() > 0) {
                    GingersBirthdayApplication.getMainActivity().getFoodManager().consumedFood(-1, true);
                }
                break;
            }
            case "unlockNextSnack":{
                Logger.debug("preferences", "Unlock Next Snack");
                GingersBirthdayApplication.getMainActivity().getGingersItemsManager().unlockNextSnackItem();
                break;
            }
            case "unlockAllSnacks":{
                Logger.debug("preferences", "Unlock All Snacks");
                GingersBirthdayApplication.getMainActivity().getGingersItemsManager().unlockAllSnacks();
                break;
            }
            case "resetSnacks":{
                Logger.debug("preferences", "Reset Snacks");
                GingersBirthdayApplication.getMainActivity().getGingersItemsManager().resetSnacks();
                break;
            }
            case "unlockNextCandle":{
                Logger.debug("preferences", "Unlock Next Candle");
                GingersBirthdayApplication.getMainActivity().getGingersItemsManager().unlockNextCandleItem();
                break;
            }
            case "unlockAllCandles":{
                Logger.debug("preferences", "Unlock All Candles");
                GingersBirthdayApplication.getMainActivity().getGingersItemsManager().unlockAllCandles();
                break;
            }
            case "resetCandles":{
                Logger.debug("preferences", "Reset Candles");
                GingersBirthdayApplication.getMainActivity().getGingersItemsManager().resetCandles();
                break;
            }
            case "unlockNextPuzzleItem":{
                Logger.debug("preferences", "Unlock Next Puzzle Item");
                GingersBirthdayApplication.getMainActivity().getGingersItemsManager().unlockNextPuzzleItem();
                break;
            }
            case "unlockAllPuzzleItems":{
                Logger.debug("preferences", "Unlock All Puzzle Items");
                GingersBirthdayApplication.getMainActivity().getGingersItemsManager().unlockAllItems();
                break;
            }
            // Unknown keys go to the base class and its result is returned, while the handled keys
            // above fall through to return true.
            default:{
                return super.onPreferenceTreeClick(preferenceScreen,preference);
            }
        }

        return true;
    }

    @Override
    public void initPreferences() {
        super.initPreferences();

        // Runs only when the screen was started with openTimePicker set to true.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("openTimePicker", false)) {
            final CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("dailyReminder");
            final TimePreference timePreference = (TimePreference) findPreference("dailyReminderTime");
            // Assumes the list position passed to onItemClick is one past the preference's order.
            final int checkboxPrefId = checkBoxPreference.getOrder() + 1;
            final int timePrefId = timePreference.getOrder() + 1;

			// When the user confirms the time and the reminder is off, a simulated click on the
			// checkbox switches it on. The screen finishes whichever button closed the dialog.
			timePreference.setOnDialogClosed(positiveResult -> {
				if(positiveResult) {
					if(!checkBoxPreference.isChecked()) {
						getPreferenceScreen().onItemClick(null, null, checkboxPrefId, 0);
					}

				}
				finish();
			});
			// A simulated click on the time preference opens its dialog.
			getPreferenceScreen().onItemClick(null, null, timePrefId, 0);
        }
    }

    /**
     * Builds today's date at hour:minute:00, cancels any earlier alarm for SnackReminder, then
     * sets a repeating wakeup alarm unless disable is true. A time already past today starts one
     * interval later: at 18:00, a request for 9:30 first fires tomorrow at 9:30, or at 9:31 today
     * in debug mode.
     */
    public static void setAlarm(Context context, int hour, int minute, boolean disable) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);

        Intent intent = new Intent(context, SnackReminder.class);
        // Request code 0 and flags 0 on the same intent give a PendingIntent matching the earlier
        // one, which lets cancel remove the old alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        am.cancel(sender);

        if(!disable) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, (c.getTimeInMillis() < System.currentTimeMillis()) ? (c.getTimeInMillis() + getInterval(context)) : c.getTimeInMillis(), getInterval(context), sender);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A list preference shows its chosen entry as its summary.
        Preference pref = findPreference(key);
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            pref.setSummary(listPref.getEntry());
        }

        if (key.equals("dailyReminder") || key.equals("dailyReminderTime")) {
            Calendar c = new GregorianCalendar();
            // Falls back to TimePreference's default time when none is stored.
            c.setTimeInMillis(sharedPreferences.getLong("dailyReminderTime", TimePreference.getDefaultTime().getTimeInMillis()));
            // The reminder counts as off when the key is missing.
            boolean disable = !sharedPreferences.getBoolean("dailyReminder", false);
            setAlarm(this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), disable);
        }
    }


    /**
     * Reads debugMode from the package's default preferences file: true gives 60000 ms (one
     * minute), otherwise one day.
     */
    public static long getInterval(Context context) {
        return (!context.getSharedPreferences(context.getPackageName()+"_preferences", MODE_PRIVATE).getBoolean("debugMode", false))
                ?
                AlarmManager.INTERVAL_DAY
                :
                60000;
    }

    @Override
    protected boolean isPaidUser() {
        // Paid status comes from the main activity's billing object.
        return GingersBirthdayApplication.getMainActivity().getFelisBilling().isPaidUser();
    }
}
