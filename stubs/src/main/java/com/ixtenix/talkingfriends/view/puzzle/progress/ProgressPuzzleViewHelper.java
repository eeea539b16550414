package com.ixtenix.talkingfriends.view.puzzle.progress;

import android.content.SharedPreferences;

import com.ixtenix.talkingfriends.MainProxy;

/**
 * Stand-in for the framework's progress puzzle: a number of puzzles, unlocked one after another;
 * the number unlocked is kept in the settings.
 */
public class ProgressPuzzleViewHelper {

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

    private SharedPreferences prefs() {
        return mainProxy.getSharedPreferences(PREFS, 0);
    }
}
