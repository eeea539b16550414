package com.game.officialad.callback;

/**
 * Stand-in for the ad network SDK's callback of an ad.
 */
public interface ADListener {
    void onAdLoaded();

    void onAdError(String message);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onReward();
}
