package com.ixtenix.inventory.api.adapter;

import android.app.Activity;

/**
 * Stand-in for the mediation's adapter of full-screen ads.
 */
public interface FullpageAdProviderProxy extends AdProviderProxy {
    void show(Activity activity);
}
