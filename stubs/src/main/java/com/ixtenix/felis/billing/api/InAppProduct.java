package com.ixtenix.felis.billing.api;

/**
 * Stand-in for the maker's billing product: its id.
 */
public class InAppProduct {

    private final String id;

    public InAppProduct(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
