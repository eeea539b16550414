/*
 * Drives the snack-eating frames through a mouth-open phase, an optional hold and a bite. Callers
 * steer it through volatile flags: setFirstFrame chooses a mouth-open frame to hold, while biteIt,
 * eatSnack and setDropAboveMouth release the hold or skip ahead to frame 6, where the eat sound
 * plays. onCycle checks these flags in a fixed order each cycle, and several checks return early
 * so that later ones are skipped. When finished, it fires FINISH_SNACK_EAT on the UI thread.
 */
package com.ixtenix.gingersbirthday.animations.snack;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.gingersbirthday.gamelogic.GingersActions;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.Random;

public class SnackEatAnimation extends SimpleAnimation {
    
    private static final int FULL_MOUTH_OPEN_FRAME = 2;
    private static final int MEDIUM_MOUTH_OPEN_FRAME = 1;
    private static final int SMALL_MOUTH_OPEN_FRAME = 0;
    
    /**
     * These flags are volatile so that writes from the setter methods are seen by the cycle code.
     */
    private volatile boolean justOpenWide = false;
    /**
     * Holds -1 when no frame is held; otherwise it holds a mouth-open frame from 0 to
     * FULL_MOUTH_OPEN_FRAME.
     */
    public volatile int holdOnFrame = -1;
    
    private volatile boolean playIntroSound = false;
    
    private Random random = new Random(System.currentTimeMillis());
    
    private int eatIntroCount = 0;
    
    private String[] snackEatSounds = {"snackEat1", "snackEat2", "snackEat3"};
    private String[] snackIntroSounds = {"snackIntro02", "snackIntro05"};
    
    private volatile boolean holdOnOpenMouth;
    private volatile boolean eatIntroRunning;
    private volatile long eatIntroTimer;
    private volatile boolean dropAboveMouth;
    private volatile boolean biteIt = false;
    
    public SnackEatAnimation() {}
    
    public SnackEatAnimation(boolean holdOnOpenMouth) {
        this.holdOnOpenMouth = holdOnOpenMouth;
    }
    
    public SnackEatAnimation(boolean holdOnOpenMouth, boolean playIntroSound) {
        this.holdOnOpenMouth = holdOnOpenMouth;
        this.playIntroSound = playIntroSound;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerSnackEat");
        addAllImages();
        // The animation starts directly on the held mouth-open frame.
        if (justOpenWide && holdOnFrame != -1) {
            jumpToFrame(holdOnFrame);
        }
        
        if (dropAboveMouth) {
            jumpToFrame(6);
            dropAboveMouth = false;
        }
    }

    @Override
    public void onCycle(int cycle) {
        super.onCycle(cycle);
        // This block runs once: the flag is cleared and a 200 ms intro window starts.
        if (playIntroSound) {
            playSound(snackIntroSounds[random.nextInt(2)]);
            eatIntroTimer = System.currentTimeMillis();
            eatIntroRunning = true;
            playIntroSound = false;
        }
        // The window steps holdOnFrame up once per cycle and caps it, so -1 becomes 0, 1, 2, 2,
        // and so on. It returns early so that no later check runs until 200 ms have passed.
        if (eatIntroRunning ) {
            if (System.currentTimeMillis() - eatIntroTimer < 200) {
                Logger.debug("CYCLE", "X");
                holdOnFrame++;
                if (holdOnFrame > FULL_MOUTH_OPEN_FRAME) {
                    holdOnFrame = FULL_MOUTH_OPEN_FRAME;
                }
                jumpToFrame(holdOnFrame, false);
                return;
            }
            eatIntroRunning = false;
        }
        // Only skips forward: once cycle 6 is reached, the flag stays set but has no effect here.
        if (dropAboveMouth && cycle < 6) {
            jumpToFrame(6);
            dropAboveMouth = false;
            return;
        }
        
        
        if (biteIt) {
            holdOnOpenMouth = false;
        }
        // A bite waits until the mouth is fully open. Before cycle 2, biteIt stays set and is
        // checked again on the next cycle.
        if (biteIt && cycle >= FULL_MOUTH_OPEN_FRAME && cycle < 6) {
            biteIt = false;
            jumpToFrame(6);
        }
        // Keeps the chosen frame on screen until eatSnack or biteIt clears holdOnOpenMouth.
        if (holdOnOpenMouth && justOpenWide && holdOnFrame != -1) {
            jumpToFrame(holdOnFrame, false);
            return;
        }
        
        if (holdOnOpenMouth && cycle == FULL_MOUTH_OPEN_FRAME) {
            jumpToFrame(FULL_MOUTH_OPEN_FRAME, false);
            return;
        }
        
        if (cycle == 6) {
            playSound(snackEatSounds[random.nextInt(3)]);
        }
    }
    
        
    /**
     * Lets the cycle code jump to frame 6 once the full-open frame is reached.
     */
    public void biteIt() {
        biteIt = true;
        holdOnOpenMouth = false;
        holdOnFrame = FULL_MOUTH_OPEN_FRAME;
    }
    
    /**
     * Clearing both flags lets playback run past the held frame.
     */
    public void eatSnack() {
        justOpenWide = false;
        holdOnOpenMouth = false;
    }


    public boolean isJustOpenWide() {
        return justOpenWide;
    }
    
    public boolean isEatIntroRunning() {
        return eatIntroRunning;
    }
    
    /**
     * Maps an index to a frame: 1 to full, 2 to medium, 3 to small, and -1 to no hold. Any other
     * index throws IllegalStateException.
     */
    public void setFirstFrame(int mouthOpenIndex) {
        justOpenWide = true;
        if (mouthOpenIndex == -1) {
            justOpenWide = false;
            holdOnFrame = -1;
        } else if (mouthOpenIndex == 2) {
            holdOnFrame = MEDIUM_MOUTH_OPEN_FRAME;
        } else if (mouthOpenIndex == 3) {
            holdOnFrame = SMALL_MOUTH_OPEN_FRAME;
        } else if (mouthOpenIndex == 1) {
            holdOnFrame = FULL_MOUTH_OPEN_FRAME;
        } else {
            throw new IllegalStateException("Unhadled mouth open index: " + mouthOpenIndex);
        }
    }
    
    @Override
    public void onFinished() {
        super.onFinished();
        // FINISH_SNACK_EAT fires from the UI thread, and only while the snack state is still current.
        TalkingFriendsApplication.getMainActivity().getUiHandler().post(new Runnable() {

            @Override
            public void run() {
                if (GingersBirthdayApplication.getMainActivity().getStateManager().getCurrentState() == GingersBirthdayApplication.getMainActivity().getSnackState()) {
                    GingersBirthdayApplication.getMainActivity().getStateManager().fireAction(GingersActions.FINISH_SNACK_EAT);
                }
            }
        });
    }

    /**
     * Takes effect on the next onEntry, or on a cycle before 6.
     */
    public void setDropAboveMouth(boolean dropAboveMouth) {
        this.dropAboveMouth = dropAboveMouth;
    }

}
