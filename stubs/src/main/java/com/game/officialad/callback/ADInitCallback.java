package com.game.officialad.callback;

/**
 * Stand-in for the ad network SDK's callback of its start.
 */
public interface ADInitCallback {
    void onAdError(String message);

    void onAdSuccess();
}
