/*
 * Each cycle either pins the frame at a held position or, while a turn count is set, hands the
 * frame to cycleRepeater. A hold takes precedence over turns. The fields are volatile so that
 * writes made by callers are seen by the cycle.
 */
package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.engine.animation.SimpleAnimation;

public class SwipeAnimation extends SimpleAnimation {

	private volatile int numTurns = 0;
	/**
	 * -1 means no hold; any value above -1 is a frame index that is reapplied on every cycle.
	 */
	private volatile int holdAtPos = -1;

	@Override
	public void onCycle(int frameCounter) {
		super.onCycle(frameCounter);
		if (holdAtPos > -1) {
			jumpToFrame(holdAtPos);
		} else if (numTurns > 0) {
			cycleRepeater(frameCounter, numTurns);
		}
	}

	public void cycleRepeater(int frameCounter, int moment) {

	}

	public void rotateHead(int turns) {
		numTurns = turns;
	}

	public void holdAtPosition(int pos) {
		holdAtPos = pos;
		jumpToFrame(pos);
	}
	
	public void resetHold(){
		holdAtPos = -1;
	}

	/**
	 * Clears the hold first, otherwise the next cycle would jump straight back to the held frame.
	 */
	public void resetSwipe(int pos) {
		resetHold();
		jumpToFrame(pos);
	}
}
