/*
 * Application class that runs the parent ad application's setup first. It then starts Bugsnag
 * error reporting only when the fixed store name contains the configured store string.
 */
package com.ixtenix.gingersbirthday;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bugsnag.android.Bugsnag;
import com.bradedex.demand.ChinaAdApplication;
import com.ixtenix.gingersbirthdayfree.R;

public class CpsApplication extends ChinaAdApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        try {
            if("momoyu".contains(getResources().getString(R.string.china_store))) {
                // Reads the API key from the manifest meta-data; if the key is empty or missing,
                // Bugsnag.start(this) is used without an explicit key.
                String bugGly = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.bugsnag.android.API_KEY");
                if(TextUtils.isEmpty(bugGly)) {
                    Bugsnag.start(this);
                } else {
                    Bugsnag.start(this, bugGly);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be found, the stack trace is printed and reporting stays
            // off.
            e.printStackTrace();
        }
    }

}
