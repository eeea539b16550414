package com.ixtenix.util;

import com.ixtenix.talkingfriends.MainProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework's queue of notify messages: while it processes, a message added is
 * shown on the UI thread; while it is stopped, messages that ask for it wait and the others are
 * dropped.
 */
public class NotifyMessageQueue {

    private final List<NotifyMessage> waiting = new ArrayList<>();
    private MainProxy mainProxy;

    public synchronized void startProcessing(MainProxy mainProxy) {
        this.mainProxy = mainProxy;
        for (NotifyMessage message : waiting) {
            show(message);
        }
        waiting.clear();
    }

    public synchronized void stopProcessing() {
        mainProxy = null;
    }

    public synchronized void addMessage(NotifyMessage message) {
        if (mainProxy != null) {
            show(message);
        } else if (message.queueOnStoppedQueue) {
            waiting.add(message);
        }
    }

    private void show(NotifyMessage message) {
        mainProxy.getUiHandler().post(message::exec);
    }
}
