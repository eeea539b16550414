package com.ixtenix.inventory.api.adapter.errors;

/**
 * Stand-in for the mediation's reasons of a failed show.
 */
public enum AdAdapterShowErrors {
    OTHER, AD_INCOMPLETE
}
