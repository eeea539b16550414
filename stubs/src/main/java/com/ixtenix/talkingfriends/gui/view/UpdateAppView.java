package com.ixtenix.talkingfriends.gui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the framework's update prompt: a bar that says an update is there.
 */
public class UpdateAppView extends TextView {

    public UpdateAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Update available");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x13, 0x36, 0x49));
        setPadding(16, 16, 16, 16);
    }
}
