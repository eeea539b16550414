/*
 * Turns horizontal gestures on Ginger's head or body into rotation animations. While a finger
 * drags, the finger's x position in the zone is mapped to a signed rotation step, and a slow
 * animation is held at that step. A quick swipe plays a one-shot animation for its direction. The
 * reset methods play a return animation and clear the gesture state. Head and body share the one
 * swipeAnimation field. The managers are fetched only in the swipe methods, so a reset does
 * nothing unless a swipe happened since the last reset.
 */
package com.ixtenix.gingersbirthday.gamelogic;

import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.animations.touch.SwipeBaseAnimation;
import com.ixtenix.gingersbirthday.animations.touch.SwipeBodyAnimation;
import com.ixtenix.gingersbirthday.animations.touch.SwipeBodySlowAnimation;
import com.ixtenix.gingersbirthday.animations.touch.SwipeHeadAnimation;
import com.ixtenix.gingersbirthday.animations.touch.SwipeHeadSlowAnimation;
import com.ixtenix.gingersbirthday.gestures.SlideGestureManager;
import com.ixtenix.util.Util;

public class HorizontalSwipeHandler {

	/**
	 * frameToRotate gets 2n+1 frames. That is 7 for the head (steps -3 to 3) and 13 for the body
	 * (steps -6 to 6), with 0 as the centre.
	 */
	private final int BODY_STATES = 3 * 2;
	private final int HEAD_STATES = 3;

	private SwipeBaseAnimation swipeAnimation;
	private Main main;
	private boolean firstRun = true;

	private SlideGestureManager headSlideManager;
	private SlideGestureManager bodySlideManager;

	private int swipeHeadState = 0;
	private int swipeBodyState = 0;
	

	public HorizontalSwipeHandler(Main main) {
		this.main = main;
	}

	public void swipeHead() {
		headSlideManager = main.getSceneManager().getMainScene()
				.getHeadSlideGestureManager();

		if (headSlideManager.isInDragMode()) {
			int rotateHeadTo = frameToRotate(headSlideManager.getZoneWidth(),
					HEAD_STATES * 2 + 1, headSlideManager.getCurrentLocationX());
			// Work is done only when the finger crosses into a new step, not on every move event.
			if (rotateHeadTo != swipeHeadState) {
				swipeHeadState = rotateHeadTo;
				// If no animation exists, one is created. A slow head animation advances to its
				// next animation, and any other animation is kept as it is.
				if (swipeAnimation == null) {
					swipeAnimation = new SwipeHeadSlowAnimation();
				} else if (swipeAnimation instanceof SwipeHeadSlowAnimation) {
					swipeAnimation = swipeAnimation.getNextAnimation();
				}
				swipeAnimation.holdAtPosition(rotateHeadTo);

				// Starts the animation only when it is not already running, so repeated holds move
				// a running animation instead of restarting it.
				if (!Util.isAnimationRunning(swipeAnimation)) {
					swipeAnimation.playAnimation();
				}
			}
		} else {
			(new SwipeHeadAnimation(headSlideManager.getCurrentDirection(),
					headSlideManager.getCurrentSpeed())).playAnimation();
		}
	}

	public void swipeBody() {
		bodySlideManager = main.getSceneManager().getMainScene()
				.getBodySlideGestureManager();

		if (bodySlideManager.isInDragMode()) {
			int rotateBodyTo = frameToRotate(bodySlideManager.getZoneWidth(),
					BODY_STATES * 2 + 1, bodySlideManager.getCurrentLocationX());
			if (rotateBodyTo != swipeBodyState) {
				swipeBodyState = rotateBodyTo;
				if (swipeAnimation == null) {
					swipeAnimation = new SwipeBodySlowAnimation();
				} else if (swipeAnimation instanceof SwipeBodySlowAnimation) {
					swipeAnimation = swipeAnimation.getNextAnimation();
				}
				swipeAnimation.holdAtPosition(rotateBodyTo);

				if (!Util.isAnimationRunning(swipeAnimation)) {
					swipeAnimation.playAnimation();
				}
			}
		} else {
			(new SwipeBodyAnimation(bodySlideManager.getCurrentDirection()))
					.playAnimation();
		}
	}

