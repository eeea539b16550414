package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.AnimatingThread;

/**
 * Stand-in for the framework's listen animation: it listens while a sound is heard, and then
 * lets the talk-back play.
 */
public interface ListenAnimation {

    AnimatingThread newListening(long durationMs, Runnable thenTalk);
}
