package com.ixtenix.inventory.api.adapter;

import android.content.Context;
import android.view.View;

import com.ixtenix.inventory.api.core.BannerAdSizes;

/**
 * Stand-in for the mediation's banner adapter.
 */
public interface BannerAdProviderProxy extends AdProviderProxy {
    View show();

    BannerAdSizes getBannerSize(Context context);
}
