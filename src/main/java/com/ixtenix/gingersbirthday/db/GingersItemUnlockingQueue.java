/*
 * Builds one fixed, ordered list of candle and snack items; the list's order is the only
 * information the class holds. The public, mutable items field exposes the list directly, so
 * callers read or change it without any methods here.
 */
package com.ixtenix.gingersbirthday.db;

import java.util.LinkedList;
import java.util.List;

public class GingersItemUnlockingQueue {
	
	///////////////////////////////////
	// FIELDS
	///////////////////////////////////
	public List<GingersItem> items;
	
	
	///////////////////////////////////
	// CONSTRUCTORS
	///////////////////////////////////
	/**
     * Constructor.
     */
    public GingersItemUnlockingQueue() {
    	// Items are appended one after another, so the order of the lines below is the list order.
    	// There are 49 entries: 10 candles and 39 snacks.
    	items = new LinkedList<GingersItem>();
    	// Early on, candles and snacks mostly alternate; later the gaps between candles grow and
    	// the tail holds only snacks.
    	items.add(new CandleItem("candleSparkling", CandleItem.CandleCategory.SPARKLING));
    	// None of these snack names appear among the default snacks that GingersItemsDBHelper
    	// seeds. Across the list, the snack categories are 8 FRUIT, 9 VEGETABLE, 8 SWEETS and 14
    	// OTHER.
    	items.add(new SnackItem("apple", SnackItem.SnackCategory.FRUIT));
    	items.add(new CandleItem("candleFirecracker", CandleItem.CandleCategory.FIRECRACKER));
    	items.add(new SnackItem("corn", SnackItem.SnackCategory.VEGETABLE));
    	items.add(new CandleItem("candleEvil", CandleItem.CandleCategory.EVIL));
    	items.add(new SnackItem("ice-snowman", SnackItem.SnackCategory.SWEETS));
    	items.add(new CandleItem("candleFat", CandleItem.CandleCategory.FAT));
    	items.add(new SnackItem("hot-dog", SnackItem.SnackCategory.OTHER));
    	items.add(new SnackItem("pineapple", SnackItem.SnackCategory.FRUIT));
    	// The candle categories here cover 10 of the 11 enum values; NORMAL is left out, and
    	// "candleNormal" is the single default candle seeded by GingersItemsDBHelper.
    	items.add(new CandleItem("candleQuick", CandleItem.CandleCategory.QUICK));
    	items.add(new SnackItem("tomato", SnackItem.SnackCategory.VEGETABLE));
    	items.add(new SnackItem("gingerbread-cat", SnackItem.SnackCategory.SWEETS));
    	items.add(new CandleItem("candleDelayed", CandleItem.CandleCategory.DELAYED));
    	items.add(new SnackItem("hamburger", SnackItem.SnackCategory.OTHER));
    	items.add(new SnackItem("donut", SnackItem.SnackCategory.SWEETS));
    	items.add(new SnackItem("popcorn", SnackItem.SnackCategory.OTHER));
    	// The name and the category differ here, so a candle's category cannot be worked out from
    	// its name; it is always read from the category field.
    	items.add(new CandleItem("candleIce", CandleItem.CandleCategory.GLASS));
    	items.add(new SnackItem("cucumber", SnackItem.SnackCategory.VEGETABLE));
    	items.add(new SnackItem("watermelon", SnackItem.SnackCategory.FRUIT));
    	items.add(new SnackItem("spaghetti", SnackItem.SnackCategory.OTHER));
    	items.add(new CandleItem("candleOnOff", CandleItem.CandleCategory.ON_OFF));
    	items.add(new SnackItem("orange", SnackItem.SnackCategory.FRUIT));
    	items.add(new SnackItem("turnip", SnackItem.SnackCategory.VEGETABLE));
    	items.add(new SnackItem("ice-cream-cone", SnackItem.SnackCategory.SWEETS));
    	items.add(new CandleItem("candleWild", CandleItem.CandleCategory.WILD));
    	items.add(new SnackItem("strawberry", SnackItem.SnackCategory.FRUIT));
    	items.add(new SnackItem("fire-jalapeno", SnackItem.SnackCategory.VEGETABLE));
    	items.add(new SnackItem("cupcake", SnackItem.SnackCategory.SWEETS));
    	items.add(new SnackItem("fishbowl", SnackItem.SnackCategory.OTHER));
    	// This is the last candle; every entry after it is a snack.
    	items.add(new CandleItem("candleTwin", CandleItem.CandleCategory.TWIN));
    	items.add(new SnackItem("peach", SnackItem.SnackCategory.FRUIT));
    	items.add(new SnackItem("ice-lolly", SnackItem.SnackCategory.SWEETS));
    	items.add(new SnackItem("wrap", SnackItem.SnackCategory.OTHER));
    	items.add(new SnackItem("eggplant", SnackItem.SnackCategory.VEGETABLE));
    	items.add(new SnackItem("grape", SnackItem.SnackCategory.FRUIT));
    	items.add(new SnackItem("salad", SnackItem.SnackCategory.VEGETABLE));
    	items.add(new SnackItem("strawberry-shake", SnackItem.SnackCategory.SWEETS));
    	items.add(new SnackItem("bread-with-jam", SnackItem.SnackCategory.OTHER));
    	items.add(new SnackItem("fig", SnackItem.SnackCategory.FRUIT));
    	items.add(new SnackItem("faberge-egg", SnackItem.SnackCategory.OTHER));
    	items.add(new SnackItem("shark-soup", SnackItem.SnackCategory.OTHER));
    	items.add(new SnackItem("strawberry-cake", SnackItem.SnackCategory.SWEETS));
    	items.add(new SnackItem("mushrooms", SnackItem.SnackCategory.VEGETABLE));
    	items.add(new SnackItem("pancakes", SnackItem.SnackCategory.OTHER));
    	items.add(new SnackItem("pekingduck", SnackItem.SnackCategory.OTHER));
    	items.add(new SnackItem("sushi", SnackItem.SnackCategory.OTHER));
    	items.add(new SnackItem("dumplings", SnackItem.SnackCategory.VEGETABLE));
    	items.add(new SnackItem("tbonesteak", SnackItem.SnackCategory.OTHER));
    	// This is the final entry, so with 49 items the last valid index is 48.
    	items.add(new SnackItem("lobster", SnackItem.SnackCategory.OTHER));
    }
}
