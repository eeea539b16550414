package com.ixtenix.felis.billing.api;

/**
 * Stand-in for the maker's billing: a change of a purchase's state.
 */
public class PurchaseUpdate {

    public enum State {
        PURCHASED, FAILED, CANCELED
    }

    private final InAppProduct product;
    private final State state;

    public PurchaseUpdate(InAppProduct product, State state) {
        this.product = product;
        this.state = state;
    }

    public InAppProduct getProduct() {
        return product;
    }

    public State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "PurchaseUpdate[" + product + ", " + state + "]";
    }
}
