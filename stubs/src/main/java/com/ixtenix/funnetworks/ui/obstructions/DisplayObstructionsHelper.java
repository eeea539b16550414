package com.ixtenix.funnetworks.ui.obstructions;

import android.graphics.Rect;

/**
 * Stand-in for the framework's display cutout helper; the host screen has no cutouts.
 */
public class DisplayObstructionsHelper {

    public static class SafeArea {
        private final Rect insets;

        SafeArea(Rect insets) {
            this.insets = insets;
        }

        public int getTop() {
            return insets.top;
        }
    }

    public static SafeArea getSafeArea() {
        return new SafeArea(new Rect());
    }
}
