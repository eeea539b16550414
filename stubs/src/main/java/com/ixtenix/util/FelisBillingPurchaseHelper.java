package com.ixtenix.util;

import android.app.Activity;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.billing.api.InAppProduct;
import com.ixtenix.felis.billing.api.PurchaseUpdate;

/**
 * Stand-in for the framework's purchase helper on the maker's billing.
 */
public class FelisBillingPurchaseHelper {

    /** True when the purchase flow of the product started. */
    public static boolean purchase(Activity activity, Billing billing, String productId) {
        return billing.isAvailable() && billing.purchase(activity, new InAppProduct(productId));
    }

    public static boolean isPurchaseSuccessful(PurchaseUpdate update) {
        return update.getState() == PurchaseUpdate.State.PURCHASED;
    }
}
