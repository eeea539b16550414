/*
 * Keeps the player's whistling time and the candle, snacking, game and puzzle counters, and
 * persists them in private SharedPreferences named userProgress. The constructor loads the saved
 * values, and every mutator writes all five stored values back through saveState, so storage
 * follows the fields. Whistling is timed by pairing startWhistleBlowing with stopWhistleBlowing
 * and turned into a percentage of a 7000 ms target. Snacking and candle progress are plain
 * counters compared against 100, and isProgressDone needs all three goals.
 */
package com.ixtenix.gingersbirthday.gamelogic;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;

public class UserProgress {

    private static final String PREFS = "userProgress";
    private static final String PREF_TOTAL_WISTLING_TIME_MS = "totalShoweringTimeMs";
    private static final String PREF_SNACKING_PROGRESS = "snackingGameProgress";
    private static final String PREF_CANDLE_PROGRESS = "candleGameProgress";

    /**
     * The whistling time that counts as 100% progress.
     */
    private static final long MIN_WHISTLING_TIME_MS = 7000;
    private final Context context;

    /**
     * -1 means no whistle is in progress.
     */
    private long startSWhistlingTimeMs = -1;
    private long totalWhistlingTimeMs;
    private int candleGameProgress;
    private int numberOfCandlesPressed;
    private int snackingProgress;
    private static final String GAME_PROGRESS = "gameProgress";
    private static final String PUZZLE_PROGRESS = "puzzleProgress";
    private int gameProgress;
    private int puzzleProgress;

    public UserProgress(Context context) {
        this.context = context;
        loadState();
    }

    public void startWhistleBlowing() {
        startSWhistlingTimeMs = System.currentTimeMillis();
    }

    public void stopWhistleBlowing() {
        // Throws IllegalStateException when there was no matching start; the timer is cleared, so
        // a second stop also throws.
        Preconditions.checkState(startSWhistlingTimeMs != -1, "Stopped whistling without starting it");
        long whistleBlowTimeMs = System.currentTimeMillis() - startSWhistlingTimeMs;
        startSWhistlingTimeMs = -1;
        totalWhistlingTimeMs += whistleBlowTimeMs;

        saveState();
    }

    public int getWhistlingProgress() {
        // Includes the ongoing blow, so progress grows live while whistling. Example: 3500 ms
        // saved plus 1750 ms running gives 5250 * 100 / 7000 = 75.
        long timeElapsed = startSWhistlingTimeMs == -1 ? 0 : (System.currentTimeMillis() - startSWhistlingTimeMs);
        return (int) ((totalWhistlingTimeMs + timeElapsed) * 100.0 / MIN_WHISTLING_TIME_MS);
    }

    public boolean isWhistlingStopped() {
        return startSWhistlingTimeMs == -1;
    }

    public boolean isEnoughWhistling() {
        return getWhistlingProgress() >= 100;
    }

    public void increaseCandleGameProgress(int progressInc) {
        candleGameProgress += progressInc;
        saveState();
    }

    public int getCandleGameProgress() {
        return candleGameProgress;
    }

    /**
     * Returns number of candles pressed by user.
     * 
     * @return number of candles pressed
     */
    public int getNumberOfCandlesPressed() {
        return numberOfCandlesPressed;
    }

    public boolean isCandleGameComplete() {
        return getCandleGameProgress() >= 100;
    }

    public boolean isCandleGameFirstCompleted() {
        // True only at exactly 100, not above it.
        return getCandleGameProgress() == 100;
    }

    public void increaseSnackingProgress(int increase) {
        snackingProgress += increase;
        saveState();
    }

    public int getSnackingProgress() {
        return snackingProgress;
    }

    public boolean isEnoughSnacking() {
        // Becomes true at 100 and stays true as snacking goes past it. canConsumeFoodCurrency ends
        // once progress passes 100, and both hold at exactly 100.
        return getSnackingProgress() >= 100;
    }

    public boolean canConsumeFoodCurrency() {
        return getSnackingProgress() <= 100;
    }

    public boolean isSnackingComplete() {
        // With SnackState's 25-point steps from 0, this is true right after the fourth eaten
        // snack.
        return getSnackingProgress() == 100;
    }

    public void increaseGameProgress() {
        gameProgress++;
        saveState();
    }

    public int getGameProgress() {
        return gameProgress;
    }

    public void increasePuzzleProgress() {
        puzzleProgress++;
        saveState();
    }

    public int getPuzzleProgress() {
        return puzzleProgress;
    }

    public boolean isProgressDone() {
        return isEnoughWhistling() && isCandleGameComplete() && isEnoughSnacking();
    }

    public void resetUserProgress() {
        // The game and puzzle counters and any running whistle timer are left as they are.
        totalWhistlingTimeMs = 0;
        snackingProgress = 0;
        candleGameProgress = 0;

        saveState();
    }

    private void loadState() {
        Logger.debug("SAVE", "" + this);

        SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Missing keys default to zero, so a first launch starts with no progress.
        totalWhistlingTimeMs = settings.getLong(PREF_TOTAL_WISTLING_TIME_MS, 0);
        candleGameProgress = settings.getInt(PREF_CANDLE_PROGRESS, 0);
        snackingProgress = settings.getInt(PREF_SNACKING_PROGRESS, 0);
        gameProgress = settings.getInt(GAME_PROGRESS, 0);
        puzzleProgress = settings.getInt(PUZZLE_PROGRESS, 0);
    }

    private void saveState() {
        Logger.debug("SAVE", "" + this);

        SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PREF_TOTAL_WISTLING_TIME_MS, totalWhistlingTimeMs);
        editor.putInt(PREF_CANDLE_PROGRESS, candleGameProgress);
        editor.putInt(PREF_SNACKING_PROGRESS, snackingProgress);
        editor.putInt(GAME_PROGRESS, gameProgress);
        editor.putInt(PUZZLE_PROGRESS, puzzleProgress);

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    @Override
    public String toString() {
        return "UserProgress [startSWhistlingTimeMs=" + startSWhistlingTimeMs + ", totalWhistlingTimeMs="
                + totalWhistlingTimeMs + ", candleGameProgress=" + candleGameProgress + ", snackingProgress="
                + snackingProgress + ", puzzleProgress= " + puzzleProgress + "]";
    }

}
