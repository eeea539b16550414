package com.ixtenix.talkingfriends;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.util.NotifyMessageQueue;

/**
 * Stand-in for the framework's game activity base: the UI handler, the settings file, the event
 * bus and the queue of notify messages.
 */
public abstract class MainProxy extends Activity {

    public static NotifyMessageQueue messageQueue = new NotifyMessageQueue();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TalkingFriendsApplication.setMainActivity(this);
        messageQueue = new NotifyMessageQueue();
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /** The settings file, the same one the settings screen writes. */
    public String getPreferencesName() {
        return getPackageName() + "_preferences";
    }

    public EventBus getEventBus() {
        return EventBus.getInstance();
    }

    /** Shows an interstitial ad of the placement, when one is loaded. */
    public void showInterstitial(String placement, String screen) {
    }
}
