package com.ixtenix.talkingfriends.vca;

/**
 * Stand-in for the framework's analytics events of purchases and free offers.
 */
public class PurchaseAnalyticsEvent {

    public final String kind;
    public final String id;
    public final long amount;
    public final long total;

    PurchaseAnalyticsEvent(String kind, String id, long amount, long total) {
        this.kind = kind;
        this.id = id;
        this.amount = amount;
        this.total = total;
    }

    @Override
    public String toString() {
        return kind + "[" + id + ", " + amount + ", " + total + "]";
    }

    public static class Iap extends PurchaseAnalyticsEvent {
        public Iap(String orderId, String productId, Long amount, Long total) {
            super("Iap", productId, amount, total);
        }
    }

    public static class OffersInt extends PurchaseAnalyticsEvent {
        public OffersInt(String orderId, String providerId, Long amount, Long total) {
            super("OffersInt", providerId, amount, total);
        }
    }
}
