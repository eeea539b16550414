package com.ixtenix.talkingfriends.view.puzzle.progress;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;

/**
 * Stand-in for the framework's progress puzzle: a number of puzzles, unlocked one after another;
 * the number unlocked is kept in the settings. Unlocking the next one shows a plain panel that
 * says which puzzle opened, fires PUZZLE_UNLOCKED at once and PUZZLE_UNLOCKED_ANIMATION_FINISHED
 * when the panel goes away.
 */
public class ProgressPuzzleViewHelper {

    public static final int PUZZLE_UNLOCKED = 6;
    public static final int PUZZLE_UNLOCKED_ANIMATION_FINISHED = 7;
    public static final long UNLOCK_ANIMATION_MS = 1500;

    private static final String PREFS = "progressPuzzle";
    private static final String UNLOCKS = "unlocks";

    private final MainProxy mainProxy;
    private final int numOfPuzzles;

    public ProgressPuzzleViewHelper(MainProxy mainProxy, int numOfPuzzles) {
        this.mainProxy = mainProxy;
        this.numOfPuzzles = numOfPuzzles;
    }

    public int getNumOfPuzzleUnlocks() {
        return prefs().getInt(UNLOCKS, 0);
    }

    public boolean areAllPuzzlesUnlocked() {
        return getNumOfPuzzleUnlocks() >= numOfPuzzles;
    }

    public void unlockNextPuzzle() {
        if (areAllPuzzlesUnlocked()) {
            return;
        }
        int unlocks = getNumOfPuzzleUnlocks() + 1;
        setUnlocks(unlocks);

        TextView panel = new TextView(mainProxy);
        panel.setText("Puzzle " + unlocks + " of " + numOfPuzzles + " unlocked");
        panel.setGravity(Gravity.CENTER);
        panel.setTextSize(22);
        panel.setTextColor(Color.WHITE);
        panel.setBackgroundColor(Color.argb(200, 0x6A, 0x4F, 0xB8));
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(UNLOCK_ANIMATION_MS / 3);
        ViewGroup content = mainProxy.findViewById(android.R.id.content);
        content.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panel.startAnimation(fadeIn);

        mainProxy.getEventBus().fireEvent(PUZZLE_UNLOCKED);
        mainProxy.getUiHandler().postDelayed(() -> {
            content.removeView(panel);
            mainProxy.getEventBus().fireEvent(PUZZLE_UNLOCKED_ANIMATION_FINISHED);
        }, UNLOCK_ANIMATION_MS);
    }

    /** Unlocks the puzzle of the status, the next one, as when its pieces are bought. */
    public void unlockPuzzle(ProgressPuzzleStatus status) {
        unlockNextPuzzle();
    }

    /** What buying puzzle pieces costs: the setting puzzleUnlockedPiecePrice. */
    public interface BuyInterface {
        int getUnlockedPiecePrice();
    }

    public BuyInterface getBuyInterface() {
        return () -> Integer.parseInt(AppConfig.get(mainProxy, "puzzleUnlockedPiecePrice"));
    }

    public void unlockAllPuzzles() {
        setUnlocks(numOfPuzzles);
    }

    public void lockAllPuzzles() {
        setUnlocks(0);
    }

    private void setUnlocks(int unlocks) {
        prefs().edit().putInt(UNLOCKS, unlocks).apply();
    }

    private SharedPreferences prefs() {
        return mainProxy.getSharedPreferences(PREFS, 0);
    }
}
