/*
 * Adapts the SDK's full-screen interstitial to the mediation layer's fullpage proxy and keeps the
 * game engine paused while it is on screen. setup starts the SDK through the shared JkInit. load
 * stores the callback and, a second later, asks the SDK for an interstitial whose events are
 * relayed to that callback. show reports the ad shown, asks the SDK to display it and pauses the
 * engine through BradedexInventoryBridge, and closing, clicking or a failed show resume the
 * engine.
 */
package com.ixtenix.inventory.adapter.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.jk.inventory.AdManagement;
import com.jk.inventory.interfaces.AdListener;
import com.ixtenix.inventory.adapter.JkInit;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.bridge.BradedexInventoryBridge;

import java.util.Map;

public class JkInterstitialAdapter implements FullpageAdProviderProxy {
    private final String TAG = "JKMAO_" + "AD_INTERSTITIAL_" + JkInterstitialAdapter.class.getName();

    private Map<String, String> placements;
    /**
     * Keys into the placements map for the placement id and the app key that setup passes to
     * JkInit.
     */
    public static final String PLACEMENT_ID_KEY = "placement";
    public static final String APP_ID_KEY = "appId";
    private Map<String, Object> payload;
    private AdProviderProxyCallback adProviderProxyCallback;

    public JkInterstitialAdapter(Map<String, String> placements, Map<String, Object> payload) {
        this.placements = placements;
        this.payload = payload;
        Log.i(TAG, "construct jk interstitial adapter");
    }


    /**
     * adShown is reported before the SDK is asked to show, so it fires even if showing later
     * fails. The game engine is paused until the ad is closed, clicked or fails to show.
     */
    @Override
    public void show(Activity activity) {
        Log.i(TAG, "Interstitial  show");
        if (adProviderProxyCallback != null) {
            adProviderProxyCallback.adShown();
        }
        AdManagement.getAdManagement(activity).showInterstitial();
        BradedexInventoryBridge.getInstance().pauseGameEngine();
    }

    @Override
    public void clean() {
    }

    @Override
    public void setup(Activity activity) {
        Log.i(TAG, "Interstitial  setup appId:" + getAppId() + "getPlacmentId:" + getPlacementId());
        JkInit.getInstance().init(activity, getAppId(), getPlacementId());
    }

    @Override
    public void load(final Activity activity, final AdProviderProxyCallback adProviderProxyCallback) {
        // Stored at once, before the delayed fetch runs, so a show call made in the meantime can
        // still report adShown.
        this.adProviderProxyCallback = adProviderProxyCallback;
        // The Handler is bound to the Looper of the calling thread, so load must run on a thread
        // that has one; the fetch is posted to it 1000 ms later rather than run now.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManagement.getAdManagement(activity).fetchInterstitial(new AdListener() {
                    @Override
                    public void AdLoadFail(int code, String message) {
                        Log.d(TAG, "Interstitial  onAdFailed -code" + code + " -message" + message);
                        adProviderProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER, message));
                    }

                    @Override
                    public void AdLoadSuccess() {
                        Log.d(TAG, "Interstitial  onAdLoadSuccess ");
                        adProviderProxyCallback.adLoaded();
                    }

                    // The engine paused in show is resumed before the close is reported, as it
                    // also is on click and show failure; a load failure does not touch the engine.
                    @Override
                    public void AdClose() {
                        Log.d(TAG, "Interstitial  onAdClose ");
                        // 此处去调用JinkeInventoryBridge类中的resumeGameEngine()方法
                        BradedexInventoryBridge.getInstance().resumeGameEngine();
                        adProviderProxyCallback.adClosed();
                    }

                    @Override
                    public void AdClick() {
                        Log.d(TAG, "Interstitial  onAdClick ");
                        BradedexInventoryBridge.getInstance().resumeGameEngine();
                        adProviderProxyCallback.adClicked();
                    }

                    // The impression is reported separately from the adShown that show sends
                    // before display.
                    @Override
                    public void AdShowSuccess() {
                        Log.d(TAG, "Interstitial  onAdshow ");
                        adProviderProxyCallback.adImpression();
                    }

                    @Override
                    public void AdShowFail() {
                        Log.d(TAG, "Interstitial  onAdShowFail ");
                        BradedexInventoryBridge.getInstance().resumeGameEngine();
                        adProviderProxyCallback.adShowFailed(new AdShowError(AdAdapterShowErrors.OTHER, "show error"));
                    }

                });
                Log.d(TAG, "load ");
            }
        }, 1000);

    }

    private String getPlacementId() {
        return placements.get(PLACEMENT_ID_KEY);
    }

    private String getAppId() {
        return placements.get(APP_ID_KEY);
    }


}
