package com.ixtenix.talkingfriends.animations;

/**
 * Stand-in for the framework's default speech animation; subclasses name the folders.
 */
public class DefaultSpeechAnimation implements SpeechAnimation {
    protected String talk;
    protected String listen;

    @Override
    public String getListenImageDir() {
        return listen;
    }

    @Override
    public String getTalkImageDir() {
        return talk;
    }
}
