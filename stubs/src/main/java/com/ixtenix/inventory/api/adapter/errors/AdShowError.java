package com.ixtenix.inventory.api.adapter.errors;

/**
 * Stand-in for the mediation's error of a failed show.
 */
public class AdShowError {
    public final AdAdapterShowErrors error;
    public final String message;

    public AdShowError(AdAdapterShowErrors error, String message) {
        this.error = error;
        this.message = message;
    }
}
