package com.ixtenix.funnetworks.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the framework stand-ins: a plain full-screen page over the game that says what it
 * stands for; a tap closes it.
 */
public class PlainScreen {

    public static TextView show(Activity activity, String text) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TextView screen = new TextView(activity);
        screen.setText(text);
        screen.setGravity(Gravity.CENTER);
        screen.setTextSize(24);
        screen.setTextColor(Color.WHITE);
        screen.setBackgroundColor(Color.rgb(0x13, 0x36, 0x49));
        screen.setOnClickListener(v -> content.removeView(screen));
        content.addView(screen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return screen;
    }
}
