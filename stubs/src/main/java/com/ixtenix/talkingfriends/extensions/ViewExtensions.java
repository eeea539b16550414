package com.ixtenix.talkingfriends.extensions;

import android.view.View;

/**
 * Stand-in for the framework's view extensions.
 */
public class ViewExtensions {

    public static void setTopPadding(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }
}
