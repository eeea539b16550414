/*
 * Represents a candle as a name plus a fixed candle category, and always registers it with the
 * base class under the CANDLE item type.
 */
package com.ixtenix.gingersbirthday.db;

public class CandleItem extends GingersItem {

	public enum CandleCategory {
		NORMAL, FAT, DELAYED, EVIL, SPARKLING, WILD, ON_OFF, FIRECRACKER, TWIN, GLASS, QUICK
	}

	///////////////////////////////////
	// FIELDS
	///////////////////////////////////
	private CandleCategory candleCategory;


	///////////////////////////////////
	// CONSTRUCTORS
	///////////////////////////////////
	/**
	 * Constructor.
	 */
	public CandleItem(String name, CandleCategory candleCategory) {
		super(name, ItemType.CANDLE);
		// The category is set only here and the class has no setter, so it stays the same for the
		// life of the item.
		this.candleCategory = candleCategory;
	}


	///////////////////////////////////
	// GETTERS & SETTERS
	///////////////////////////////////
	/**
	 * Getter.
	 */
	public CandleCategory getCandleCategory() {
		return candleCategory;
	}
}
