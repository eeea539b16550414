/*
 * Plays the body swipe for one of two directions. At frame 10 it draws a random sound together
 * with a number of extra turns, then replays from frame 9 once per remaining turn. holdAtPosition
 * keeps the animation on one frame until resetSwipe clears the hold.
 */
package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.engine.animation.SimpleAnimation;

import java.util.Random;

public class SwipeBodyAnimation extends SimpleAnimation {

	private final int LOOP_START = 9;
	private final int LOOP_END = 10;
	private int currentPos = -1;
	/**
	 * True until the first pass through frame 10, so the sound and the turn count are drawn only
	 * once per instance.
	 */
	private boolean soundSet = true;
	private volatile int numTurns = 0;
	private boolean holdAtPos = false;
	private final Random random = new Random(System.currentTimeMillis());
	private final int direction;

	public SwipeBodyAnimation(int direction) {
		this.direction = direction;
	}
	
	@Override
	public void onEntry() {
		super.onEntry();
		String imageDir = null;
		// direction 2 selects the default body directory and 1 the left one.
		switch (direction) {
		case 2:
			imageDir = "horizontalSwipeBody";
			break;
		case 1:
			imageDir = "horizontalSwipeBodyLeft";
			break;
		}
		loadImageDir(imageDir);
		addAllImages();
	}

	@Override
	public void onCycle(int frameCounter) {
		super.onCycle(frameCounter);
		// A hold bypasses sound and turn handling entirely and just reapplies the stored frame.
		if (holdAtPos) {
			jumpToFrame(currentPos);
		} else {
			
			if(soundSet && frameCounter == 10){
				int number = random.nextInt(5);
				switch (number) {
				case 0:
					playSound("youngFart1");
					numTurns = 2;
					break;
				case 1:
					playSound("youngFart4");
					numTurns = 3;
					break;
				case 2:
					playSound("youngFart5");
					numTurns = 5;
					break;
				case 3:
					playSound("youngFart6");
					numTurns = 2;
					break;
				case 4:
					playSound("youngFart7");
					numTurns = 3;
					break;
				default:
					throw new IllegalStateException("Unhandled horizontal swipe sound! " + number);
				}
				soundSet = false;
			}
			
			
			// Example: case 1 sets numTurns to 3. Each arrival at frame 10 decrements it and jumps
			// back to frame 9, so frames 9 and 10 play four times before play continues past 10.
			if (numTurns > 0 && frameCounter == 10) {
				if (numTurns > 0) {
					numTurns--;
					rotate(numTurns);
					jumpToFrame(LOOP_START, false);
				}
			}
		}
	}

	public void rotate(int turns) {
		numTurns = turns;
	}

	public void holdAtPosition(int pos) {
		setFrame(pos);
		holdAtPos = true;
	}

	public void resetSwipe(int pos) {
		setFrame(pos);
		holdAtPos = false;
	}

	private void setFrame(int pos) {
		// Math.abs maps a negative position such as -4 to frame 4, so both swipe directions index
		// the same frames.
		currentPos = Math.abs(pos);
		jumpToFrame(currentPos);
	}
}
