package com.ixtenix.felis.navigation;

import android.content.Context;

/**
 * Stand-in for the maker's navigation between its screens.
 */
public class FelisNavigation {

    private final Context context;

    private FelisNavigation(Context context) {
        this.context = context;
    }

    public static FelisNavigation getInstance(Context context) {
        return new FelisNavigation(context);
    }

    public Context getContext() {
        return context;
    }
}
