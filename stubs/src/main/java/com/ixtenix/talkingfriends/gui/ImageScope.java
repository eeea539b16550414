package com.ixtenix.talkingfriends.gui;

import android.app.Activity;

/**
 * Stand-in for the framework's scope of the images a popup loads; clear() lets them go.
 */
public class ImageScope {

    private final Activity activity;

    public ImageScope(Activity activity) {
        this.activity = activity;
    }

    public void clear() {
    }
}
