package com.ixtenix.funnetworks.grid;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.ui.PlainScreen;

/**
 * Stand-in for the framework's grid of the maker's other games: a plain page that says so.
 */
public class GridManager {

    public static void openGrid(Activity activity) {
        PlainScreen.show(activity, "Grid of games");
    }

    /** Whether ad buttons carry an "AD" label: the setting showAdLabel. */
    public static boolean shouldShowAdLabel(Context context) {
        return AppConfig.is(context, "showAdLabel");
    }
}
