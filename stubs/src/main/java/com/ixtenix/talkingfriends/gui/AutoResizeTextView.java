package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the framework's text view that fits its text to its size.
 */
public class AutoResizeTextView extends TextView {

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
