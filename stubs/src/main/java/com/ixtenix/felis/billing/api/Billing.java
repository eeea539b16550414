package com.ixtenix.felis.billing.api;

import android.app.Activity;

/**
 * Stand-in for the maker's billing interface, which a store's billing implements.
 */
public interface Billing {

    interface OnPurchaseUpdatedListener {
        void onPurchaseUpdated(PurchaseUpdate update);
    }

    void addOnPurchaseUpdatedListener(OnPurchaseUpdatedListener listener);

    boolean isAvailable();

    boolean isPaidUser();

    /** Starts buying the product; false when no purchase flow could start. */
    boolean purchase(Activity activity, InAppProduct product);
}
