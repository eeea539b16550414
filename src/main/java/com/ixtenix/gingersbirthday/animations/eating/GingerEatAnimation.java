/*
 * Builds one eating sequence from three image directories, then steers playback by frame position
 * in onCycle. onEntry appends frames in a fixed order and attaches randomly chosen sounds to set
 * positions: the intro on the first frame, chewing on CHEW_LOOP_START, the outro at position 62,
 * and an mmm or lick sound that depends on mode. onCycle replays the chewing segment numOfChews
 * times, then branches by mode. When playback ends, onFinished hands control back to the state
 * manager on the UI thread.
 */
package com.ixtenix.gingersbirthday.animations.eating;

import com.ixtenix.engine.animation.AnimationElt;
import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.gingersbirthday.gamelogic.GingersActions;

import java.util.Random;

public class GingerEatAnimation extends SimpleAnimation {
    
    private static final int NUM_MMM_FRAMES = 12;
    private static final int NUM_LICK_FRAMES = 12;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_LICK = 1;
    public static final int MODE_MMM = 2;
    
    /**
     * These are positions in the assembled frame list, compared with the cycle number in onCycle,
     * so they hold only while onEntry adds frames in its current order.
     */
    private static final int CHEW_LOOP_START = 17;
    private static final int CHEW_LOOP_END = 26;
    private static final int MMM_LAST = 47;
    private static final int EAT_EFECT_START = 34;
    private static final int LICK_FIRST = 50;
    private static final int LICK_LAST = 61;
    private static final int EAT_END = 39;
    
    /**
     * Holds one of the MODE_* values. Any other value gets no mode sound and no jump at
     * EAT_EFECT_START + 1, so the frames play straight through.
     */
    private int mode;
    /**
     * Counted down once per pass through the chewing segment.
     */
    private int numOfChews;
    
    /**
     * Seeded from the clock. Each nextInt(3) picks from one of the three-entry sound arrays below.
     */
    Random r = new Random(System.currentTimeMillis());
    
    String[] soundIntro = {"gingerEatIntro01", "gingerEatIntro02", "gingerEatIntro03"};
    String[] soundMiddle = {"gingerEatMiddle01", "gingerEatMiddle02", "gingerEatMiddle03"};
    String[] soundOutro = {"gingerEatOutro01", "gingerEatOutro02", "gingerEatOutro03"};
    String[] soundMmm = {"eatMMM10", "eatMMM16", "eatMMM17"};
    String[] soundLicks = {"eatLicks02", "eatLicks05", "eatLicks10"};
    
    public GingerEatAnimation(int mode, int numOfChews) {
        this.mode = mode;
        this.numOfChews = numOfChews;
    }
    

    @Override
    public void onEntry() {
        super.onEntry();
        
        loadImageDir("gingerEat");
        addImages(0, EAT_EFECT_START);
        
        loadImageDir("gingerEatMmm");
        addImages(EAT_END + 1, EAT_END + 1 + NUM_MMM_FRAMES);

        loadImageDir("gingerEatLicks");
        addImages(LICK_FIRST + 3, LICK_FIRST + 3 + NUM_LICK_FRAMES);
        
        addImages(EAT_EFECT_START + 1, EAT_END - 1);
        
        Logger.debug("onEntry  mode: " + mode +  " numOfChews " + numOfChews);
        
        // SET SOUNDS  
        ((AnimationElt)getAnimationElts().get(0)).setSound(soundIntro[r.nextInt(3)]);
        ((AnimationElt)getAnimationElts().get(CHEW_LOOP_START)).setSound(soundMiddle[r.nextInt(3)]);
        ((AnimationElt)getAnimationElts().get(62)).setSound(soundOutro[r.nextInt(3)]);
        
        // The mode sound goes on the frame the mode reaches: MMM on the frame right after
        // EAT_EFECT_START, LICK on LICK_FIRST, and NORMAL gets none.
        if (mode == MODE_MMM) {
            ((AnimationElt)getAnimationElts().get(EAT_EFECT_START + 1)).setSound(soundMmm[r.nextInt(3)]);
        } else if (mode == MODE_LICK) {
            ((AnimationElt)getAnimationElts().get(LICK_FIRST)).setSound(soundLicks[r.nextInt(3)]);
        }
    }
    
    @Override
    public void onCycle(int cycle) {
        super.onCycle(cycle);
        
        Logger.debug("cycle: " + cycle +  " mode: " + mode + " numOfChews " + numOfChews);
        // This cycle comes right after the chewing segment's last frame. Because of the
        // pre-decrement, numOfChews 3 jumps back twice, so the segment plays three times; a value
        // of 1, 0 or less plays it once.
        if (cycle == CHEW_LOOP_END + 1) {
            if (--numOfChews > 0) {
                jumpToFrame(CHEW_LOOP_START);
                ((AnimationElt)getAnimationElts().get(CHEW_LOOP_START)).setSound(soundMiddle[r.nextInt(3)]);
            }
        } 
        
        // NORMAL skips the mmm and lick frames by jumping to 62. MMM plays through them and jumps
        // at MMM_LAST + 1. LICK jumps to LICK_FIRST.
        if (mode == MODE_NORMAL && cycle == EAT_EFECT_START + 1) {
            jumpToFrame(62);
            
        } else if (mode == MODE_MMM && cycle == MMM_LAST + 1) {
            jumpToFrame(62);
            
        } else if (mode == MODE_LICK && cycle == EAT_EFECT_START + 1) {
            jumpToFrame(LICK_FIRST);
        }
    }
    
    @Override
    public void onFinished() {
        super.onFinished();
        // The state check runs on the UI thread. EATING fires only if eating-with-Ginger is
        // still the current state, so a finish after leaving that state does nothing.
        postOnUi(new Runnable() {

            @Override
            public void run() {
                if (GingersBirthdayApplication.getMainActivity().getStateManager().getCurrentState() == GingersBirthdayApplication.getMainActivity().getEatingWithGingerState()) {
                    GingersBirthdayApplication.getMainActivity().getStateManager().fireAction(GingersActions.EATING);
                }
            }
        });
    }

}
