package com.ixtenix.talkingfriends;

import android.app.Application;
import android.preference.PreferenceManager;

import com.ixtenix.engine.Engine;
import com.ixtenix.talkingfriends.event.EventBus;

/**
 * Stand-in for the framework's application: it knows the running game activity and starts the
 * framework's singletons afresh.
 */
public class TalkingFriendsApplication extends Application {

    private static final int SAMPLE_RATE = 22050;

    private static TalkingFriendsApplication instance;
    private static MainProxy mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainActivity = null;
        EventBus.reset();
        Engine.reset();
    }

    public static TalkingFriendsApplication getInstance() {
        return instance;
    }

    public static MainProxy getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainProxy activity) {
        mainActivity = activity;
    }

    /** The sample rate of the game's sounds. */
    public static int getsRate() {
        return SAMPLE_RATE;
    }

    /** The "debugMode" setting of the settings screen. */
    public static boolean isInDebugMode() {
        return PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("debugMode", false);
    }
}
