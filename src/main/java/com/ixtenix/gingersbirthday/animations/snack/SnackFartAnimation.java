/*
 * Plays the snack fart frames and, when cycle 0 is reached, plays one of two fart sounds picked at
 * random.
 */
package com.ixtenix.gingersbirthday.animations.snack;

import com.ixtenix.engine.animation.SimpleAnimation;

import java.util.Random;

public class SnackFartAnimation extends SimpleAnimation {
    /**
     * Seeded from the clock. nextInt(2) matches the two entries of snackFartSounds.
     */
    private Random random = new Random(System.currentTimeMillis());
    private String[] snackFartSounds = {"snackFart05", "snackFart13"};
    
    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerSnackFart");
        addAllImages();
    }
    
    @Override
    public void onCycle(int cycle) {
        super.onCycle(cycle);
        if (cycle == 0) {
            playSound(snackFartSounds[random.nextInt(2)]);
        }
    }

}
