/*
 * Plays the head swipe for one of two directions at a given speed. Speeds 3 and 4 replace normal
 * play with a scripted frame sequence and a fast sound. Other speeds play a normal sound at frame
 * 2 and stop its looping at frame 6. Reset and hold requests take over the cycle before any of
 * this runs.
 */
package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.Random;

public class SwipeHeadAnimation extends SimpleAnimation {

	private final int LOOP_START = 2;
	private final int LOOP_END = 6;
	private int offset = 0;
	private volatile int holdAtPos = -1;
	private volatile boolean resetBack = false;
	private volatile int resetBackPos = -1;
	private volatile boolean useCustomLoop = false;
	/**
	 * Set to false only when a custom loop starts, so at normal speeds it stays true.
	 */
	private volatile boolean firstRun = true;
	private final Random random = new Random(System.currentTimeMillis());
	/**
	 * Frame indexes shown one per cycle for speed 3; speed 4 uses the shorter sequence below,
	 * which repeats 4, 6, 1.
	 */
	private final int[] fastLoop = { 3, 4, 5, 6, 1, 3, 4, 5, 6 };
	private final int[] fasterLoop = { 4, 6, 1, 4, 6, 1, 4, 6 };

	private final String[] fastLoopSounds = { "horizontalSwipeFast03",
			"horizontalSwipeFast05", "horizontalSwipeFast07",
			"horizontalSwipeFast08", "horizontalSwipeFast11" };

	private final String[] normalLoopSounds = { "horizontalSwipeNormal03",
			"horizontalSwipeNormal05", "horizontalSwipeNormal07",
			"horizontalSwipeNormal08", "horizontalSwipeNormal11" };

	private final int direction;

	private final int speed;

	public SwipeHeadAnimation(int direction, int speed) {
		this.direction = direction;
		this.speed = speed;
	}

	@Override
	public void onEntry() {
		super.onEntry();
		String imageDir = null;
		switch (direction) {
		case 1:
			imageDir = "horizontalSwipeHeadLeft";
			break;
		case 2:
			imageDir = "horizontalSwipeHead";
			break;
		}
		loadImageDir(imageDir);
		addAllImages();
		// Scales the loop bounds by a tenth of the app rate using integer division. Example: a
		// rate of 30 gives 3, so the loop runs from frame 6 to frame 18.
		loopStartFrame = (TalkingFriendsApplication.getsRate() / 10) * LOOP_START;
		loopEndFrame = (TalkingFriendsApplication.getsRate() / 10) * LOOP_END;
		if (speed == 3 || speed == 4) {
			useCustomLoop = true;
		}
	}

	@Override
	public void onCycle(int frameCounter) {
		super.onCycle(frameCounter);
		if (resetBack) {
			// Counts down one frame per cycle. Example: pos 2 shows frames 2, 1 and 0, then quits
			// and clears the reset fields.
			if (resetBackPos > -1) {
				jumpToFrame(resetBackPos--);
			} else {
				quit();
				resetBack = false;
				resetBackPos = -1;
			}
			// Returning here skips the hold, sound and loop logic while a reset is in progress.
			return;
		}
		if (holdAtPos > -1) {
			jumpToFrame(holdAtPos);
			return;
		}
		if (frameCounter == 2 && firstRun) {
			if (!useCustomLoop) {
				playSound(normalLoopSounds[random.nextInt(5)]);
			}
		}
		// The custom loop takes over only once the switch below finds speed 3 or 4; onEntry sets
		// useCustomLoop only for those two speeds.
		if (useCustomLoop) {
			switch (speed) {
			case 3:
				slideMediumSpeed(frameCounter, fastLoop);
				break;
			case 4:
				slideMediumSpeed(frameCounter, fasterLoop);
				break;
			}
		} else {
			// At normal speed the current sound stops looping at frame 6; currSound can be null if
			// no sound has started yet.
			if (currSound != null && frameCounter == 6) {
				currSound.stopLooping();
			}
		}
	}

	/**
	 * Returns a fixed 5, whatever the rate-scaled loopEndFrame is.
	 */
	public int getEndLoopFrame() {
		return 5;
	}

	/**
	 * The first call at frame 2 plays a fast sound, jumps to array[0] and sets offset to 1. Each
	 * later cycle jumps to array[offset]. Example: fasterLoop has 8 entries, so eight cycles show
	 * 4, 6, 1, 4, 6, 1, 4, 6, and the ninth resets offset, returns to normal play and stops the
	 * sound looping.
	 */
	private void slideMediumSpeed(int frameCounter, int[] array) {
		if (!firstRun) {
			if (offset < array.length) {
				jumpToFrame(array[offset], false);
				offset++;
			} else {
				offset = 0;
				useCustomLoop = false;
				currSound.stopLooping();
			}
		} else {
			if (frameCounter == 2) {
				playSound(fastLoopSounds[random.nextInt(5)]);
				jumpToFrame(array[0], false);
				firstRun = false;
				offset = 1;
			}
		}
	}

	public void holdAtPosition(int pos) {
		holdAtPos = pos;
		jumpToFrame(pos);
	}

	/**
	 * Sets the reset flag before jumping, so the next cycle continues the countdown from this
	 * position.
	 */
	public void resetSwipeBack(int pos) {
		resetBack = true;
		resetBackPos = pos;
		jumpToFrame(resetBackPos);
	}
}
