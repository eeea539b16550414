/*
 * Mutable holder for the food count, which starts at 0 with the no-argument constructor.
 */
package com.ixtenix.gingersbirthday.food;

import com.ixtenix.funnetworks.util.NonObfuscatable;

public class FoodState implements NonObfuscatable {
	
	private int number;

	public FoodState() {
		// Empty
	}

	public FoodState(FoodState foodState) {
		this(foodState.getNumber());
	}
	
	public FoodState(int number) {
		this.number = number;
	}
	
	/**
	 * Package-private, so only code in this package such as FoodManager can change the count.
	 */
	void changeNumber(int diff) {
		number += diff;
	}
	
	public int getNumber() {
		return number;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "FoodState [number=" + number + "]";
	}
}
