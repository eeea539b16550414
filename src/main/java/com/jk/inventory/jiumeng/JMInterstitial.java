/*
 * The one shared JiuMeng interstitial: fetchInterstitial loads it and stores the context and
 * listener, replacing earlier ones; showInterstitial casts that context to Activity, so the fetch
 * needs an Activity.
 */
package com.jk.inventory.jiumeng;

import android.content.Context;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.interfaces.AdListener;

public class JMInterstitial extends JMAd {
    private static final JMInterstitial instance = new JMInterstitial();

    private JMInterstitial() {
        super("interstitial");
    }

    public static JMInterstitial getJMInterstitial() {
        return instance;
    }

    public void fetchInterstitial(Context context, AdBase adBase, AdListener listener) {
        fetch(context, adBase, listener);
    }

    public void showInterstitial() {
        show();
    }
}
