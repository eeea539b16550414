package com.ixtenix.gingersbirthday;

/**
 * 
 * Dialog ids used in this game.
 * 
 */
public final class Dialogs {

    /**
     * Dialog id 2; DialogManager itself handles only negative ids.
     */
    public static final int SUBSCRIBE_TO_NEWSLETTER_OR_LOOK_AT_PROMO_VIDEO = 2;

}
