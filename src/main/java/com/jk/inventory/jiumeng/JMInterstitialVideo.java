/*
 * The one shared JiuMeng interstitial video, which getJMInterstitial here returns;
 * fetchInterstitialVideo loads it and stores the context, and showInterstitialVideo casts that
 * context to Activity, so fetch with an Activity first.
 */
package com.jk.inventory.jiumeng;

import android.content.Context;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.interfaces.AdListener;

public class JMInterstitialVideo extends JMAd {
    private static final JMInterstitialVideo instance = new JMInterstitialVideo();

    private JMInterstitialVideo() {
        super("interstitialVideo");
    }

    public static JMInterstitialVideo getJMInterstitial() {
        return instance;
    }

    public void fetchInterstitialVideo(Context context, AdBase adBase, AdListener listener) {
        fetch(context, adBase, listener);
    }

    public void showInterstitialVideo() {
        show();
    }
}
