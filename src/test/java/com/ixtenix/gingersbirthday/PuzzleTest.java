/*
 * Checks the progress puzzle: the puzzle button either blinks the unfinished activities or, when
 * all three are done, unlocks the next item and shows a popup. Progress is seeded by writing the
 * userProgress preferences before the game starts, so the activity reads it at launch. Unlocks are
 * checked by building a fresh GingersItemsManager on the current progress and searching its snack
 * and candle lists by name.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.tap;
import static com.ixtenix.gingersbirthday.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.gingersbirthday.db.GingersItem;
import com.ixtenix.gingersbirthday.db.GingersItemsManager;
import com.ixtenix.gingersbirthdayfree.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Shower time 7000 ms and 100 for both the candle and snacking games mark all three activities
     * as done; puzzleProgress picks which unlock comes next, 0 giving candleSparkling and 1 giving
     * apple in the tests below. The values are committed before the game starts so the launch
     * reads them.
     */
    private void startGame(boolean activitiesDone, int puzzleProgress) {
        if (activitiesDone) {
            RuntimeEnvironment.getApplication().getSharedPreferences("userProgress", Context.MODE_PRIVATE).edit()
                    .putLong("totalShoweringTimeMs", 7000).putInt("candleGameProgress", 100)
                    .putInt("snackingGameProgress", 100).putInt("puzzleProgress", puzzleProgress).commit();
        }
        controller = GameTestSupport.startGame();
        main = controller.get();
    }

    @After
    public void endGame() {
        controller.destroy();
    }

    private boolean unlocked(String name) {
        // A new manager is built on each call, so the lists it searches come from the progress as
        // it stands now.
        GingersItemsManager items = new GingersItemsManager(main, main.getUserProgress());
        for (GingersItem item : items.unlockedSnacks) {
            if (item.getName().equals(name)) {
                return true;
            }
        }
        for (GingersItem item : items.unlockedCandles) {
            if (item.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void puzzleButtonBlinksTheActivitiesStillToDo() {
        startGame(false, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.puzzleButton).getVisibility());
        tap(main.findViewById(R.id.puzzleButton));
        // A blinking button shows as an AnimationDrawable; with nothing done, the puzzle counts no
        // unlock.
        assertTrue(((ImageView) main.findViewById(R.id.candleGameButton)).getDrawable() instanceof AnimationDrawable);
        assertEquals(0, main.getProgressPuzzleViewHelper().getNumOfPuzzleUnlocks());
    }

    @Test
    public void allThreeDoneOpenThePuzzleAndItsItemShowsInThePopup() {
        startGame(true, 0);
        tap(main.findViewById(R.id.puzzleButton));
        // One unlock is counted and progress starts over, so the three activities must be done
        // again for the next piece.
        assertEquals(1, main.getProgressPuzzleViewHelper().getNumOfPuzzleUnlocks());
        assertTrue(unlocked("candleSparkling"));
        assertFalse("the activities start again", main.getUserProgress().isProgressDone());

        // The popup appears over time, so the test waits until its icon exists and is visible.
        waitFor("the unlock popup", 5000, () -> main.findViewById(R.id.unlockNextItemIcon) != null
                && main.findViewById(R.id.unlockNextItemIcon).getVisibility() == View.VISIBLE);
        GameTestSupport.screenshot(main, "item_unlocked");
        // Tapping the parent of the popup's layout dismisses it; the icon view then leaves the
        // hierarchy.
        tap((View) main.findViewById(R.id.unlockNextItemWinLayout).getParent());
        waitFor("the popup gone", 2000, () -> main.findViewById(R.id.unlockNextItemIcon) == null);
    }

    @Test
    public void anUnlockedSnackComesToTheSnackGame() {
        startGame(true, 1);
        tap(main.findViewById(R.id.puzzleButton));
        assertTrue(unlocked("apple"));
        boolean offered = false;
        // The whole randomized list is scanned, and the check passes when any entry is the newly
        // unlocked apple.
        for (GingersItem item : main.getGingersItemsManager().getRandomizedSnackItemsForSnackGame()) {
            offered |= item.getName().equals("apple");
        }
        assertTrue(offered);
    }

    @Test
    public void theNextCandleIsOneThePuzzleHasNotUnlockedYet() {
        startGame(false, 0);
        GingersItemsManager items = main.getGingersItemsManager();
        // Three puzzle unlocks come first, then one candle unlock; the candle chosen must be
        // candleEvil and candleFirecracker must appear only once, so the candle step does not hand
        // out an item the puzzle already unlocked.
        for (int i = 0; i < 3; i++) {
            items.unlockNextPuzzleItem();
        }
        items.unlockNextCandleItem();
        assertTrue(unlocked("candleEvil"));
        assertEquals(1, items.unlockedCandles.stream().filter(c -> c.getName().equals("candleFirecracker")).count());
    }
}
