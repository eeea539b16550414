package com.ixtenix.inventory.api.adapter.errors;

/**
 * Stand-in for the mediation's error of a failed load.
 */
public class AdRequestError {
    public final AdAdapterLoadErrors error;
    public final String message;

    public AdRequestError(AdAdapterLoadErrors error, String message) {
        this.error = error;
        this.message = message;
    }
}
