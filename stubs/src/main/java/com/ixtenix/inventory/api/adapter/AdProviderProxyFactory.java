package com.ixtenix.inventory.api.adapter;

import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

/**
 * Stand-in for the mediation's factory of an ad network's adapters.
 */
public interface AdProviderProxyFactory {
    AdTypes getAdType();

    String getSdkId();

    String getImplementationId();

    boolean isStaticIntegration();

    AdProviderProxy create(Map<String, String> placements, Map<String, Object> payload, boolean otherSdkIntegrated);
}
