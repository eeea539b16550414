/*
 * Abstract base for views that subclasses drive through pause, resume and visibility hooks. The
 * default back and activity-result handlers return true. Flagging an external app launch releases
 * the Engine microphone and records the launch for isExternalAppLaunched.
 */
package com.ixtenix.talkingfriends;

import android.content.Intent;

import com.ixtenix.engine.Engine;

@Deprecated
public abstract class ViewHandler {
    protected boolean activityAlreadyPaused = false;
    protected boolean externalAppLaunched = false;

    public abstract boolean onResume();

    public abstract boolean onPause();

    public abstract boolean isViewVisible();

    public boolean onBackPressed() {
        return true;
    }

    public void hideView() {

    }

    public void showView() {

    }

    public void setFlagExternalAppLaunched() {
        Engine.getEngine().releaseMicrophone();
        externalAppLaunched = true;
    }

    public boolean isExternalAppLaunched() {
        return externalAppLaunched;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }
}
