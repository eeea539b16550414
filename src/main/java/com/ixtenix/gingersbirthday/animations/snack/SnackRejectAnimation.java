/*
 * Shows a snack-rejection frame and can freeze on it. setFirstFrame maps a direction index to one
 * of four frames, and both onEntry and every onCycle jump back to that frame while hold is set.
 */
package com.ixtenix.gingersbirthday.animations.snack;

import com.ixtenix.engine.animation.SimpleAnimation;

public class SnackRejectAnimation extends SimpleAnimation implements RejectSnackAnimationInterface {
    
    private static final int GINGER_SNACK_REJECT_UPPER_LEFT_FRAME = 2;
    
    private static final int GINGER_SNACK_REJECT_RIGHT_FRAME = 1;
    
    private static final int GINGER_SNACK_REJECT_LEFT_FRAME = 3;
    
    private static final int GINGER_SNACK_REJECT_UPPER_RIGHT_FRAME = 0;
    
    private volatile boolean hold;
    /**
     * The default is 0, not -1. An instance built with hold true and never given setFirstFrame
     * therefore holds on frame 0.
     */
    private volatile int holdOnFrame;

    public SnackRejectAnimation() {}
    
    public SnackRejectAnimation(boolean hold) {
        super();
        this.hold = hold;
    }
    
    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerSnackReject");
        addAllImages();        
        if (hold && holdOnFrame != -1) {
            jumpToFrame(holdOnFrame);
        }
    }

    @Override
    public void onCycle(int cycle) {
        super.onCycle(cycle);
        // Jumping on every cycle keeps the frame frozen rather than advancing.
        if (hold && holdOnFrame != -1) {
            jumpToFrame(holdOnFrame);
        }
    }

    @Override
    public void setFirstFrame(int mouthOpenIndex) {
        hold = true;
        if (mouthOpenIndex == -1) {
            hold = false;
            holdOnFrame = -1;
        } else if (mouthOpenIndex == 7) {
            holdOnFrame = GINGER_SNACK_REJECT_RIGHT_FRAME;
        } else if (mouthOpenIndex == 5) {
            holdOnFrame = GINGER_SNACK_REJECT_UPPER_RIGHT_FRAME;
        } else if (mouthOpenIndex == 4) {
            holdOnFrame = GINGER_SNACK_REJECT_UPPER_LEFT_FRAME;
        } else if (mouthOpenIndex == 6) {
            holdOnFrame = GINGER_SNACK_REJECT_LEFT_FRAME;
        } else {
            throw new IllegalStateException("Unhadled mouth open index: " + mouthOpenIndex);
        }
    }

}
