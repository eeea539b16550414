package com.ixtenix.gingersbirthday.food;

/**
 * Data of the food number change event: the count after the change and before it.
 */
public class FoodStockChangeEvent {

	private final int number;
	private final int oldNumber;

	public FoodStockChangeEvent(int number, int oldNumber) {
		this.number = number;
		this.oldNumber = oldNumber;
	}

	public int getNumber() {
		return number;
	}

	public int getOldNumber() {
		return oldNumber;
	}
}
