package com.jk.inventory.jiumeng;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.game.officialad.ADSDK;
import com.game.officialad.callback.ADListener;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.AdVideoListener;

/**
 * An ad of the JiuMeng network: it is fetched and shown through the network's SDK, whose
 * callbacks go to the ad SDK's listener.
 */
class JMAd implements ADListener {
    private final String kind;
    private Context context;
    private AdListener listener;

    JMAd(String kind) {
        this.kind = kind;
    }

    void fetch(Context context, AdBase adBase, AdListener listener) {
        this.context = context;
        this.listener = listener;
        ADSDK.getInstance().loadAd(context, kind, adBase.placementId, this);
    }

    void show(Activity activity) {
        ADSDK.getInstance().showAd(activity, kind, this);
    }

    /** Shows the ad over the activity it was fetched for. */
    void show() {
        show((Activity) context);
    }

    View showView() {
        return ADSDK.getInstance().getBannerView(context, this);
    }

    @Override
    public void onAdLoaded() {
        listener.AdLoadSuccess();
    }

    @Override
    public void onAdError(String message) {
        listener.AdLoadFail(-1, message);
    }

    @Override
    public void onAdShow() {
        listener.AdShowSuccess();
    }

    @Override
    public void onAdClick() {
        listener.AdClick();
    }

    @Override
    public void onAdClose() {
        listener.AdClose();
    }

    @Override
    public void onReward() {
        if (listener instanceof AdVideoListener) {
            ((AdVideoListener) listener).Reward();
        }
    }
}
