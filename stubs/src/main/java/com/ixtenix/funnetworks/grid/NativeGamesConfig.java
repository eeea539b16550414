package com.ixtenix.funnetworks.grid;

import android.content.Context;

import com.ixtenix.funnetworks.AppConfig;

/**
 * Stand-in for the framework's configuration of the maker's store.
 */
public class NativeGamesConfig {

    /** The store's page, the setting shopHtmlUrl; null when there is no store. */
    public static String getShopHtmlUrl(Context context) {
        return AppConfig.get(context, "shopHtmlUrl");
    }
}
