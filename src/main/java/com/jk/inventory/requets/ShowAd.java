/*
 * Shows ads that NetManager.requestAd has already fetched. Each method reads the last cached reply
 * for the ad type from AdJsonDao, parses it again into AdBase and calls the show step of the
 * matching component. showAd handles interstitial, video and splash ads. Banners go through
 * showBanner, which returns a View for the caller to place.
 */
package com.jk.inventory.requets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jk.inventory.SQLite.AdJsonDao;
import com.jk.inventory.activity.JKActivity;
import com.jk.inventory.banner.BannerView;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.jiumeng.JMBanner;
import com.jk.inventory.jiumeng.JMInterstitial;
import com.jk.inventory.jiumeng.JMInterstitialVideo;
import com.jk.inventory.jiumeng.JMSplash;
import com.jk.inventory.jiumeng.JMVideo;
import com.jk.inventory.json.ParseJsonUtils;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class ShowAd {

    private static FrameLayout bannerAdView;
    private static AdJsonDao mAdJsonDao;

    /**
     * 根据广告类型显示广告
     */
    public static void showAd(AdType adStyle, Context context) {
        // Created lazily with the application context and shared by both methods.
        if (mAdJsonDao == null) {
            mAdJsonDao = new AdJsonDao(context.getApplicationContext());
        }

        String s = mAdJsonDao.queryData(String.valueOf(adStyle.getValues()));
        // Nothing cached for this type means requestAd has not yet succeeded for it, so there is
        // nothing to show.
        if (TextUtils.isEmpty(s)) {
            Log.d("jkad","no fetch ad");
            return;
        }
        AdBase base = ParseJsonUtils.parseAdJson(s,context);
        if (adStyle.getValues() == AdType.AD_INTERSTITIAL.getValues()) {
            if (base.advertId == StringUtils.AD_JIUMENG) {
                if (base.cscreenType == StringUtils.INTERSTITIAL_VIDEO){
                    JMInterstitialVideo.getJMInterstitial().showInterstitialVideo();
                }else{
                    JMInterstitial.getJMInterstitial().showInterstitial();
                }
            } else {
                // Non-AD_JIUMENG interstitials are shown in JKActivity, with the AdBase passed as
                // the adbase extra. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it,
                // and SINGLE_TOP reuses an instance already on top.
                Intent intent = new Intent();
                intent.putExtra("adbase",base);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(context, JKActivity.class);
                context.startActivity(intent);
            }

        } else if (adStyle.getValues() == AdType.AD_VIDEO.getValues()) {
            if (base.advertId == StringUtils.AD_JIUMENG) {
                JMVideo.getJMVideo().showVideo();
            }

        } else if (adStyle.getValues() == AdType.AD_FULLSCREEN.getValues()) {
            // 全屏广告不做处理
        } else if (adStyle.getValues() == AdType.AD_SPLASH.getValues()) {
            if (base.advertId == StringUtils.AD_JIUMENG) {
                // Splash needs an Activity, so the context is cast here and any other context type
                // fails.
                JMSplash.getJMSplash().showSplash((Activity) context);
            }

        }
    }

    /**
     * Never returns null: an empty View is returned when no reply is cached or the component has
     * no banner view yet.
     */
    public static View showBanner(AdType adStyle,Context context) {
        if (mAdJsonDao == null) {
            mAdJsonDao = new AdJsonDao(context.getApplicationContext());
        }
        View view = null;

        String s = mAdJsonDao.queryData(String.valueOf(adStyle.getValues()));
        if (TextUtils.isEmpty(s)) {
            LogUtils.d(" showBanner   json  is  null");
            return new View(context);
        }
        AdBase base = ParseJsonUtils.parseAdJson(s,context);
        if (base.advertId == StringUtils.AD_JIUMENG) {
            view = JMBanner.getJMBanner().showBanner();
        } else {
            view = BannerView.getInstance().getBannerView();

        }
        if (view == null) {
            view = new View(context);
        }
        return view;
    }

}
