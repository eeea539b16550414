package com.ixtenix.engine.sound;

/**
 * Stand-in for the engine's sound: it plays no audio and keeps only its state (playing, the
 * sample range it loops, the stop delay).
 */
public class Sound {

    private final String name;
    private volatile boolean playing;
    private volatile boolean looping;
    private volatile int loopStart;
    private volatile int loopEnd;
    private volatile int stopDelay;

    public Sound(String name) {
        this.name = name;
    }

    /**
     * Starts the sound; a loop range with its end past its start loops until stopLooping().
     */
    public void play(int loopStart, int loopEnd) {
        this.loopStart = loopStart;
        this.loopEnd = loopEnd;
        looping = loopEnd > loopStart;
        playing = true;
    }

    public void stopLooping() {
        looping = false;
    }

    public void stopPlaying() {
        looping = false;
        playing = false;
    }

    public void setStopDelay(int ms) {
        stopDelay = ms;
    }

    public String getName() {
        return name;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isLooping() {
        return looping;
    }

    public int getStopDelay() {
        return stopDelay;
    }
}
