/*
 * Immutable record of free food granted by an offer source: provider id, amount, whether a reward
 * bubble is shown, and an optional icon. FoodPurchaseHelper applies it to FoodManager at once or
 * keeps it queued until that manager is ready.
 */
package com.ixtenix.gingersbirthday.food;

import android.graphics.Bitmap;

public class FoodOfferReward {
	
	private final String offerProviderId;
	
	private final int amount;
	
	private final boolean showBubble;
	
	private final Bitmap appIcon;

	public FoodOfferReward(String offerProviderId, int amount, boolean showBubble) {
		this(offerProviderId, amount, showBubble, null);
	}
	
	/**
	 * Giving an icon always turns the bubble on.
	 */
	public FoodOfferReward(String offerProviderId, int amount, Bitmap appIcon) {
		this(offerProviderId, amount, true, appIcon);
	}
	
	public FoodOfferReward(String offerProviderId, int amount,
			boolean showBubble, Bitmap appIcon) {
		this.offerProviderId = offerProviderId;
		this.amount = amount;
		this.showBubble = showBubble;
		this.appIcon = appIcon;
	}
	
	/**
	 * @return the offerProviderId
	 */
	public String getOfferProviderId() {
		return offerProviderId;
	}

	/**
	 * @return the amount
	 */
	public int getAmount() {
		return amount;
	}

	/**
	 * @return the showBubble
	 */
	public boolean isShowBubble() {
		return showBubble;
	}

	/**
	 * @return the appIcon
	 */
	public Bitmap getAppIcon() {
		return appIcon;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The icon is left out of the text.
		return "FoodOfferReward [offerProviderId=" + offerProviderId
				+ ", amount=" + amount + ", showBubble=" + showBubble + "]";
	}
}
