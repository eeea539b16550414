package com.ixtenix.talkingfriends.animations;

/**
 * Stand-in for the framework's speech animation: the image folders of listening and talking.
 */
public interface SpeechAnimation {

    String getListenImageDir();

    String getTalkImageDir();
}
