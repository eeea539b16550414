package com.ixtenix.inventory.api.core;

/**
 * Stand-in for the mediation's ad types.
 */
public enum AdTypes {
    BANNER, INTERSTITIAL, REWARDED
}
