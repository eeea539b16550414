/*
 * Checks the options page, the daily reminder and nearby dialogs against a running game whose
 * activity is started before and destroyed after each test. Options are found by label on the
 * topmost view in the content frame, and the reminder is followed through the alarm manager and
 * notification manager shadows. The reminder tests share the dailyReminder preference key, which
 * the preference checkbox, the time picker and SnackReminder all read or write. Simulated time is
 * moved forward with run so that posted work and delays, such as the age notice closing itself,
 * complete before the checks.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.run;
import static com.ixtenix.gingersbirthday.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtenix.gingersbirthday.activity.ChinaAgeRemindActivity;
import com.ixtenix.gingersbirthday.activity.Preferences;
import com.ixtenix.gingersbirthday.activity.SnackReminder;
import com.ixtenix.gingersbirthdayfree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsAndRemindersTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startGame() {
        controller = GameTestSupport.startGame();
        main = controller.get();
    }

    @After
    public void endGame() {
        controller.destroy();
    }

    /**
     * Looks only at the last child of the content frame, where the options page is expected to sit
     * on top, and scans its direct children; a nested button is not found, and no match throws an
     * AssertionError naming the label.
     */
    private Button optionButton(String label) {
        ViewGroup content = main.findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof Button && ((Button) page.getChildAt(i)).getText().toString().equals(label)) {
                return (Button) page.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + label);
    }

    private AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void infoButtonShowsTheOptionsWhichLeadToTheSettings() {
        // Tapping the info button is what builds the options page that optionButton then searches.
        tap(main.findViewById(com.ixtenix.talkingfriends.R.id.buttonInfo));
        GameTestSupport.screenshot(main, "options");
        optionButton(main.getString(R.string.options_settings)).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Preferences.class.getName(), started.intent.getComponent().getClassName());
        // The settings screen is started for a result, with request code 12.
        assertEquals(12, started.requestCode);
    }

    @Test
    public void turningTheReminderOnSchedulesTheAlarmAndOffCancelsIt() {
        // A fully set up Preferences activity is needed so findPreference can reach the
        // dailyReminder checkbox.
        Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
        CheckBoxPreference reminder = (CheckBoxPreference) preferences.findPreference("dailyReminder");
        // Checking the box must schedule an alarm whose pending intent targets SnackReminder;
        // unchecking it must leave no scheduled alarm at all.
        reminder.setChecked(true);
        assertEquals(SnackReminder.class.getName(),
                shadowOf(shadowOf(alarms()).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        reminder.setChecked(false);
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
    }

    @Test
    public void theAlarmPostsTheReminderAndGivesItsSnacksOnceADay() {
        // The reminder flag is written with commit, which stores it synchronously, so the receiver
        // reads it as on.
        main.getSharedPreferences(main.getPreferencesName(), 0).edit().putBoolean("dailyReminder", true).commit();
        new SnackReminder().onReceive(main, new Intent());
        // Advances simulated time so that work the receiver posts, such as the notification, is
        // done before the checks.
        run(100);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // 1232 is the notification id the reminder is posted under.
        assertNotNull(shadowOf(notifications).getNotification(1232));
        // With 8 snacks at start, as the snack game tests expect, reaching 12 means the first
        // reminder adds 4.
        assertEquals(12, main.getFoodManager().getNumber());

        // A second alarm on the same day leaves the count at 12, so the snacks are given at most
        // once a day.
        new SnackReminder().onReceive(main, new Intent());
        run(100);
        assertEquals(12, main.getFoodManager().getNumber());
    }

    @Test
    public void reminderOfferYesOpensTheTimePickerWhichTurnsTheReminderOn() {
        Dialog offer = main.checkAndOpenDialog(-20);
        assertTrue(offer.isShowing());
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Yes starts Preferences for a result with openTimePicker set, and that same intent is
        // then used to launch the picker screen.
        assertTrue(started.intent.getBooleanExtra("openTimePicker", false));

        ActivityController<Preferences> picker = Robolectric.buildActivity(Preferences.class, started.intent).setup();
        // Starting Preferences with that extra opens the time dialog straight away, so it is the
        // latest dialog shown.
        AlertDialog timeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(timeDialog.isShowing());
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        // Confirming the time must turn the reminder on, finish the Preferences activity and leave
        // an alarm scheduled.
        assertTrue(main.getSharedPreferences(main.getPreferencesName(), 0).getBoolean("dailyReminder", false));
        assertTrue(picker.get().isFinishing());
        assertNotNull(shadowOf(alarms()).peekNextScheduledAlarm());
    }

    @Test
    public void cancellingTheMultipackDialogEnablesTheShopRowsAgain() {
        // Shop rows are disabled first so the check can show that cancelling dialog -230 turns
        // them back on.
        main.getFoodBuyViewHelper().setFoodBuyItemClickEnabled(false);
        main.getDialogManager().onDialogCanceled(-230);
        assertTrue(main.getFoodBuyViewHelper().getFoodBuyItemClickEnabled());
    }

    @Test
    public void theAgeNoticeShowsAtStartAndClosesAfterHideSp() {
        // The age notice is started while the game starts up, so it is already the next activity
        // recorded on the application shadow.
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChinaAgeRemindActivity.class.getName(), notice.getComponent().getClassName());
        ChinaAgeRemindActivity activity = Robolectric.buildActivity(ChinaAgeRemindActivity.class, notice).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.title_text)).getText().toString().contains(main.getString(R.string.app_name)));
        assertFalse(activity.isFinishing());
        // The notice closes itself after a delay; 5200 ms of simulated time must be enough for it
        // to be finishing.
        run(5200);
        assertTrue(activity.isFinishing());
    }
}
