package com.ixtenix.engine;

/**
 * Stand-in for the engine's microphone: it records nothing and keeps only whether the game holds
 * it and listens.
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

    void stopTalking() {
    }

    public boolean isListening() {
        return listening;
    }
}
