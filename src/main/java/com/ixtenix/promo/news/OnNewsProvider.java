package com.ixtenix.promo.news;

/**
 * The caller's listener for the news interstitial.
 */
public interface OnNewsProvider {

    void onReadyToShow(boolean ready);

    void onShowFailed();

    void onLoadFailed();

    void onWillClose();

    void onAdShowSuccess();

    void onNewsClick();
}
