package com.ixtenix.talkingfriends.ui.state;

/**
 * Stand-in for the framework's action of a UI state.
 */
public interface UiAction {
}
