package com.ixtenix.talkingfriends.event;

/**
 * Stand-in for the framework's event listener.
 */
public interface EventListener {
    void onEvent(int eventId, Object data);
}
