/*
 * Holds app name constants and the list of drawable resources used for the offline banner.
 */
package com.ixtenix.gingersbirthday;

import com.ixtenix.gingersbirthdayfree.R;

public final class AppVersion {

    public static final String APP_NAME_COMPACT = "GingersBirthdayFree";
    public static final String APP_NAME_COMPACT_SHORT = "GingersBirthday";

    public static int[] offlineBannerResources = { R.drawable.offline_banner };
}
