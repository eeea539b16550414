/*
 * Keeps a single provider that, when the inventory asks it to initialise providers, gives the
 * banner, interstitial and rewarded factories to the BradedexInventoryBridge singleton together
 * with that Inventory. exit does nothing.
 */
package com.ixtenix.inventory.bridge;

import android.content.Context;
import android.util.Log;

import com.ixtenix.felis.inventory.Inventory;
import com.ixtenix.inventory.adapter.banner.BannerFactory;
import com.ixtenix.inventory.adapter.interstitial.InterstitialFactory;
import com.ixtenix.inventory.adapter.rewarded.RewardedFactory;
import com.ixtenix.inventory.adapters.BaseProvider;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;

import java.util.ArrayList;
import java.util.List;

public class ChinaAdProvider extends BaseProvider {

    private final String TAG = "LIBADS_" + ChinaAdProvider.class.getName();

    private void ChinaAdProvider()
    {
    }

    public  static BaseProvider getInstance()
    {
        // The first call creates the provider and stores it; every later call returns that same
        // object.
        if(instance==null)
            instance= new ChinaAdProvider();
        return instance;
    }

    @Override
    public void initializeProviders(Inventory fInventory)
    {
        Log.i(TAG," AD provider start register adapter");
        List<AdProviderProxyFactory> factories = new ArrayList();
        factories.add(new BannerFactory());
        factories.add(new InterstitialFactory());
        factories.add(new RewardedFactory());
        // The bridge receives all three factories in a single call, in the order banner,
        // interstitial, rewarded.
        BradedexInventoryBridge.getInstance().init(factories,fInventory);
    }

    @Override
    public void exit(Context context)
    {
    }

}
