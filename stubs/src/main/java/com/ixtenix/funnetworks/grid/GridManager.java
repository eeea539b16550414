package com.ixtenix.funnetworks.grid;

import android.content.Context;

import com.ixtenix.funnetworks.AppConfig;

/**
 * Stand-in for the framework's grid of the maker's other games.
 */
public class GridManager {

    /** Whether ad buttons carry an "AD" label: the setting showAdLabel. */
    public static boolean shouldShowAdLabel(Context context) {
        return AppConfig.is(context, "showAdLabel");
    }
}
