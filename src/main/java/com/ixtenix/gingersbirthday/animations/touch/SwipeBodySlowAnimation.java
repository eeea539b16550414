/*
 * Builds its frames from three image directories and is driven by body zone. holdAtPosition and
 * resetSwipeBack shift a zone by NUM_BODY_ZONES to get a frame index. A reset walks the frame one
 * step per cycle toward frame 6 and quits when it gets there.
 */
package com.ixtenix.gingersbirthday.animations.touch;

public class SwipeBodySlowAnimation extends SwipeBaseAnimation {

	public static final int NUM_BODY_ZONES = 6;
	private static final int NUM_SWIPE_IMAGES = 16;
	private volatile boolean resetBack = false;
	private volatile int holdAtPos = -1;
	private volatile int resetBackPos = -1;

	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir("horizontalSwipeBodyLeft");
		loadImageDir("masterPose");
		loadImageDir("horizontalSwipeBody");
		// Zone images are added in reverse, 5 down to 0, so image NUM_SWIPE_IMAGES lands at frame
		// 6, the centre that resets return to.
		for (int i = NUM_BODY_ZONES - 1; i >= 0; i--) {
			addImage(i);
		}
		addImage(NUM_SWIPE_IMAGES);
		addImages(17, 23);
	}

	@Override
	public void onCycle(int frameCounter) {
		super.onCycle(frameCounter);
		if (resetBack) {
			// Example: pos 3 gives resetBackPos 9, so cycles show frames 9, 8 and 7, then quit at
			// 6. pos -4 gives 2 and climbs through 2, 3, 4 and 5 instead.
			if (resetBackPos > 6) {
				jumpToFrame(resetBackPos--);
			} else if (resetBackPos < 6) {
				jumpToFrame(resetBackPos++);
			} else {
				quit();
			}
		}
		if (holdAtPos > -1) {
			jumpToFrame(holdAtPos);
		}
	}

	@Override
	public SwipeBodySlowAnimation getNextAnimation() {
		// Once the animation has been refused or exited, a fresh instance is returned; otherwise
		// this one keeps running.
		return hasFinished ? new SwipeBodySlowAnimation() : this;
	}

	@Override
	public void holdAtPosition(int pos) {
		holdAtPos = pos + NUM_BODY_ZONES;
		jumpToFrame(holdAtPos);
	}

	@Override
	public void resetSwipeBack(int pos) {
		resetBack = true;
		// Clears any hold so that the hold check in onCycle does not override the reset walk.
		holdAtPos = -1;
		resetBackPos = pos + NUM_BODY_ZONES;
		jumpToFrame(resetBackPos);
	}

	public int getResetPos() {
		return resetBackPos;
	}
}
