/*
 * Robolectric tests of the home screen: the activity registering itself, the intro animation
 * giving way to Ginger standing, the HUD buttons and food count, blinking when left idle, and the
 * two-press exit on back. Each test builds and destroys its own activity instead of using
 * GameTestSupport.startGame, so the first test can check state before the activity is started.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.gingersbirthday.animations.GingerBlinksAnimation;
import com.ixtenix.gingersbirthday.animations.GingerIntroAnimation;
import com.ixtenix.gingersbirthdayfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    @Test
    public void mainActivityShowsGingerAndTheHud() {
        // Only create() runs here, so the checks below describe the state before start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();

        // Creation registers the activity as the application's main activity and puts the intro
        // animation first.
        assertSame(main, GingersBirthdayApplication.getMainActivity());
        assertSame(main.getMainState(), main.getStateManager().getCurrentState());
        assertTrue(Engine.getEngine().getCurrentAnimation() instanceof GingerIntroAnimation);
        controller.start().resume().visible();
        // The empty check comes first because no frame may have been drawn yet when the lifecycle
        // was driven by hand.
        waitFor("Ginger standing", 5000, () -> !Engine.getEngine().getLastBmps().isEmpty()
                && Engine.getEngine().getLastBmps().get(0).getPath().startsWith("masterPose/"));
        // Each of these seven HUD buttons must be visible once Ginger stands.
        for (int id : new int[] {R.id.whistleButton, R.id.candleGameButton, R.id.snackButton,
                R.id.eatingWithGingerButton, R.id.buyFoodButton, R.id.puzzleButton, R.id.recorderButton}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals("8", ((android.widget.TextView) main.findViewById(R.id.foodBuyButtonAboveCounterText)).getText().toString());
        GameTestSupport.screenshot(main, "home");
        controller.destroy();
    }

    @Test
    public void gingerBlinksWhileLeftAlone() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With no input at all, a blink animation has to become current within 15 seconds.
        waitFor("a blink", 15000, () -> {
            AnimatingThread animation = Engine.getEngine().getCurrentAnimation();
            return animation instanceof GingerBlinksAnimation;
        });
        controller.destroy();
    }

    @Test
    public void secondBackPressWithinTwoSecondsEndsTheGame() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // The first back press only shows the toast and leaves the activity running; an immediate
        // second press finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        controller.destroy();
    }
}
