package com.ixtenix.talkingfriends.gui;

/**
 * Stand-in for the framework's listener of the banner height.
 */
public interface OnBannerHeightChangeListener {
    void onBannerHeightChange(int height);
}
