/*
 * Declares the contract for snack animations that start or hold on a frame chosen by index.
 */
package com.ixtenix.gingersbirthday.animations.snack;

public interface RejectSnackAnimationInterface {
    public void setFirstFrame(int mouthOpenIndex);
}
