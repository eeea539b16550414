package com.ixtenix.inventory.api.adapter.errors;

/**
 * Stand-in for the mediation's reasons of a failed load.
 */
public enum AdAdapterLoadErrors {
    OTHER, NO_FILL
}
