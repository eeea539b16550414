/*
 * Implements Billing on top of a store-specific payment flow supplied by subclasses. setup must
 * run first, because it stores the activity that the preferences, the price list and availability
 * all depend on. purchase records the product as pending and hands it to launchBillingFlow. The
 * subclass then reports the outcome through onPurchaseSuccess, onPurchaseError or
 * onPurchaseCanceled, which notify every listener in the order they were added. Paid product ids
 * persist as a string set in private preferences, so isPaidUser and isPurchased keep their answers
 * across restarts.
 */
package com.bradedex.mao.billing;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.billing.api.InAppProduct;
import com.ixtenix.felis.billing.api.PurchaseUpdate;
import com.ixtenix.talkingfriends.iap.IapPackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Billing through the publisher's payment SDK. The store's implementation launches the payment;
 * this base keeps the product being bought, tells the listeners of every outcome and remembers
 * the products paid for.
 */
public abstract class BradedexBilling implements Billing {

    private static final String PREFS = "bradedexBilling";
    private static final String PAID = "paid";

    private final List<OnPurchaseUpdatedListener> listeners = new ArrayList<>();
    private Activity activity;
    /**
     * The last product passed to purchase; no outcome clears it.
     */
    private InAppProduct pendingProduct;
    private Map<String, Map<String, String>> priceList;

    /**
     * Sets the billing up on the game's activity; it can charge from then on.
     */
    public void setup(Activity activity) {
        this.activity = activity;
        init(activity);
    }

    protected abstract void init(Activity activity);

    protected abstract void launchBillingFlow(Activity activity, InAppProduct inAppProduct);

    public abstract boolean quitWithCustomAd(Activity activity);

    public abstract void killAppProcess();

    protected abstract String getAnalyticsParamKey();

    @Override
    public void addOnPurchaseUpdatedListener(OnPurchaseUpdatedListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isAvailable() {
        // True only after setup has stored an activity.
        return activity != null;
    }

    @Override
    public boolean isPaidUser() {
        return !paidProducts().isEmpty();
    }

    public boolean isPurchased(String productId) {
        return paidProducts().contains(productId);
    }

    @Override
    public boolean purchase(Activity activity, InAppProduct product) {
        pendingProduct = product;
        launchBillingFlow(activity, product);
        // Always reports the flow as started; the real outcome arrives later through the
        // listeners.
        return true;
    }

    /**
     * Only the products of the price list can be charged.
     */
    protected boolean allowToCharge() {
        // False when no purchase was started or when the pending product's id is not a key of the
        // price list.
        return pendingProduct != null && getPriceList().containsKey(pendingProduct.getId());
    }

    protected InAppProduct getPendingProduct() {
        return pendingProduct;
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * The price in yuan and the name of each paid product, from the app's pack data.
     */
    protected Map<String, Map<String, String>> getPriceList() {
        // Built once from the pack data on the first call and cached. Packs without a price are
        // left out, so they can never be charged.
        if (priceList == null) {
            priceList = new HashMap<>();
            for (Map<String, Object> pack : IapPackManager.readPacks(activity)) {
                if (pack.get("price") != null) {
                    Map<String, String> entry = new HashMap<>();
                    entry.put("price", (String) pack.get("price"));
                    entry.put("name", (String) pack.get("name"));
                    priceList.put((String) pack.get("id"), entry);
                }
            }
        }
        return priceList;
    }

    protected void onPurchaseSuccess(String productId) {
        // The stored set is copied before adding, since a set returned by getStringSet must not be
        // changed in place. A product bought twice is stored once.
        HashSet<String> paid = new HashSet<>(paidProducts());
        paid.add(productId);
        prefs().edit().putStringSet(PAID, paid).apply();
        update(productId, PurchaseUpdate.State.PURCHASED);
    }

    protected void onPurchaseError(String productId) {
        update(productId, PurchaseUpdate.State.FAILED);
    }

    protected void onPurchaseCanceled(String productId) {
        update(productId, PurchaseUpdate.State.CANCELED);
    }

    private void update(String productId, PurchaseUpdate.State state) {
        // Listeners get a new product holding only the id, not the pending product object.
        PurchaseUpdate update = new PurchaseUpdate(new InAppProduct(productId), state);
        for (OnPurchaseUpdatedListener listener : listeners) {
            listener.onPurchaseUpdated(update);
        }
    }

    private Set<String> paidProducts() {
        // An empty set when nothing has been bought.
        return prefs().getStringSet(PAID, new HashSet<String>());
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }
}
