package com.ixtenix.gingersbirthday;

/**
 * List of all soft views used in this game.
 *
 */
public class SoftViews {
    /**
     * SoftView Id.
     */
    public static final int ROULETTE = 95732;

    /**
     * SoftView Id.
     */
    public static final int FOOD_PURCHASE = 1;

    /**
     * SoftView Id.
     */
    public static final int FOOD_PURCHASE_NOADS_ONLY = 2;
    /**
     * SoftView Id.
     */
    public static final int FOOD_PURCHASE_PUZZLE_UNLOCK = 3;

    /**
     * Progress Puzzle SoftView Id.
     */
    public static final int PROGRESS_PUZZLE = 478921358;

}
