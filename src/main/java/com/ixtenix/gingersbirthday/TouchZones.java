package com.ixtenix.gingersbirthday;

import com.ixtenix.util.Bounds;

/**
 * List of all default touch zones used in this game.
 *
 */
public final class TouchZones {

    /**
     * Touch zone that is used for debug purpose.
     */
    public static final Bounds DEBUG = new Bounds(260, 200, 40, 200);
    /**
     * Touch zone that covers the full screen.
     */
    public static final Bounds FULL_SCREEN = new Bounds(0, 0, 300, 500);
    /**
     * Wider touch zone that covers the full screen.
     */
    public static final Bounds FULL_SCREEN2 = new Bounds(0, 0, 320, 500);
    /**
     * Touch zone that is used for detecting touch on buddys head.
     */
    public static final Bounds HEAD = new Bounds(70, 130, 180, 150);
    /**
     * Touch zone that is used for detecting touch on buddys body.
     */
    public static final Bounds BODY = new Bounds(70, 290, 180, 125);
    /**
     * Touch zone that is used for detecting touch on buddys flags.
     */
    public static final Bounds FLAGS = new Bounds(0, 0, 310, 100);
    /**
     * Touch zone that is used for detecting touch on the mouth.
     */
    public static final Bounds MOUTH = new Bounds(118, 209, 80, 80);
    /**
     * Touch zone that is used for detecting pouring of food.
     */
    public static final Bounds FOOD_ROLL_ZONE = new Bounds(0, 300, 80, 80);
    /**
     * Touch zone that is used for detecting eat with me full mouth open
     */    
    public static final Bounds FULL_MOUTH_OPEN = new Bounds(0, 190, 300, 100);
    /**
     * Touch zone that is used for detecting eat with me medium mouth open
     */    
    public static final Bounds MEDIUM_MOUTH_OPEN = new Bounds(0, 290, 300, 100);
    /**
     * Touch zone that is used for detecting eat with me small mouth open
     */    
    public static final Bounds SMALL_MOUTH_OPEN = new Bounds(0, 390, 300, 100);

}
