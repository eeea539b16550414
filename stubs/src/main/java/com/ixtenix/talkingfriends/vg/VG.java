package com.ixtenix.talkingfriends.vg;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;

/**
 * Stand-in for the framework's video gallery reporting: it logs what it reports.
 */
public class VG {

    private int buttonImpressions;

    public VG(Context context) {
    }

    public void reportVGButtonImpression() {
        buttonImpressions++;
        Logger.debug("VG", "button impression " + buttonImpressions);
    }
}
