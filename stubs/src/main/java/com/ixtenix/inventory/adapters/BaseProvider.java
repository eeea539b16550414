package com.ixtenix.inventory.adapters;

import android.content.Context;

import com.ixtenix.felis.inventory.Inventory;

/**
 * Stand-in for the mediation's provider of ad networks, which hands the inventory its factories.
 */
public abstract class BaseProvider {
    protected static BaseProvider instance;

    public abstract void initializeProviders(Inventory inventory);

    public abstract void exit(Context context);
}
