package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.AnimatingThread;

/**
 * Stand-in for the framework's default listen animation: the listen folder of a speech
 * animation, looped while the sound lasts.
 */
public class DefaultListenAnimation implements ListenAnimation {

    private final SpeechAnimation speechAnimation;

    public DefaultListenAnimation(SpeechAnimation speechAnimation) {
        this.speechAnimation = speechAnimation;
    }

    @Override
    public AnimatingThread newListening(long durationMs, Runnable thenTalk) {
        return new SpeechLoopAnimation(speechAnimation.getListenImageDir(), durationMs, thenTalk);
    }
}
