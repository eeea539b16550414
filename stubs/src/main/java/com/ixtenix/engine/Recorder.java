package com.ixtenix.engine;

import com.ixtenix.talkingfriends.event.EventBus;

/**
 * Stand-in for the engine's video recorder: it records nothing, keeps whether it is on and tells
 * the event bus when that changes.
 */
public class Recorder {

    /** Event fired with Boolean.TRUE when recording starts and Boolean.FALSE when it stops. */
    public static final int RECORDING_CHANGED = -300;

    private volatile boolean recording;

    public void toggleRecording() {
        recording = !recording;
        EventBus.getInstance().fireEvent(RECORDING_CHANGED, recording);
    }

    public boolean isRecording() {
        return recording;
    }
}
