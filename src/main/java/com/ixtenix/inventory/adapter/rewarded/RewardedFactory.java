/*
 * Builds a new JkRewardAdapter on each create call and passes the placements and payload maps
 * straight through, ignoring the boolean argument. The remaining methods only report the fixed ad
 * type, the implementation and SDK ids, and a false static-integration flag.
 */
package com.ixtenix.inventory.adapter.rewarded;

import com.ixtenix.inventory.api.adapter.AdProviderProxy;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.core.AdTypes;

import java.util.Map;

/**
 * Registers JkRewardAdapter for the REWARDED ad type under SDK id "Bradedex" and implementation id
 * "DEFAULT".
 */
public class RewardedFactory implements AdProviderProxyFactory {
    private static final String SDK_ID = "Bradedex";
    @Override
    public AdTypes getAdType() {
        return AdTypes.REWARDED;
    }

    @Override
    public boolean isStaticIntegration() {
        return false;
    }

    @Override
    public String getImplementationId() {
        return "DEFAULT";
    }

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    @Override
    public AdProviderProxy create(Map<String, String> placements, Map<String, Object> payload, boolean b) {
        return new JkRewardAdapter(placements,payload);
    }
}
