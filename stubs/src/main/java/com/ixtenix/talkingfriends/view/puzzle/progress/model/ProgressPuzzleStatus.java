package com.ixtenix.talkingfriends.view.puzzle.progress.model;

/**
 * Stand-in for the framework's state of one puzzle: its number and the pieces it still misses.
 */
public class ProgressPuzzleStatus {

    private final int puzzle;
    private final int missingPieces;

    public ProgressPuzzleStatus(int puzzle, int missingPieces) {
        this.puzzle = puzzle;
        this.missingPieces = missingPieces;
    }

    public int getPuzzle() {
        return puzzle;
    }

    public int getMissingPieces() {
        return missingPieces;
    }
}
