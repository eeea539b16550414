/*
 * Builds its frames from three image directories and is driven by head zone. holdAtPosition and
 * resetSwipeBack shift a zone by NUM_HEAD_ZONES to get a frame index. A reset walks the frame one
 * step per cycle toward frame 3, the centre image, and quits there.
 */
package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.funnetworks.util.Logger;

public class SwipeHeadSlowAnimation extends SwipeBaseAnimation {

	public static final int NUM_HEAD_ZONES = 3;
	private static final int NUM_SWIPE_IMAGES = 14;
	private volatile boolean resetBack = false;
	private volatile int holdAtPos = -1;
	private volatile int resetBackPos = -1;

	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir("horizontalSwipeHeadLeft");
		loadImageDir("masterPose");
		loadImageDir("horizontalSwipeHead");
		// Zone images are added in reverse, 2 down to 0, so image NUM_SWIPE_IMAGES becomes frame
		// 3.
		for (int i = NUM_HEAD_ZONES - 1; i >= 0; i--) {
			addImage(i);
		}
		addImage(NUM_SWIPE_IMAGES);
		addImages(15, 18);
	}

	@Override
	public void onCycle(int frameCounter) {
		super.onCycle(frameCounter);
		Logger.debug("in cycle function");
		if (resetBack) {
			// Example: pos -2 gives resetBackPos 1, so cycles show frames 1 and 2, then quit at 3.
			// pos 2 gives 5 and steps down through 5 and 4.
			if (resetBackPos > 3) {
				jumpToFrame(resetBackPos--);
			} else if (resetBackPos < 3) {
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
	public SwipeHeadSlowAnimation getNextAnimation() {
		// Returns a new instance once this one has been refused or exited; otherwise it reuses
		// this one.
		return hasFinished ? new SwipeHeadSlowAnimation() : this;
	}

	@Override
	public void holdAtPosition(int pos) {
		// Zone 0 maps to frame 3, the centre image added after the reversed zone images.
		holdAtPos = pos + NUM_HEAD_ZONES;
		jumpToFrame(holdAtPos);
	}

	@Override
	public void resetSwipeBack(int pos) {
		resetBack = true;
		// Clears any hold so that the hold check in onCycle cannot pin the frame during the reset
		// walk.
		holdAtPos = -1;
		resetBackPos = pos + NUM_HEAD_ZONES;
		jumpToFrame(resetBackPos);
	}

	public int getResetPos() {
		return resetBackPos;
	}
}
