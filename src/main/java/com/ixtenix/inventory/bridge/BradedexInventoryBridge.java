package com.ixtenix.inventory.bridge;

import com.ixtenix.engine.Engine;
import com.ixtenix.felis.inventory.Inventory;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;

import java.util.List;

/**
 * Joins the publisher's ad adapters to the inventory, and the ads that take the whole screen to
 * the game engine, which waits while they show.
 */
public class BradedexInventoryBridge {

    private static final BradedexInventoryBridge instance = new BradedexInventoryBridge();

    public static BradedexInventoryBridge getInstance() {
        return instance;
    }

    public void init(List<AdProviderProxyFactory> factories, Inventory inventory) {
        for (AdProviderProxyFactory factory : factories) {
            inventory.addAdProviderProxyFactory(factory);
        }
    }

    public void pauseGameEngine() {
        Engine.getEngine().pause();
    }

    public void resumeGameEngine() {
        Engine.getEngine().resume();
    }
}
