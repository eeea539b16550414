package com.bradedex.updateapplib.bradedex;

/**
 * Stand-in for the publisher's update library: what the version check answers.
 */
public interface IUpdateListener {

    void setNeedUpdate(boolean needUpdate);

    void exitApp();
}
