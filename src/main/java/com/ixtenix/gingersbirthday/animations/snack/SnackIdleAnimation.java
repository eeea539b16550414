/*
 * Plays the snack idle frames from one directory and sets action priority 10 when the animation is
 * constructed.
 */
package com.ixtenix.gingersbirthday.animations.snack;

import com.ixtenix.engine.animation.SimpleAnimation;

public class SnackIdleAnimation extends SimpleAnimation {
    
    public SnackIdleAnimation() {
        this.setActionPriority(10);
    }
    
    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerSnackIdle");
        addAllImages();
    }
}
