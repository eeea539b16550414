/*
 * Adapts the SDK's banner calls to the mediation layer's banner proxy. setup must come first: it
 * starts the SDK through the shared JkInit and creates the FrameLayout that holds the banner. load
 * then clears that container, asks the SDK for a banner and, on success, places the SDK's view in
 * it, while show hands the container back and reports it shown. SDK events are relayed to the
 * callback passed to load, and the container is emptied on load failure, close and show failure.
 */
package com.ixtenix.inventory.adapter.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jk.inventory.AdManagement;
import com.jk.inventory.interfaces.AdListener;
import com.ixtenix.inventory.adapter.JkInit;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.api.core.BannerAdSizes;

import java.util.Map;

public class JkBannerAdapter implements BannerAdProviderProxy {
    private final String TAG = "JKMAO_AD_" + "BANNER_" + JkBannerAdapter.class.getName();
    private Map<String, String> placements;

    /**
     * Keys looked up in the placements map: "placement" gives the placement id and "appId" the app
     * key passed to JkInit.
     */
    public static final String BANNER_ID_KEY = "placement";
    public static final String APP_ID_KEY = "appId";
    private Map<String, Object> payload;


    private FrameLayout mContainer;
    private AdProviderProxyCallback adProviderProxyCallback;
    private Activity mActivity;

    public JkBannerAdapter(Map<String, String> placements, Map<String, Object> payload) {
        this.placements = placements;
        this.payload = payload;
        Log.d(TAG, "construct jk Banner adapter" + getAppId());
    }

    /**
     * Returns the container filled by load, which is null until setup has run; adShown is reported
     * only if load has already stored a callback.
     */
    @Override
    public View show() {
        Log.d(TAG, "banner  show ");
        if (adProviderProxyCallback != null) {
            adProviderProxyCallback.adShown();
        }
        return mContainer;
    }


    @Override
    public void clean() {

    }

    @Override
    public void setup(Activity activity) {
        Log.d(TAG, "banner  setup ");
        JkInit.getInstance().init(activity, getAppId(), getPlacementId());
        // The container is made once per adapter, so later setup calls keep the same view and any
        // banner inside it. Layout params that match the parent's width and wrap its height are
        // set only in portrait; in other orientations none are set here.
        if (mContainer == null) {
            mContainer = new FrameLayout(activity);
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                mContainer.setBackground(null);
                mContainer.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void load(Activity activity, final AdProviderProxyCallback adProviderProxyCallback) {
        mActivity = activity;
        this.adProviderProxyCallback = adProviderProxyCallback;
        // Emptied before fetching so a banner from an earlier load is not left beside the new one.
        removeView();
        AdManagement.getAdManagement(mActivity).fetchBanner(new AdListener() {
            @Override
            public void AdLoadFail(int code, String message) {
                Log.d(TAG, "banner  onAdFailed -code" + code + " -message" + message);
                adProviderProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.OTHER, message));
                removeView();
            }

            // adLoaded is reported before the view is attached, and the view is added only if the
            // SDK returns one and setup has created the container.
            @Override
            public void AdLoadSuccess() {
                Log.d(TAG, "banner onAdLoadSuccess ");
                adProviderProxyCallback.adLoaded();
                final View bannerView = AdManagement.getAdManagement(activity).showBanner();
                if (bannerView != null && mContainer != null) {
                    mContainer.addView(bannerView);
                }
            }

            @Override
            public void AdClose() {
                Log.d(TAG, "banner  onAdClose ");
                adProviderProxyCallback.adClosed();
                removeView();
            }


            @Override
            public void AdClick() {
                Log.d(TAG, "banner  onAdClick ");
                adProviderProxyCallback.adClicked();
            }

            @Override
            public void AdShowSuccess() {
                Log.d(TAG, "banner  onAdshow ");
                adProviderProxyCallback.adImpression();
            }

            @Override
            public void AdShowFail() {
                Log.d(TAG, "banner  onAdShowFail ");
                removeView();
                adProviderProxyCallback.adShowFailed(new AdShowError(AdAdapterShowErrors.OTHER, "show error"));
            }

        });
        Log.d(TAG, "load ");
    }

    private void removeView() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    /**
     * Chooses the size from the current orientation: landscape gives NORMAL, while portrait and an
     * undefined orientation give SMART.
     */
    @Override
    public BannerAdSizes getBannerSize(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return BannerAdSizes.NORMAL;
        } else {
            return BannerAdSizes.SMART;
        }
    }

    private String getPlacementId() {
        return placements.get(BANNER_ID_KEY);
    }

    private String getAppId() {
        return placements.get(APP_ID_KEY);
    }

}
