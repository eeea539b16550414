package com.ixtenix.talkingfriends.view.roulette.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the framework's popup view: a layout with a text that shows itself, with an
 * animation when one is set.
 */
public class PopupView extends RelativeLayout {

    protected TextView popupText;
    private int showAnimation;

    public PopupView(Context context) {
        super(context);
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void init() {
    }

    public void setAnimateWindowOnShowView(int animRes) {
        showAnimation = animRes;
    }

    public void showView() {
        setVisibility(VISIBLE);
        if (showAnimation != 0) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), showAnimation));
        }
    }
}
