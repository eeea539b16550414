package com.ixtenix.engine.animation;

/**
 * Stand-in for one element of an animation: an image and the sound that plays when it is shown.
 */
public class AnimationElt {

    final BitmapProxy image;
    volatile String sound;

    AnimationElt(BitmapProxy image) {
        this.image = image;
    }

    public void setSound(String name) {
        sound = name;
    }
}
