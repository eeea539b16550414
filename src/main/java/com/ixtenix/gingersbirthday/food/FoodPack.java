/*
 * Lists the food packs by id, the first four marked free and the other five not, and maps an id
 * string back to its pack.
 */
package com.ixtenix.gingersbirthday.food;

public enum FoodPack {
	
	FIRST_INSTALL("firstInstallPack", true),
	DAILY_REMINDER("dailyReminder", true),
	PUSH("push", true),
	CLIP("_clip", true),
	
	SMALL("com.ixtenix.gingersbirthday.snacksmallpack", false),
	MEDIUM("com.ixtenix.gingersbirthday.snackmediumpack", false),
	BIG("com.ixtenix.gingersbirthday.snackbigpack", false),
	INFINITY("com.ixtenix.gingersbirthday.snackinfinitepack", false),
	UNLOCK("com.ixtenix.gingersbirthday.unlockallpuzzles", false),
	;
	
	private final String id;
	private final boolean free;

	private FoodPack(String id, boolean free) {
		this.id = id;
		this.free = free;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the free
	 */
	public boolean isFree() {
		return free;
	}
	
	/**
	 * Linear scan over all packs comparing ids exactly; returns null when none matches, including
	 * for a null id.
	 */
	public static FoodPack valueFromId(String inId) {
		for (FoodPack pack : values()) {
			if (pack.getId().equals(inId)) {
				return pack;
			}
		}
		
		return null;
	}
}
