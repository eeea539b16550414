/*
 * Offers one fetch and one show call per ad style, all through a single shared instance. Each
 * getAdManagement call rebinds that instance to the activity passed, so later fetch and show calls
 * use the latest one. A fetch sends the ad style, the channel id stored by AdInit.init and the
 * device id to NetManager, with the caller's listener; before AdInit.init the channel id is still
 * null.
 */
package com.jk.inventory;

import android.app.Activity;
import android.view.View;

import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.AdVideoListener;
import com.jk.inventory.manager.AdInitManager;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.requets.ShowAd;
import com.jk.inventory.utils.DeviceInfo;

/**
 * The ad SDK's front: it asks the ad server for an ad of each style and shows the one fetched.
 */
public class AdManagement {
    private static AdManagement instance;
    private Activity activity;

    public static AdManagement getAdManagement(Activity activity) {
        if (instance == null) {
            instance = new AdManagement();
        }
        // Set on every call, not just the first, so an instance from a finished activity is moved
        // to the current one.
        instance.activity = activity;
        return instance;
    }

    public void fetchSplash(AdListener listener) {
        fetch(AdType.AD_SPLASH, listener);
    }

    public void showSplash() {
        ShowAd.showAd(AdType.AD_SPLASH, activity);
    }

    public void fetchBanner(AdListener listener) {
        fetch(AdType.AD_BANNER, listener);
    }

    public View showBanner() {
        return ShowAd.showBanner(AdType.AD_BANNER, activity);
    }

    public void fetchInterstitial(AdListener listener) {
        fetch(AdType.AD_INTERSTITIAL, listener);
    }

    public void showInterstitial() {
        ShowAd.showAd(AdType.AD_INTERSTITIAL, activity);
    }

    public void fetchVideo(AdVideoListener listener) {
        fetch(AdType.AD_VIDEO, listener);
    }

    public void showVideo() {
        ShowAd.showAd(AdType.AD_VIDEO, activity);
    }

    /** A receiver that was never registered, or was registered elsewhere, is left alone. */
    public void unRegistersRecever() {
        try {
            AdInitManager.unRegistersRecever(activity);
        } catch (IllegalArgumentException e) {
            // not registered with this activity
        }
    }

    private void fetch(AdType adType, Object listener) {
        // The listener is passed as Object so that the banner, splash, interstitial and video
        // fetches share this one path.
        NetManager.getAdManagement(activity).requestAd(adType, AdInit.getChannelId(), DeviceInfo.getDeviceId(activity), listener);
    }
}
