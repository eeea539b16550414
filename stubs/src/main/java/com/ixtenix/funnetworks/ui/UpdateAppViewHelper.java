package com.ixtenix.funnetworks.ui;

import android.content.Context;

import com.ixtenix.funnetworks.AppConfig;

/**
 * Stand-in for the framework's update prompt helper.
 */
public class UpdateAppViewHelper {

    /** The address of the new version, the setting updateUrl; null when there is none. */
    public static String getUpdateUrl(Context context, boolean clicked) {
        return AppConfig.get(context, "updateUrl");
    }
}
