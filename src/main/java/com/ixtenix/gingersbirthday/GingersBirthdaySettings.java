/*
 * Application settings built from the main proxy. It sets AppSettings, the main activity and three
 * app-name strings read from string resources of different R classes. It then sets a fallback
 * prefix for asset URLs.
 */
package com.ixtenix.gingersbirthday;

import com.ixtenix.gingersbirthday.settings.AppSettings;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplicationSettings;
import com.qq.e.R;

public class GingersBirthdaySettings extends TalkingFriendsApplicationSettings {

    public GingersBirthdaySettings(MainProxy mainProxy) {
        super();
        setSettings(new AppSettings());
        setMainActivity(mainProxy);
        setAppName(mainProxy.getString(R.string.app_name));
        setAppNameCompact(mainProxy.getString(com.ixtenix.gamewall.R.string.sab_app_name_compact));
        setAppNameCompactShort(mainProxy.getString(com.ixtenix.gingersbirthdayfree.R.string.sab_app_name_compact_short));

        setAssetsURLPrefixFallback("http://cdn.example/android/asset/");
    }

}
