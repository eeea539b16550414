package com.ixtenix.engine;

import com.ixtenix.gamelogic.State;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;

/**
 * Stand-in for the engine's microphone: it records nothing. A sound fed to hear() while the game
 * holds the microphone and listens makes the current state's listen animation play for as long
 * as the sound, then its talk-back.
 */
public class Microphone {

    private final Engine engine;
    private volatile boolean released;
    private volatile boolean listening;

    Microphone(Engine engine) {
        this.engine = engine;
    }

    void release() {
        released = true;
        listening = false;
    }

    /** True when the microphone was released and is taken back now. */
    boolean acquire() {
        if (!released) {
            return false;
        }
        released = false;
        return true;
    }

    void listen() {
        listening = !released;
    }

    public boolean isListening() {
        return listening;
    }

    /** A sound of durationMs reaches the microphone; true when Ginger listens to it. */
    public boolean hear(long durationMs) {
        State state = engine.getStateManager() == null ? null : engine.getStateManager().getCurrentState();
        if (!listening || state == null || !state.shouldListen()) {
            return false;
        }
        ListenAnimationFactory listenFactory = state.getListenAnimationFactory();
        TalkAnimationFactory talkFactory = state.getTalkAnimationFactory();
        engine.playAnimation(listenFactory.newListenAnimation().newListening(durationMs,
                () -> engine.playAnimation(talkFactory.newTalkAnimation(state.getSpeechAnimation(), durationMs))));
        return true;
    }
}
