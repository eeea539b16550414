/*
 * Plays the closing eating frames with one end sound on the first frame, chosen at random. Once
 * the frames finish, it asks the state manager to close the eating scene.
 */
package com.ixtenix.gingersbirthday.animations.eating;

import com.ixtenix.engine.animation.AnimationElt;
import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.gingersbirthday.gamelogic.GingersActions;

import java.util.Random;

public class GingerEatEndAnimation extends SimpleAnimation {
    
    /**
     * Seeded from the clock. nextInt(3) picks one of the three end sounds each time onEntry runs.
     */
    Random r = new Random(System.currentTimeMillis());
    
    String[] soundEnd = {"eatEnd01", "eatEnd09", "eatEnd10"};

    @Override
    public void onEntry() {
        super.onEntry();
        
        loadImageDir("gingerEatEnd");
        addAllImages();
        
        ((AnimationElt)getAnimationElts().get(0)).setSound(soundEnd[r.nextInt(3)]);
    }
    
    
    @Override
    public void onFinished() {
        super.onFinished();
        // EATING_SCENE_CLOSE fires from the UI thread, and only while eating-with-Ginger is still the
        // current state.
        postOnUi(new Runnable() {

            @Override
            public void run() {
                if (GingersBirthdayApplication.getMainActivity().getStateManager().getCurrentState() == GingersBirthdayApplication.getMainActivity().getEatingWithGingerState()) {
                    GingersBirthdayApplication.getMainActivity().getStateManager().fireAction(GingersActions.EATING_SCENE_CLOSE);
                }
            }
        });
    }
}
