package com.ixtenix.engine.touchzone;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtenix.util.Bounds;

/**
 * Stand-in for the engine's touch zone: an invisible view over a part of the screen, placed by
 * Bounds of the 320 x 500 reference screen, with its gesture or click action.
 */
public class TouchZone extends View {

    Gesture gesture;
    int clickAction;
    boolean clickable;

    public TouchZone(Context context) {
        super(context);
    }

    public void newGesture(Gesture gesture) {
        this.gesture = gesture;
    }

    /** Scales the bounds to the screen and writes them into the zone's layout parameters. */
    public void setGeom(Bounds bounds) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float sx = metrics.widthPixels / (float) Bounds.WIDTH;
        float sy = metrics.heightPixels / (float) Bounds.HEIGHT;
        ViewGroup.LayoutParams current = getLayoutParams();
        RelativeLayout.LayoutParams params = current instanceof RelativeLayout.LayoutParams
                ? (RelativeLayout.LayoutParams) current
                : new RelativeLayout.LayoutParams(0, 0);
        params.leftMargin = Math.round(bounds.x * sx);
        params.topMargin = Math.round(bounds.y * sy);
        params.width = Math.round(bounds.w * sx);
        params.height = Math.round(bounds.h * sy);
        setLayoutParams(params);
    }

    boolean contains(float x, float y) {
        return getVisibility() == VISIBLE && x >= getLeft() && x < getRight() && y >= getTop() && y < getBottom();
    }
}
