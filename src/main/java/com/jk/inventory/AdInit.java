package com.jk.inventory;

import android.app.Activity;

import com.jk.inventory.interfaces.AdInitListener;
import com.jk.inventory.manager.AdInitManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

/**
 * The ad SDK's start: it takes the app's key and channel, reads the ad server's address from the
 * setting jk_ad_host and lets AdInitManager ask the server.
 */
public class AdInit {
    private static AdInit instance;
    private static String appKey;
    private static String channelId;
    private final Activity activity;

    private AdInit(Activity activity) {
        this.activity = activity;
        StringUtils.HOST = activity.getString(R.string.jk_ad_host);
    }

    public static AdInit getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new AdInit(activity);
        }
        return instance;
    }

    public void init(String appKey, String channelId, AdInitListener listener) {
        AdInit.appKey = appKey;
        AdInit.channelId = channelId;
        AdInitManager.init(activity, listener);
    }

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannelId() {
        return channelId;
    }
}
