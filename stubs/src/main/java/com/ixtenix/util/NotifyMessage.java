package com.ixtenix.util;

import android.app.Activity;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.gui.ImageScope;

/**
 * Stand-in for the framework's notify message, shown by MainProxy.messageQueue through exec().
 */
public class NotifyMessage {

    protected Activity activity;
    protected long executeTime;
    protected ImageScope imageScope;
    public boolean queueOnStoppedQueue;
    protected final boolean save;

    public NotifyMessage(MainProxy mainProxy, boolean save) {
        this.activity = mainProxy;
        this.save = save;
    }

    /** Shows the message; true when it was shown. */
    public boolean exec() {
        executeTime = System.currentTimeMillis();
        return true;
    }

    /** Removes the message shown by the exec of that time, or any with 0. */
    public void removeBubbles(boolean animate, long time) {
    }
}
