package com.ixtenix.promo.news;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the maker's news plugin: its interstitial is a plain dialog of news, with a button
 * to read them and one to close. It reports through NewsProvider's static relays.
 */
public class NewsPlugin {

    private final Activity activity;
    private boolean initialised;
    private boolean loaded;

    public NewsPlugin(Activity activity) {
        this.activity = activity;
    }

    public void initNews() {
        initialised = true;
    }

    public void fetchInterstitialNews() {
        loaded = initialised && !activity.isFinishing();
        activity.runOnUiThread(loaded ? NewsProvider::readyToShow : NewsProvider::loadFailed);
    }

    public void openInterstitialNews() {
        if (!loaded || activity.isFinishing()) {
            NewsProvider.showFailed();
            return;
        }
        loaded = false;
        new AlertDialog.Builder(activity)
                .setTitle("News")
                .setMessage("What is new in the game")
                .setPositiveButton("Read", (dialog, which) -> NewsProvider.onNewsClick())
                .setNegativeButton("Close", null)
                .setOnDismissListener(dialog -> NewsProvider.willClose())
                .show();
        NewsProvider.adShowSuccess();
    }
}
