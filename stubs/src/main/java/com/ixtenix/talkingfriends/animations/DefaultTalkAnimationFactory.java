package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.AnimatingThread;

/**
 * Stand-in for the framework's default talk-back: the talk folder of a speech animation, looped
 * as long as the sound heard lasted, with the sound played back.
 */
public class DefaultTalkAnimationFactory implements TalkAnimationFactory {

    public static final String TALK_BACK_SOUND = "talkBack";

    @Override
    public AnimatingThread newTalkAnimation(SpeechAnimation speechAnimation, long durationMs) {
        return new SpeechLoopAnimation(speechAnimation.getTalkImageDir(), durationMs, null) {
            @Override
            public void onEntry() {
                super.onEntry();
                playSound(TALK_BACK_SOUND);
            }
        };
    }
}
