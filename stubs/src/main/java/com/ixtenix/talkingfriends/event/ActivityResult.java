/*
 * Holds the three values of onActivityResult, unchanged, for event listeners.
 */
package com.ixtenix.talkingfriends.event;

import android.content.Intent;

/**
 * Stand-in for the framework's event data of an activity result.
 */
public class ActivityResult {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