	private void resetSwipeAnimation() {
		if (swipeAnimation != null) {
			swipeAnimation.quit();
			swipeAnimation = null;
		}
	}

	public void resetHeadSwipe() {
		if (headSlideManager == null) {
			return;
		}
		resetSwipeAnimation();

		// A slow drag swings back from the held step. Otherwise the fast animation starts at frame
		// |step| - 1, so step -2 starts at frame 1.
		if (headSlideManager.isInDragMode()
				&& headSlideManager.getCurrentSpeed() == 1) {
			SwipeHeadSlowAnimation swipeHead = new SwipeHeadSlowAnimation();
			swipeHead.resetSwipeBack(swipeHeadState);
			swipeHead.playAnimation();
		} else {
			SwipeHeadAnimation swipeHead = new SwipeHeadAnimation(
					headSlideManager.getCurrentDirection(),
					headSlideManager.getCurrentSpeed());
			if (swipeHeadState != 0) {
				swipeHead.jumpToFrame(Math.abs(swipeHeadState) - 1);
			}
			swipeHead.playAnimation();
		}

		// Clearing the manager makes further resets return early until the next swipe.
		swipeHeadState = 0;
		headSlideManager.resetGestureState();
		headSlideManager = null;
	}

	public void resetBodySwipe() {
		if (bodySlideManager == null) {
			return;
		}
		resetSwipeAnimation();

		SwipeBodyAnimation swipeBody = new SwipeBodyAnimation(
				bodySlideManager.getCurrentDirection());
		// The body return starts from the step reached during the drag.
		swipeBody.resetSwipe(swipeBodyState);
		swipeBody.playAnimation();

		swipeBodyState = 0;
		bodySlideManager.resetGestureState();
		bodySlideManager = null;
	}

	/**
	 * The zone is split into numberOfFrames columns of width maxValue / numberOfFrames, and even
	 * counts return 0. With maxValue 700 and 7 frames, width is 100 and firstHalf is 3. Then 50
	 * gives -3, 150 gives -2, 350 gives 0, 450 gives 1, 550 gives 2 and 650 gives 3. Values from
	 * 300 to 349 fall through the left loop and also give 0.
	 */
	private int frameToRotate(int maxValue, int numberOfFrames, int value) {
		int rotateTo = 0;
		int width = maxValue / numberOfFrames;
		int firstHalf = numberOfFrames / 2;

		if (numberOfFrames % 2 == 0) {
			return 0;
		}

		if (value < width) {
			rotateTo = -firstHalf;
		} else if (value >= maxValue / 2) {
			// The right half maps values at or above (firstHalf + 1) * width to positive steps.
			// Anything below that, from the midpoint up, is 0.
			if (value >= (firstHalf + 1) * width) {
				if (value < (numberOfFrames - 1) * width) {
					for (int i = 1; i < firstHalf; ++i) {
						if (i * width <= value
								&& value < (firstHalf + i + 1) * width) {
							rotateTo = i;
							break;
						}
					}
				} else if (value >= (numberOfFrames - 1) * width) {
					rotateTo = firstHalf;
				}
			} else {
				rotateTo = 0;
			}
		} else {
			for (int i = 1; i < firstHalf; ++i) {
				if (i * width <= value && value < (i + 1) * width) {
					rotateTo = -(firstHalf - i);
					break;
				}
			}
		}

		return rotateTo;
	}

	/**
	 * Direction 1 gives |state + 1| and direction 2 gives |state - 1|. Any other direction gives
	 * 0, so state -2 with direction 1 gives frame 1.
	 */
	private int stateToFrame(int headState, int directionNow) {
		int frame = 0;
		if (directionNow == 1) {
			frame = Math.abs(headState + 1);
		} else if (directionNow == 2) {
			frame = Math.abs(headState - 1);
		} else {
			frame = 0;
		}

		return frame;
	}

}
