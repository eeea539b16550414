package com.ixtenix.gingersbirthday;

/**
 * Integer event ids, each distinct. 3 and 4 are not defined here, and SHOW_TOAST uses 555555, far
 * from the small values.
 */
public class Events {

    /**
     * Event that gets triggered when returning from preferences.
     */
    public static final int RETURNED_FROM_PREFERENCES = 1;
    /**
     * Event that signals a change in the food amount.
     */
    public static final int FOOD_NUMBER_CHANGE = 2;
    /**
     * Event used to start soft resume.
     */
    public static final int SOFT_RESUME = 5;
    /**
     * Event that gets triggered when a puzzle is unlocked.
     */
    public static final int PUZZLE_UNLOCKED_EVENT = 6;
    /**
     * Event that gets triggered when puzzle unlocked animation is finished.
     */
    public static final int PUZZLE_UNLOCKED_ANIMATION_FINISHED_EVENT = 7;
    /**
     * Event that gets triggered when daily reward reminder gets set.
     */
    public static final int DAILY_REMINDER_SET = 8;
    /**
     * Show toast message
     */
    public static final int SHOW_TOAST = 555555;

}
