package com.ixtenix.engine.touchzone;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtenix.funnetworks.ui.event.DefaultOnActionTouchListener;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.Bounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's touch zone manager. The zones lie in the scene's view group under its
 * other children; a touch that no child takes goes to every visible zone it starts in, as gesture
 * events or as the zone's click action. Buttons get their listener, or fire their action on press.
 */
public class TouchZoneManager {

    private final StateManager stateManager;
    private final RelativeLayout viewGroup;
    private final List<TouchZone> zones = new ArrayList<>();
    private final List<Integer> buttons = new ArrayList<>();
    private final List<TouchZone> touched = new ArrayList<>();

    public TouchZoneManager(StateManager stateManager, RelativeLayout viewGroup) {
        this.stateManager = stateManager;
        this.viewGroup = viewGroup;
        viewGroup.setOnTouchListener((v, event) -> onTouch(event));
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void addTouchZone(TouchZone zone, Bounds bounds) {
        zone.setGeom(bounds);
        viewGroup.addView(zone, zones.size());
        zones.add(zone);
    }

    public void addClickZone(TouchZone zone, int action) {
        zone.clickable = true;
        zone.clickAction = action;
    }

    public void addButtonZone(int viewId, DefaultOnActionTouchListener listener) {
        View button = ((Activity) viewGroup.getContext()).findViewById(viewId);
        button.setOnTouchListener(listener);
        buttons.add(viewId);
    }

    public void addButtonZone(int viewId, final int action) {
        addButtonZone(viewId, new DefaultOnActionTouchListener() {
            @Override
            public void onPress(View v, MotionEvent event) {
                stateManager.fireAction(action);
            }

            @Override
            public void onRelease(View v, MotionEvent event) {
            }

            @Override
            public void onCancel(View v, MotionEvent event) {
            }
        });
    }

    public void removeButtonZone(int viewId) {
        if (buttons.remove((Integer) viewId)) {
            View button = ((Activity) viewGroup.getContext()).findViewById(viewId);
            if (button != null) {
                button.setOnTouchListener(null);
            }
        }
    }

    public void setDebugBackgroundToAllTouchZones() {
        if (TalkingFriendsApplication.isInDebugMode()) {
            for (TouchZone zone : zones) {
                zone.setBackgroundColor(Color.argb(60, 0, 255, 0));
            }
        }
    }

    public void setDebugBackgroundToAllButtons() {
        if (TalkingFriendsApplication.isInDebugMode()) {
            for (int id : buttons) {
                ((Activity) viewGroup.getContext()).findViewById(id).setBackgroundColor(Color.argb(60, 255, 0, 0));
            }
        }
    }

    private boolean onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        int id = event.getPointerId(0);
        if (action == MotionEvent.ACTION_DOWN) {
            touched.clear();
            for (TouchZone zone : zones) {
                if (zone.contains(x, y)) {
                    touched.add(zone);
                }
            }
        }
        for (TouchZone zone : new ArrayList<>(touched)) {
            int zx = (int) (x - zone.getLeft());
            int zy = (int) (y - zone.getTop());
            boolean inside = zone.contains(x, y);
            if (action == MotionEvent.ACTION_CANCEL || (!inside && action != MotionEvent.ACTION_UP)) {
                touched.remove(zone);
                if (zone.gesture != null) {
                    zone.gesture.cancelEvent(id, action, zx, zy);
                }
                continue;
            }
            if (zone.gesture != null) {
                zone.gesture.processEvent(id, action, zx, zy);
            }
            if (action == MotionEvent.ACTION_UP && zone.clickable && inside) {
                stateManager.fireAction(zone.clickAction);
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            touched.clear();
        }
        return true;
    }
}
