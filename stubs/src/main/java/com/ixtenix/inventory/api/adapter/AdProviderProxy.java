package com.ixtenix.inventory.api.adapter;

import android.app.Activity;

/**
 * Stand-in for the mediation's adapter of an ad network.
 */
public interface AdProviderProxy {
    void setup(Activity activity);

    void load(Activity activity, AdProviderProxyCallback callback);

    void clean();
}
