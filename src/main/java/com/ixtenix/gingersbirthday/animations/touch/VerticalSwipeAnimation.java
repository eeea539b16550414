/*
 * Plays the vertical swipe frames with a looping sound attached to frame 9, and repeats frames 9
 * to 28 while stillSwiping keeps being called. Once 1.5 seconds pass without a call, play runs
 * past frame 28 to the end.
 */
package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.engine.animation.SimpleAnimation;

public class VerticalSwipeAnimation extends SimpleAnimation {

	/**
	 * Starts at 0, so until stillSwiping is called the elapsed time far exceeds 1500 ms and no
	 * loop happens.
	 */
	private long lastSwipeTimeMs;
	private final int LOOP_START = 9;
	private final int LOOP_END = 28;

	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir("verticalSwipe");
		addAllImages();
		getAnimationElt(LOOP_START).setSound("swipe_loop");
	}

	@Override
	public void onCycle(int frameCounter) {
		super.onCycle(frameCounter);
		if (frameCounter >= LOOP_END) {
			// keep looping while the user is still swiping
			if (System.currentTimeMillis() - lastSwipeTimeMs <= 1500L) {
				jumpToFrame(LOOP_START);
			}
		}
	}

	public void stillSwiping() {
		lastSwipeTimeMs = System.currentTimeMillis();
	}
}
