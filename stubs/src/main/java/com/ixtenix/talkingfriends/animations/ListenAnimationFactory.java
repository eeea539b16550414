package com.ixtenix.talkingfriends.animations;

/**
 * Stand-in for the framework's factory of listen animations, asked by the engine when the
 * microphone hears something in a state that listens.
 */
public interface ListenAnimationFactory {
    ListenAnimation newListenAnimation();
}
