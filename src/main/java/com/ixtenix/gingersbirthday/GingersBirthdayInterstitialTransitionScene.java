/*
 * Scene name strings for interstitial transitions. The toys value lacks the prefix the others
 * share, so match on the constants, not on a name pattern.
 */
package com.ixtenix.gingersbirthday;

public class GingersBirthdayInterstitialTransitionScene {

    public static final String SCENE_GINGER2_TOYS = "Toys";
    public static final String SCENE_GINGER2_PUZZLES = "Ginger2Puzzles";
    public static final String SCENE_GINGER2_WHISTLE= "Ginger2Whistle";
    public static final String SCENE_GINGER2_KNOCKDOWN= "Ginger2Fall";
    public static final String SCENE_GINGER2_CANDLE_GAME = "Ginger2CandleGame";
    public static final String SCENE_GINGER2_EAT_WITH_ME = "Ginger2EatWithMe";

}
