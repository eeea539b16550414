package com.ixtenix.talkingfriends.animations;

/**
 * Stand-in for the framework's listen animation: listening, then talking back.
 */
public interface ListenAnimation {
}
