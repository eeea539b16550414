package com.ixtenix.funnetworks.ui.event;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the framework's touch listener of a button: press on down, release on an up inside
 * the button, cancel on an up outside it or a cancelled touch.
 */
public abstract class DefaultOnActionTouchListener implements View.OnTouchListener {

    public abstract void onPress(View v, MotionEvent event);

    public abstract void onRelease(View v, MotionEvent event);

    public abstract void onCancel(View v, MotionEvent event);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onPress(v, event);
                break;
            case MotionEvent.ACTION_UP:
                if (event.getX() >= 0 && event.getX() < v.getWidth() && event.getY() >= 0 && event.getY() < v.getHeight()) {
                    onRelease(v, event);
                } else {
                    onCancel(v, event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                onCancel(v, event);
                break;
            default:
                break;
        }
        return true;
    }
}
