package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.AnimatingThread;

/**
 * Stand-in for the framework's factory of talk-back animations.
 */
public interface TalkAnimationFactory {

    AnimatingThread newTalkAnimation(SpeechAnimation speechAnimation, long durationMs);
}
