package com.ixtenix.talkingfriends.animations;

/**
 * Stand-in for the framework's default listen animation, which plays a speech animation's folders.
 */
public class DefaultListenAnimation implements ListenAnimation {

    private final SpeechAnimation speechAnimation;

    public DefaultListenAnimation(SpeechAnimation speechAnimation) {
        this.speechAnimation = speechAnimation;
    }
}
