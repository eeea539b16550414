package com.jk.inventory.base;

/**
 * The ad styles the ad server knows, with their numbers in the protocol.
 */
public enum AdType {
    AD_BANNER(1),
    AD_INTERSTITIAL(2),
    AD_VIDEO(3),
    AD_FULLSCREEN(4),
    AD_SPLASH(5);

    private final int values;

    AdType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
