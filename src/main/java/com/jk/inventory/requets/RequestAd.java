/*
 * Routes a parsed AdBase to the component that loads it, choosing first by adStyle and then by
 * whether advertId equals StringUtils.AD_JIUMENG.
 */
package com.jk.inventory.requets;

import android.content.Context;

import com.jk.inventory.View.InterstitialView;
import com.jk.inventory.banner.BannerView;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.AdVideoListener;
import com.jk.inventory.jiumeng.JMBanner;
import com.jk.inventory.jiumeng.JMInterstitial;
import com.jk.inventory.jiumeng.JMInterstitialVideo;
import com.jk.inventory.jiumeng.JMSplash;
import com.jk.inventory.jiumeng.JMVideo;
import com.jk.inventory.manager.AdInitManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class RequestAd {

    /**
     * 广告请求处理
     */
    public static void fetchAd(Context context, AdBase adBase, Object... listener) {
        // While the last init post has failed, nothing is loaded and no listener is called, so
        // callers waiting on listener[0] get no reply.
        if (!AdInitManager.inInitSuccess){
            LogUtils.d("Init fail");
            return;
        }
        LogUtils.d("fetchAd :"+adBase.adStyle);
        // Banner and interstitial fall back to BannerView and InterstitialView when advertId is
        // not AD_JIUMENG. Video and splash are handled only for AD_JIUMENG, and full-screen ads
        // and unknown styles are ignored.
        if (adBase.adStyle == AdType.AD_BANNER.getValues()) {
            if (adBase.advertId == StringUtils.AD_JIUMENG) {
                JMBanner.getJMBanner().fetchBanner(context, adBase, (AdListener) listener[0]);
            } else {
                BannerView.getInstance().initBannerView(context, adBase, (AdListener) listener[0]);
            }

        } else if (adBase.adStyle == AdType.AD_INTERSTITIAL.getValues()) {
            if (adBase.advertId == StringUtils.AD_JIUMENG) {
                // AD_JIUMENG interstitials split on cscreenType: INTERSTITIAL_VIDEO goes to
                // JMInterstitialVideo and any other value to JMInterstitial. ShowAd uses the same
                // split when showing.
                if (adBase.cscreenType == StringUtils.INTERSTITIAL_VIDEO){
                    JMInterstitialVideo.getJMInterstitial().fetchInterstitialVideo(context, adBase, (AdListener) listener[0]);
                }else{
                    JMInterstitial.getJMInterstitial().fetchInterstitial(context, adBase, (AdListener) listener[0]);
                }
            } else {
                InterstitialView.getInstance().initInterstitial((AdListener) listener[0], adBase, context);
            }

        } else if (adBase.adStyle == AdType.AD_VIDEO.getValues()) {
            if (adBase.advertId == StringUtils.AD_JIUMENG) {
                // Only this branch casts listener[0] to AdVideoListener; every other branch
                // expects an AdListener.
                JMVideo.getJMVideo().fetchVideo(context, adBase, (AdVideoListener) listener[0]);
            }

        } else if (adBase.adStyle == AdType.AD_FULLSCREEN.getValues()) {
            // 全屏广告不做处理
        } else if (adBase.adStyle == AdType.AD_SPLASH.getValues()) {
            if (adBase.advertId == StringUtils.AD_JIUMENG) {
                JMSplash.getJMSplash().fetchSplash(context, adBase, (AdListener) listener[0]);
            }
        }

    }

}
