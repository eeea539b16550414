/*
 * Plays the snack game on a running game: the snack button switches to the snack state, plates
 * move across a SnackFrameLayout, and a snack dragged to the mouth is either eaten or refused.
 * Plates are looked for among the children of the scene's first child and count as on screen only
 * when they hold food and lie inside the scene's width. Feeding converts the mouth zone from
 * Bounds coordinates to screen pixels and sends a down, two moves and an up to the scene. The
 * acceptance tests drive SnackState directly to check the rule for refusing repeats and sweets.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.run;
import static com.ixtenix.gingersbirthday.GameTestSupport.tap;
import static com.ixtenix.gingersbirthday.GameTestSupport.touch;
import static com.ixtenix.gingersbirthday.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.engine.Engine;
import com.ixtenix.gingersbirthday.animations.snack.SnackEatAnimation;
import com.ixtenix.gingersbirthday.animations.snack.SnackIdleAnimation;
import com.ixtenix.gingersbirthday.animations.snack.SnackRejectNoAnimation;
import com.ixtenix.gingersbirthday.db.SnackItem;
import com.ixtenix.gingersbirthday.db.SnackItem.SnackCategory;
import com.ixtenix.gingersbirthday.gamelogic.SnackState;
import com.ixtenix.gingersbirthday.scene.snack.FoodPlateView;
import com.ixtenix.gingersbirthday.scene.snack.SnackFrameLayout;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.util.Bounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnackGameTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ViewGroup scene;

    @Before
    public void startGame() {
        controller = GameTestSupport.startGame();
        main = controller.get();
        scene = main.findViewById(R.id.scene);
    }

    @After
    public void endGame() {
        controller.destroy();
    }

    /**
     * Tapping snackButton must make SnackState current; 300 ms of simulated time then lets the
     * plates appear.
     */
    private void openSnackGame() {
        tap(main.findViewById(R.id.snackButton));
        assertSame(main.getSnackState(), main.getStateManager().getCurrentState());
        run(300);
    }

    /** Waits for a plate with food on the screen and returns it. */
    private FoodPlateView plateOnTheScreen() {
        // Plates move, so one may take up to 10 s of simulated time to come fully into view; the
        // lookup is repeated after the wait to return the plate it found.
        waitFor("a plate on the screen", 10000, () -> findPlateOnTheScreen() != null);
        return findPlateOnTheScreen();
    }

    private FoodPlateView findPlateOnTheScreen() {
        // The snack frame is expected as the scene's first child, holding the plates as direct
        // children.
        ViewGroup frame = (ViewGroup) scene.getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child instanceof FoodPlateView) {
                FoodPlateView plate = (FoodPlateView) child;
                // A plate partly past either edge of the scene is skipped, so the drag starts on a
                // visible point.
                if (plate.isFoodPlateAdded() && plate.getLeft() >= 0 && plate.getRight() <= scene.getWidth()) {
                    return plate;
                }
            }
        }
        return null;
    }

    /** Drags the food of the plate to Ginger's mouth and lets it go there. */
    private void feed(FoodPlateView plate) {
        float x = plate.getLeft() + plate.getWidth() / 2f;
        // The plate's top is relative to the frame, so the frame's own top is added to get a y
        // inside the scene.
        float y = scene.getChildAt(0).getTop() + plate.getTop() + plate.getHeight() / 2f;
        // Centre of the mouth zone scaled from Bounds units to pixels; for example, a zone at x
        // 100 of width 40, with Bounds.WIDTH 320 on a 1080-pixel-wide screen, gives (100 + 20) *
        // 1080 / 320 = 405.
        float mouthX = (TouchZones.MOUTH.x + TouchZones.MOUTH.w / 2f) * main.metrics.widthPixels / Bounds.WIDTH;
        float mouthY = (TouchZones.MOUTH.y + TouchZones.MOUTH.h / 2f) * main.metrics.heightPixels / Bounds.HEIGHT;
        touch(scene, MotionEvent.ACTION_DOWN, x, y);
        // A move halfway gives the drag an intermediate step before it reaches the mouth.
        touch(scene, MotionEvent.ACTION_MOVE, (x + mouthX) / 2, (y + mouthY) / 2);
        touch(scene, MotionEvent.ACTION_MOVE, mouthX, mouthY);
        touch(scene, MotionEvent.ACTION_UP, mouthX, mouthY);
    }

    @Test
    public void snackButtonShowsThePlates() {
        openSnackGame();
        assertTrue(scene.getChildAt(0) instanceof SnackFrameLayout);
        ViewGroup frame = (ViewGroup) scene.getChildAt(0);
        // Once the game is open the frame is expected to hold 8 children.
        assertEquals(8, frame.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recorderButton).getVisibility());
        int left = frame.getChildAt(0).getLeft();
        run(500);
        // Plates keep moving, so the first child's left edge must change within 500 ms.
        assertTrue("the plates move along", frame.getChildAt(0).getLeft() != left);
        GameTestSupport.screenshot(main, "snack_game");
    }

    @Test
    public void gingerEatsAnAcceptedSnack() {
        openSnackGame();
        FoodPlateView plate = plateOnTheScreen();
        feed(plate);
        assertTrue(Engine.getEngine().getCurrentAnimation() instanceof SnackEatAnimation);
        // One eaten snack gives 25 snacking progress and takes the food count from 8 to 7, both in
        // the manager and in the counter text.
        assertEquals(25, main.getUserProgress().getSnackingProgress());
        assertEquals(7, main.getFoodManager().getNumber());
        assertEquals("7", ((android.widget.TextView) main.findViewById(R.id.foodBuyButtonBelowCounterText)).getText().toString());
        waitFor("Ginger to finish eating", 5000, () -> !main.getSceneManager().getSnackScene().isBlockGignersReactions());
    }

    @Test
    public void aFullGingerRefusesSweetsAndTheSnackGoesBack() {
        // Maxing snacking progress first makes Ginger full, so sweets are refused.
        main.getUserProgress().increaseSnackingProgress(100);
        openSnackGame();
        FoodPlateView plate = plateOnTheScreen();
        // The plate's item is replaced with a sweet so the refusal rule applies whatever the plate
        // held.
        plate.setSnackItem(new SnackItem("lollipop", SnackCategory.SWEETS));
        feed(plate);
        assertFalse(plate.getSnackItem().getWillEatSnack());
        assertTrue(Engine.getEngine().getCurrentAnimation() instanceof SnackRejectNoAnimation);
        assertTrue("the snack is back on its plate", plate.isFoodPlateAdded());
        // A refused snack goes back onto its plate and the food count stays at 8.
        assertEquals(8, main.getFoodManager().getNumber());
    }

    @Test
    public void gingerIdlesInTheGameAndTheSnackButtonLeavesIt() {
        openSnackGame();
        // Waits up to 10 s for an idle clip; tapping snackButton again must then return to the
        // main state, leave the snack scene and show recorderButton again.
        waitFor("an idle clip", 10000, () -> Engine.getEngine().getCurrentAnimation() instanceof SnackIdleAnimation);
        tap(main.findViewById(R.id.snackButton));
        assertSame(main.getMainState(), main.getStateManager().getCurrentState());
        assertFalse(main.getSceneManager().getSnackScene().isEntered());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recorderButton).getVisibility());
    }

    @Test
    public void acceptanceRule() {
        openSnackGame();
        SnackState state = main.getSnackState();
        // Items are fed one at a time through setLastSnackItem; the fishbowl is refused even as
        // the first of its category.
        state.setLastSnackItem(new SnackItem("fishbowl", SnackCategory.OTHER));
        assertFalse("the fishbowl, even first in its category", state.willEatSnack());
        state.setLastSnackItem(new SnackItem("fishbowl", SnackCategory.OTHER));
        assertFalse(state.willEatSnack());
        // With two refusals among the last three, pizza is accepted.
        state.setLastSnackItem(new SnackItem("pizza", SnackCategory.OTHER));
        assertTrue("two of the last three refused", state.willEatSnack());
        // A banana is accepted as the first snack of FRUIT.
        state.setLastSnackItem(new SnackItem("banana", SnackCategory.FRUIT));
        assertTrue("the first of a category", state.willEatSnack());

        // Once full, sweets are refused even as the first of their category.
        main.getUserProgress().increaseSnackingProgress(100);
        state.setLastSnackItem(new SnackItem("lollipop", SnackCategory.SWEETS));
        assertFalse("sweets when full, even first in their category", state.willEatSnack());
    }

    @Test
    public void theItemsDatabaseHoldsTheDefaultSnacksAndCandles() {
        // A fresh game starts with 16 unlocked snacks and 1 candle.
        assertEquals(16, main.getGingersItemsManager().getNumberOfUnlockedSnacks());
        assertEquals(1, main.getGingersItemsManager().unlockedCandles.size());
        assertNotNull(main.getGingersItemsManager().getRandomizedSnackItemsForSnackGame());
    }
}
