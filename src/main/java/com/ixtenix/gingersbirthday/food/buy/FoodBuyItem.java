/*
 * Immutable value object for one entry in the buy list: a price string, an optional numeric
 * amount, the FoodPack it belongs to, an optional click URI and payload, and an optional
 * preformatted amount text. The two shorter constructors chain into the six-argument one and pass
 * null for the fields they leave out.
 */
package com.ixtenix.gingersbirthday.food.buy;

import android.net.Uri;

import com.ixtenix.gingersbirthday.food.FoodPack;

/**
 * Data object holding information about a single item in Buy Gold Coins dialog, 
 * e.g. amount and price of a purchasable food pack.
 */
public class FoodBuyItem {

    private final String price;
    private final Integer amount;
    private final FoodPack pack;
    private final Uri clickUrl;
    private final String payload;
    private final String amountText;

    /**
     * Chains with a null click URI; the next constructor then adds a null payload.
     */
    public FoodBuyItem(String price, Integer amount, FoodPack pack, String amountText) {
        this(price, amount, pack, null, amountText);
    }

    public FoodBuyItem(String price, Integer amount, FoodPack pack, Uri clickUrl, String amountText) {
        this(price, amount, pack, clickUrl, null, amountText);
    }

    /**
     * Every field is final and may be null; FoodBuyItemView shows a free label for a null price
     * and sets no number text for a null amount.
     */
    public FoodBuyItem(String price, Integer amount, FoodPack pack, Uri clickUrl, String payload, String amountText) {
        this.price = price;
        this.amount = amount;
        this.pack = pack;
        this.clickUrl = clickUrl;
        this.payload = payload;
        this.amountText = amountText;
    }

    public String getPrice() {
        return price;
    }

    public Integer getAmount() {
        return amount;
    }

    public FoodPack getPack() {
        return pack;
    }

    public Uri getClickUrl() {
        return clickUrl;
    }

    public String getPayload() {
        return payload;
    }

    public String getAmountText() {
        return amountText;
    }

    @Override
    public String toString() {
        return "FoodBuyItem [price=" + price + ", amount=" + amount + ", pack=" + pack + ", clickUrl=" + clickUrl
                + ", payload=" + payload + ", amountText=" + amountText + "]";
    }
}
