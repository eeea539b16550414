package com.ixtenix.talkingfriends.scenes;

/**
 * Stand-in for the framework's scene: it knows whether it is entered.
 */
public class Scene {

    private boolean entered;

    public void onEnter() {
        entered = true;
    }

    public void onExit() {
        entered = false;
    }

    public boolean isEntered() {
        return entered;
    }
}
