package com.ixtenix.gamelogic;

import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;

/**
 * Stand-in for the framework's game state. onAction returns the state to be in next; the
 * StateManager calls onExit of the old state before onEnter of the new one.
 */
public abstract class State {

    private volatile boolean entered;

    public void onEnter(Integer code, State previousState) {
        entered = true;
    }

    public void onExit(Integer code, State nextState) {
        entered = false;
    }

    public abstract State onAction(int action);

    /** A continuing action, such as a drag, was cancelled. */
    public void onCancelAction(int action) {
    }

    public boolean isEntered() {
        return entered;
    }

    public abstract ListenAnimationFactory getListenAnimationFactory();

    public abstract SpeechAnimation getSpeechAnimation();

    public abstract TalkAnimationFactory getTalkAnimationFactory();

    public abstract boolean shouldListen();

    /** The animation the engine plays while nothing else does; null keeps the last frame. */
    public abstract AnimatingThread newIdleAnimation();
}
