/*
 * Registers banner support for the Bradedex SDK id with the mediation layer: it reports the BANNER
 * ad type, a DEFAULT implementation and dynamic integration, and each create call builds a new
 * JkBannerAdapter from the given placement and payload maps, whatever otherSdkIntegrated is.
 */
package com.ixtenix.inventory.adapter.banner;

import com.ixtenix.inventory.api.adapter.AdProviderProxy;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

public class BannerFactory implements AdProviderProxyFactory {

    private static final String SDK_ID = "Bradedex";
    private JkBannerAdapter jkBannerAdapter;
    @Override
    public AdTypes getAdType() {
        return AdTypes.BANNER;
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
        return new JkBannerAdapter(placements, payload);
    }
}
