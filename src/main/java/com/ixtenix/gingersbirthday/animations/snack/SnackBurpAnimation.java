/*
 * Plays the snack burp frames and, when cycle 0 is reached, plays one burp sound picked at random.
 */
package com.ixtenix.gingersbirthday.animations.snack;

import com.ixtenix.engine.animation.SimpleAnimation;

import java.util.Random;

public class SnackBurpAnimation extends SimpleAnimation {
    /**
     * Seeded from the clock. nextInt(3) matches the three entries of snackBurpSounds.
     */
    private Random random = new Random(System.currentTimeMillis());
    private String[] snackBurpSounds = {"snackBurp02", "snackBurp03", "snackBurp04"};

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerSnackBurp");
        addAllImages();
    }
    
    @Override
    public void onCycle(int cycle) {
        super.onCycle(cycle);
        if (cycle == 0) {
            playSound(snackBurpSounds[random.nextInt(3)]);
        }
    }
    

}
