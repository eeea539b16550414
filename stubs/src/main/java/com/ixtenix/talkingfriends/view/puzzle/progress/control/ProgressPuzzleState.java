package com.ixtenix.talkingfriends.view.puzzle.progress.control;

import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;

/**
 * Stand-in for the framework's puzzle rules.
 */
public class ProgressPuzzleState {

    /** A puzzle costs the price of a piece for each piece it misses. */
    public static int getUnlockPrice(ProgressPuzzleStatus status, int unlockedPiecePrice) {
        return status.getMissingPieces() * unlockedPiecePrice;
    }
}
