/*
 * Plays the "no" rejection frames with one of two random sounds at cycle 0. It has no held frame
 * to start from.
 */
package com.ixtenix.gingersbirthday.animations.snack;

import com.ixtenix.engine.animation.SimpleAnimation;

import java.util.Random;

public class SnackRejectNoAnimation extends SimpleAnimation implements RejectSnackAnimationInterface {
    /**
     * Seeded from the clock. nextInt(2) matches the two entries of rejectSnackSounds.
     */
    private Random random = new Random(System.currentTimeMillis());
    private String[] rejectSnackSounds = {"snackReject06", "snackReject12"};

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerSnackRejectNo");
        addAllImages();
    }
    
    @Override
    public void onCycle(int cycle) {
        super.onCycle(cycle);
        if (cycle == 0) {
            playSound(rejectSnackSounds[random.nextInt(2)]);
        }
    }

    @Override
    public void setFirstFrame(int mouthOpenIndex) {
        // Any call throws RuntimeException.
        throw new RuntimeException("Unexpected state");
    }

}
