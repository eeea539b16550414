package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.sound.Sound;

/**
 * Stand-in for the framework's side animation, mostly a sound, that the engine plays on its own
 * thread next to the main animation.
 */
public class AuxAnimation extends AnimatingThread {

    protected boolean isRecordable = true;

    protected void playSound(Sound sound) {
        sound.play(loopStartFrame, loopEndFrame);
        currSound = sound;
    }
}
