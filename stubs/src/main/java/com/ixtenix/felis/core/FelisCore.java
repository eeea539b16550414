package com.ixtenix.felis.core;

import android.content.SharedPreferences;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.UUID;

/**
 * Stand-in for the maker's core library: analytics that log their events, and the install's user
 * id, made once and kept in the settings.
 */
public class FelisCore {

    public static class Analytics {
        public void logEvent(Object event) {
            Logger.debug("Analytics", String.valueOf(event));
        }
    }

    public static class EnvironmentInfo {
        public String getUid() {
            SharedPreferences prefs = TalkingFriendsApplication.getInstance().getSharedPreferences("felis", 0);
            String uid = prefs.getString("uid", null);
            if (uid == null) {
                uid = UUID.randomUUID().toString();
                prefs.edit().putString("uid", uid).apply();
            }
            return uid;
        }
    }

    private static final Analytics analytics = new Analytics();
    private static final EnvironmentInfo environmentInfo = new EnvironmentInfo();

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static EnvironmentInfo getEnvironmentInfo() {
        return environmentInfo;
    }
}
