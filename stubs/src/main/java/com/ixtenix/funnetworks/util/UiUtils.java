package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the framework's UI helpers.
 */
public class UiUtils {

    /** Hides the activity's progress bar, android.R.id.progress, when it has one. */
    public static void hideProgressBar(Activity activity) {
        View progress = activity == null ? null : activity.findViewById(android.R.id.progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
