package com.ixtenix.inventory.api.core;

/**
 * Stand-in for the mediation's banner sizes.
 */
public enum BannerAdSizes {
    NORMAL, SMART
}
