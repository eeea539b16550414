package com.ixtenix.talkingfriends;

import com.ixtenix.talkingfriends.settings.BaseSettings;

/**
 * Stand-in for the framework's application settings, which the game gives at start: its
 * settings, its main activity, its names and its asset address. The last ones made are the
 * current ones.
 */
public class TalkingFriendsApplicationSettings {

    private static TalkingFriendsApplicationSettings current;

    private BaseSettings settings;
    private String appName;
    private String appNameCompact;
    private String appNameCompactShort;
    private String assetsURLPrefixFallback;

    public TalkingFriendsApplicationSettings() {
        current = this;
    }

    public static TalkingFriendsApplicationSettings getCurrent() {
        return current;
    }

    /** Whether the game takes push messages; true when it gave no settings. */
    public static boolean allowPush() {
        return current == null || current.settings == null || current.settings.allowPush();
    }

    public void setSettings(BaseSettings settings) {
        this.settings = settings;
    }

    public void setMainActivity(MainProxy mainProxy) {
        TalkingFriendsApplication.setMainActivity(mainProxy);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppNameCompact(String appNameCompact) {
        this.appNameCompact = appNameCompact;
    }

    public void setAppNameCompactShort(String appNameCompactShort) {
        this.appNameCompactShort = appNameCompactShort;
    }

    public void setAssetsURLPrefixFallback(String assetsURLPrefixFallback) {
        this.assetsURLPrefixFallback = assetsURLPrefixFallback;
    }

}
