/*
 * Listeners are kept per event id without duplicates; fireEvent calls a copy of the list outside
 * the lock, so listeners may add or remove listeners meanwhile, and reset drops them all.
 */
package com.ixtenix.talkingfriends.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework's event bus: fireEvent delivers at once to the listeners of the id,
 * postEvent delivers later on the UI thread.
 */
public class EventBus {

    private static EventBus instance = new EventBus();

    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    /** A new application gets a new bus. */
    public static void reset() {
        instance = new EventBus();
    }

    public synchronized void addListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void fireEvent(int eventId) {
        fireEvent(eventId, null);
    }

    public void fireEvent(int eventId, Object data) {
        List<EventListener> list;
        synchronized (this) {
            list = listeners.containsKey(eventId) ? new ArrayList<>(listeners.get(eventId)) : new ArrayList<EventListener>();
        }
        for (EventListener listener : list) {
            listener.onEvent(eventId, data);
        }
    }

    public void postEvent(int eventId) {
        new Handler(Looper.getMainLooper()).post(() -> fireEvent(eventId));
    }
}
