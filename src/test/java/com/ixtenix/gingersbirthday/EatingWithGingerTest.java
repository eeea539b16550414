/*
 * Robolectric tests for the eating scene, opened from the home screen's eating button once
 * GameTestSupport has waited for Ginger to stand. They check that the scene replaces the hidden
 * game scene, that the engine keeps starting new chewing animations, and that closing plays an end
 * animation before the home screen returns. Each test destroys its activity afterwards.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.tap;
import static com.ixtenix.gingersbirthday.GameTestSupport.touch;
import static com.ixtenix.gingersbirthday.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.gingersbirthday.animations.eating.GingerEatAnimation;
import com.ixtenix.gingersbirthday.animations.eating.GingerEatEndAnimation;
import com.ixtenix.gingersbirthdayfree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EatingWithGingerTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startGame() {
        controller = GameTestSupport.startGame();
        main = controller.get();
        // Every test begins with the eating scene already open.
        tap(main.findViewById(R.id.eatingWithGingerButton));
    }

    @After
    public void endGame() {
        controller.destroy();
    }

    @Test
    public void eatingButtonShowsTheSceneWithGingerChewingOnAndOn() {
        assertSame(main.getEatingWithGingerState(), main.getStateManager().getCurrentState());
        assertNotNull(main.findViewById(R.id.eating_with_ginger_title));
        // The scene view is hidden for as long as the eating screen is shown.
        assertEquals(View.GONE, main.findViewById(R.id.scene).getVisibility());
        // Captured so a later frame can tell a new chewing animation from this same one still
        // running.
        AnimatingThread chew = Engine.getEngine().getCurrentAnimation();
        assertTrue(chew instanceof GingerEatAnimation);
        waitFor("chewing", 3000, () -> Engine.getEngine().getLastBmps().get(0).getPath().startsWith("gingerEat"));
        GameTestSupport.screenshot(main, "eating_with_ginger");
        // Waits up to 20 seconds for a different GingerEatAnimation instance, proving the chewing
        // starts over instead of stopping after one round.
        waitFor("the next chew", 20000, () -> Engine.getEngine().getCurrentAnimation() != chew
                && Engine.getEngine().getCurrentAnimation() instanceof GingerEatAnimation);
    }

    @Test
    public void closeButtonBringsBackTheHomeScreen() {
        touch(main.findViewById(R.id.eatingWithGingerButtonClose), MotionEvent.ACTION_DOWN, 5, 5);
        // The end animation is current immediately after the press, while the main state is only
        // reached once it has played, hence the wait.
        assertTrue(Engine.getEngine().getCurrentAnimation() instanceof GingerEatEndAnimation);
        waitFor("the home screen", 5000, () -> main.getStateManager().getCurrentState() == main.getMainState());
        // The title view is taken out of the hierarchy, not merely hidden.
        assertNull(main.findViewById(R.id.eating_with_ginger_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.scene).getVisibility());
        assertTrue(main.getSceneManager().getMainScene().isEntered());
        assertNotSame(View.GONE, main.findViewById(R.id.eatingWithGingerButton).getVisibility());
    }
}
