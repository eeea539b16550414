/*
 * Device helpers: converting dip to pixels, and reading the device's ANDROID_ID.
 */
package com.jk.inventory.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before truncation rounds the result: 10 dip at density 1.5 gives 15.5, so 15;
        // 3 dip at 2.75 gives 8.75, so 8.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
