package com.ixtenix.gamewall;

import android.app.Activity;

import com.ixtenix.funnetworks.ui.PlainScreen;

/**
 * Stand-in for the maker's gamewall: a plain page that says so.
 */
public class GameWall {

    public static void open(Activity activity) {
        PlainScreen.show(activity, "Gamewall");
    }
}
