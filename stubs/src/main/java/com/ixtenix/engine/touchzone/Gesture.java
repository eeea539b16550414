package com.ixtenix.engine.touchzone;

/**
 * Stand-in for the engine's gesture of a touch zone. The TouchZoneManager hands it the events of
 * each touch that starts in the zone, in zone coordinates; cancelEvent comes when the touch leaves
 * the zone or is cancelled.
 */
public class Gesture {

    protected final TouchZone tz;

    public Gesture(TouchZone tz) {
        this.tz = tz;
    }

    protected void processEvent(int pointerId, int action, int x, int y) {
    }

    protected void cancelEvent(int pointerId, int action, int x, int y) {
    }
}
