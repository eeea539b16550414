/*
 * Full-screen activity that shows an interstitial ad for the AdBase passed in the "adbase" extra.
 * It picks the big or small layout from the ad's screen type and reports a show event when it
 * resumes.
 */
package com.jk.inventory.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jk.inventory.View.InterstitialView;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class JKActivity extends Activity {
    private AdBase adBase;
    private View mView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because a missing one leaves adBase null and the next line
        // fails.
        adBase = (AdBase) getIntent().getSerializableExtra("adbase");
        if (adBase.cscreenType == StringUtils.INTERSTITIAL_BIG) {
           mView = InterstitialView.getInstance().getBigInterstitial(this);
        } else {
            mView = InterstitialView.getInstance().getSmallInterstitial(this);
        }
        setContentView(mView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adBase.adStyle == AdType.AD_INTERSTITIAL.getValues()){
            // The show event is sent on every resume, so returning to this activity reports the
            // show again.
            NetManager.getAdManagement(this).sendEventToServer(AdType.AD_INTERSTITIAL,adBase,null,StringUtils.ADEVEN_AD_SHOW);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d("keyCode = " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the Back key from closing the ad.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
