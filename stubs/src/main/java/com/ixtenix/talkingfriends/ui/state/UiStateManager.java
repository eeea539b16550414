package com.ixtenix.talkingfriends.ui.state;

/**
 * Stand-in for the framework's UI state manager: actions go to the current state at once, and
 * an action aimed at another state enters it; aimed at no state, it only leaves the current one.
 */
public class UiStateManager {

    private UiState current;

    public void fireAction(UiState target, UiAction action) {
        UiState previous = current;
        if (previous != null && previous != target) {
            previous.setEntered(false);
        }
        current = target;
        if (target != null) {
            target.setEntered(true);
            target.onAction(action, null, previous);
        }
    }

    public void fireAction(UiAction action) {
        fireAction(action, null);
    }

    public void fireAction(UiAction action, Object arg) {
        if (current != null) {
            current.onAction(action, arg, current);
        }
    }
}
