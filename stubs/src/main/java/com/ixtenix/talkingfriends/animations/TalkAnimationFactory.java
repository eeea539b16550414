package com.ixtenix.talkingfriends.animations;

/**
 * Stand-in for the framework's factory of talk-back animations.
 */
public interface TalkAnimationFactory {
}
