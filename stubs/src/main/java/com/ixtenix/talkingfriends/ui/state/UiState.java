package com.ixtenix.talkingfriends.ui.state;

/**
 * Stand-in for the framework's UI state, entered and left by a UiStateManager.
 */
public abstract class UiState {

    private boolean entered;

    public abstract void onAction(UiAction action, Object arg, UiState caller);

    protected void throwOnUnknownAction(UiAction action, UiState caller) {
        throw new IllegalArgumentException("Unknown action " + action + " from " + caller);
    }

    public boolean isEntered() {
        return entered;
    }

    void setEntered(boolean entered) {
        this.entered = entered;
    }
}
