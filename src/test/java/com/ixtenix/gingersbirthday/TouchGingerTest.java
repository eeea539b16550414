/*
 * Touches Ginger on the main scene and checks which animation the engine plays, using the engine's
 * current animation and the path of its last drawn frame. Each test starts the activity with
 * Robolectric directly and waits for a masterPose frame, so touches begin from the resting pose.
 * Zones from TouchZones are mapped to screen pixels on a 320 by 500 grid, and simulated time is
 * moved with run between events to time the gestures: quick pokes and swipes, a held drag that
 * turns the head, a stroke that loops, and a double poke that knocks him into the fall-down state
 * until he recovers.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.run;
import static com.ixtenix.gingersbirthday.GameTestSupport.touch;
import static com.ixtenix.gingersbirthday.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.gingersbirthday.animations.touch.FallRecoverAnimation;
import com.ixtenix.gingersbirthday.animations.touch.PokeBodyAnimation;
import com.ixtenix.gingersbirthday.animations.touch.PokeFlagsAnimation;
import com.ixtenix.gingersbirthday.animations.touch.PokeHeadAnimation;
import com.ixtenix.gingersbirthday.animations.touch.PokeHeadFallAnimation;
import com.ixtenix.gingersbirthday.animations.touch.SwipeBodyAnimation;
import com.ixtenix.gingersbirthday.animations.touch.SwipeHeadAnimation;
import com.ixtenix.gingersbirthday.animations.touch.SwipeHeadSlowAnimation;
import com.ixtenix.gingersbirthday.animations.touch.VerticalSwipeAnimation;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.util.Bounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TouchGingerTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View scene;

    @Before
    public void startGame() {
        // Built with Robolectric directly rather than through GameTestSupport.startGame, so the
        // wait for a masterPose frame is done here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        scene = main.findViewById(R.id.scene);
        waitForFrameOf("masterPose");
    }

    @After
    public void endGame() {
        controller.destroy();
    }

    /**
     * part picks a point across the zone, 0 at its left edge and 1 at its right, and values above
     * 1 land past it; for example a zone at x 100 of width 40 at part 0.5 on a 1080-pixel-wide
     * screen gives (100 + 20) * 1080 / 320 = 405.
     */
    private float x(Bounds bounds, float part) {
        return (bounds.x + bounds.w * part) * main.metrics.widthPixels / 320f;
    }

    /**
     * Always the vertical middle of the zone, scaled from a grid 500 units tall.
     */
    private float y(Bounds bounds) {
        return (bounds.y + bounds.h / 2f) * main.metrics.heightPixels / 500f;
    }

    private void poke(Bounds bounds) {
        touch(scene, MotionEvent.ACTION_DOWN, x(bounds, 0.5f), y(bounds));
        touch(scene, MotionEvent.ACTION_UP, x(bounds, 0.5f), y(bounds));
    }

    private void swipe(Bounds bounds, float from, float to) {
        // Lets 200 ms pass before each swipe, separating it in time from the gesture before.
        run(200);
        touch(scene, MotionEvent.ACTION_DOWN, x(bounds, from), y(bounds));
        touch(scene, MotionEvent.ACTION_MOVE, x(bounds, (from + to) / 2), y(bounds));
        touch(scene, MotionEvent.ACTION_UP, x(bounds, to), y(bounds));
    }

    private AnimatingThread playing() {
        return Engine.getEngine().getCurrentAnimation();
    }

    private void waitForFrameOf(String folder) {
        // Checks the first bitmap the engine last drew; the trailing slash matters, so
        // horizontalSwipeHead matches only files under horizontalSwipeHead/ and not under
        // horizontalSwipeHeadLeft/.
        waitFor(folder + " frames", 3000, () -> Engine.getEngine().getLastBmps().get(0).getPath().startsWith(folder + "/"));
    }

    @Test
    public void pokesOnHeadBodyAndFlags() {
        poke(TouchZones.HEAD);
        assertTrue(playing() instanceof PokeHeadAnimation);
        waitForFrameOf("pokeHead");
        // Each poke is let run to its end so the next one is not a second quick poke, which knocks
        // Ginger down in the last test.
        waitFor("the poke to end", 3000, () -> !(playing() instanceof PokeHeadAnimation));

        poke(TouchZones.BODY);
        assertTrue(playing() instanceof PokeBodyAnimation);
        waitForFrameOf("pokeBody");
        waitFor("the poke to end", 3000, () -> !(playing() instanceof PokeBodyAnimation));

        poke(TouchZones.FLAGS);
        assertTrue(playing() instanceof PokeFlagsAnimation);
        waitForFrameOf("pokeFlags");
    }

    @Test
    public void quickSwipesOnHeadAndBody() {
        // From 0.9 to 0.1 runs leftwards and shows the Left frames; from 0.1 to 0.9 shows the
        // plain folder.
        swipe(TouchZones.HEAD, 0.9f, 0.1f);
        assertTrue(playing() instanceof SwipeHeadAnimation);
        waitForFrameOf("horizontalSwipeHeadLeft");

        swipe(TouchZones.HEAD, 0.1f, 0.9f);
        assertTrue(playing() instanceof SwipeHeadAnimation);
        waitForFrameOf("horizontalSwipeHead");

        swipe(TouchZones.BODY, 0.9f, 0.1f);
        assertTrue(playing() instanceof SwipeBodyAnimation);
        waitForFrameOf("horizontalSwipeBodyLeft");

        swipe(TouchZones.BODY, 0.1f, 0.9f);
        assertTrue(playing() instanceof SwipeBodyAnimation);
        waitForFrameOf("horizontalSwipeBody");
    }

    @Test
    public void dragTurnsTheHeadAndReleaseSwingsItBack() {
        touch(scene, MotionEvent.ACTION_DOWN, x(TouchZones.HEAD, 0.5f), y(TouchZones.HEAD));
        // Holding still for 600 ms before moving turns the gesture into a drag that keeps the head
        // turned, rather than a quick swipe.
        run(600);
        touch(scene, MotionEvent.ACTION_MOVE, x(TouchZones.HEAD, 0.8f), y(TouchZones.HEAD));
        assertTrue(main.getSceneManager().getMainScene().getHeadSlideGestureManager().isInDragMode());
        AnimatingThread hold = playing();
        assertTrue(hold instanceof SwipeHeadSlowAnimation);
        waitFor("the turned head", 3000, hold::isRunning);

        run(100);
        touch(scene, MotionEvent.ACTION_MOVE, x(TouchZones.HEAD, 0.95f), y(TouchZones.HEAD));
        // A further move while dragging keeps the same animation object instead of starting a new
        // one.
        assertSame("the next step holds the same animation", hold, playing());

        run(300);
        touch(scene, MotionEvent.ACTION_UP, x(TouchZones.HEAD, 0.95f), y(TouchZones.HEAD));
        AnimatingThread back = playing();
        assertNotEquals(hold, back);
        // Release starts a separate animation, read here as a SwipeHeadSlowAnimation, that brings
        // the head back; drag mode is off once it has ended.
        assertTrue(((SwipeHeadSlowAnimation) back).getResetPos() > 3);
        waitFor("the head back in the middle", 3000, () -> !back.isRunning());
        assertEquals(false, main.getSceneManager().getMainScene().getHeadSlideGestureManager().isInDragMode());

        // A drag let go while still moving swings the head instead.
        touch(scene, MotionEvent.ACTION_DOWN, x(TouchZones.HEAD, 0.5f), y(TouchZones.HEAD));
        run(600);
        touch(scene, MotionEvent.ACTION_MOVE, x(TouchZones.HEAD, 0.8f), y(TouchZones.HEAD));
        touch(scene, MotionEvent.ACTION_UP, x(TouchZones.HEAD, 0.8f), y(TouchZones.HEAD));
        assertTrue(playing() instanceof SwipeHeadAnimation);
    }

    @Test
    public void aDragLetGoBeforeItsFirstStepEndsWithTheTouch() {
        touch(scene, MotionEvent.ACTION_DOWN, x(TouchZones.HEAD, 0.5f), y(TouchZones.HEAD));
        // The small move at 570 ms comes before the 600 ms hold used above; after 30 ms more the
        // large move and the release follow at once, and drag mode must be off after the release.
        run(570);
        touch(scene, MotionEvent.ACTION_MOVE, x(TouchZones.HEAD, 0.55f), y(TouchZones.HEAD));
        run(30);
        touch(scene, MotionEvent.ACTION_MOVE, x(TouchZones.HEAD, 0.8f), y(TouchZones.HEAD));
        touch(scene, MotionEvent.ACTION_UP, x(TouchZones.HEAD, 0.8f), y(TouchZones.HEAD));
        assertEquals(false, main.getSceneManager().getMainScene().getHeadSlideGestureManager().isInDragMode());
    }

    @Test
    public void aSwipeOffTheHeadIsASwipeAndTheNextTouchAPoke() {
        touch(scene, MotionEvent.ACTION_DOWN, x(TouchZones.HEAD, 0.5f), y(TouchZones.HEAD));
        // Moving to 1.2, past the zone's right edge, starts SwipeHeadAnimation while the finger is
        // still down.
        touch(scene, MotionEvent.ACTION_MOVE, x(TouchZones.HEAD, 1.2f), y(TouchZones.HEAD));
        AnimatingThread swipe = playing();
        assertTrue(swipe instanceof SwipeHeadAnimation);
        touch(scene, MotionEvent.ACTION_UP, x(TouchZones.HEAD, 1.2f), y(TouchZones.HEAD));
        waitFor("the swipe to end", 5000, () -> !swipe.isRunning());

        // Once the swipe has ended, a single touch on the head is a plain poke, not a follow-up
        // that knocks him down.
        poke(TouchZones.HEAD);
        assertTrue(playing() instanceof PokeHeadAnimation);
    }

    @Test
    public void strokeLoopsWhileItGoesOn() {
        float x = x(TouchZones.BODY, 0.5f);
        float y = y(TouchZones.BODY);
        touch(scene, MotionEvent.ACTION_DOWN, x, y);
        // A 30-pixel vertical move on the body starts VerticalSwipeAnimation.
        touch(scene, MotionEvent.ACTION_MOVE, x, y - 30);
        AnimatingThread stroke = playing();
        assertTrue(stroke instanceof VerticalSwipeAnimation);
        // 40 moves 100 ms apart swing 30 pixels below and above the start, 4 s of stroking in all,
        // and the same animation object must still be playing.
        for (int i = 0; i < 40; i++) {
            touch(scene, MotionEvent.ACTION_MOVE, x, y + (i % 2 == 0 ? 30 : -30));
            run(100);
        }
        assertSame("the stroke still loops after 4 s", stroke, playing());
        touch(scene, MotionEvent.ACTION_UP, x, y);
        waitFor("the stroke to end", 6000, () -> !stroke.isRunning());
    }

    @Test
    public void secondQuickPokeKnocksGingerDownAndHeGetsUp() {
        poke(TouchZones.HEAD);
        // Two pokes back to back on the head play the fall animation instead of a second poke.
        poke(TouchZones.HEAD);
        assertTrue(playing() instanceof PokeHeadFallAnimation);

        waitFor("the fall-down state", 3000, () -> main.getStateManager().getCurrentState() == main.getFallDownState());
        assertTrue(main.getSceneManager().getFallDownScene().isEntered());
        // A body poke while he lies down must leave the state unchanged.
        poke(TouchZones.BODY);
        assertSame("touches are swallowed while he lies", main.getFallDownState(), main.getStateManager().getCurrentState());

        // He gets up by himself: the recovery animation plays, then the main state returns with
        // the main scene entered.
        waitFor("getting up", 5000, () -> playing() instanceof FallRecoverAnimation);
        waitFor("the main state", 5000, () -> main.getStateManager().getCurrentState() == main.getMainState());
        assertTrue(main.getSceneManager().getMainScene().isEntered());
    }
}
