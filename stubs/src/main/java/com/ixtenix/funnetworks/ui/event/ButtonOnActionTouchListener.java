package com.ixtenix.funnetworks.ui.event;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the framework's button listener: the button is tinted while it is pressed, its
 * background when asked for, else its image.
 */
public class ButtonOnActionTouchListener extends DefaultOnActionTouchListener {

    private final boolean tintBackground;
    private final int pressedColor;
    private Drawable background;

    public ButtonOnActionTouchListener() {
        this(false, Color.GRAY);
    }

    public ButtonOnActionTouchListener(boolean tintBackground, int pressedColor) {
        this.tintBackground = tintBackground;
        this.pressedColor = pressedColor;
    }

    @Override
    public void onPress(View v, MotionEvent event) {
        if (tintBackground || !(v instanceof ImageView)) {
            background = v.getBackground();
            v.setBackgroundColor(pressedColor);
        } else {
            ((ImageView) v).setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void onRelease(View v, MotionEvent event) {
        unpress(v);
    }

    @Override
    public void onCancel(View v, MotionEvent event) {
        unpress(v);
    }

    private void unpress(View v) {
        if (tintBackground || !(v instanceof ImageView)) {
            v.setBackground(background);
        } else {
            ((ImageView) v).clearColorFilter();
        }
    }
}
