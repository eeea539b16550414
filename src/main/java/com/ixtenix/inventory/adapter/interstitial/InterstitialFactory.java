/*
 * Registers interstitial support under the same Bradedex SDK id used for banners, reporting the
 * INTERSTITIAL type, a DEFAULT implementation and dynamic integration; each create call returns a
 * new JkInterstitialAdapter built from the placement and payload maps.
 */
package com.ixtenix.inventory.adapter.interstitial;

import com.ixtenix.inventory.api.adapter.AdProviderProxy;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

public class InterstitialFactory implements AdProviderProxyFactory {
    private static final String SDK_ID = "Bradedex";

    @Override
    public AdTypes getAdType() {
        return AdTypes.INTERSTITIAL;
    }

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    @Override
    public String getImplementationId() {
        return "DEFAULT";
    }

    @Override
    public boolean isStaticIntegration() {
        return false;
    }

    @Override
    public AdProviderProxy create(Map<String, String> placements, Map<String, Object> payload, boolean otherSdkIntegrated) {
        return new JkInterstitialAdapter(placements, payload);
    }
}
