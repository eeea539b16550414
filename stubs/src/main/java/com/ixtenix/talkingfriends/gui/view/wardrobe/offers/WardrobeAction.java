package com.ixtenix.talkingfriends.gui.view.wardrobe.offers;

import com.ixtenix.talkingfriends.ui.state.UiAction;

/**
 * Stand-in for the framework's actions of its shop screens.
 */
public enum WardrobeAction implements UiAction {
    FORWARD, BACK, CLOSE, BUY_GC_ITEM
}
