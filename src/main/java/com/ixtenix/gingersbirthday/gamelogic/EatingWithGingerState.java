/*
 * Drives the eat-with-Ginger scene by playing chewing animations in response to eating actions.
 * Entering notifies the scene manager, passes it the banner height, resets the chew counters and
 * plays a first chew. Each EATING action picks a random number of chews and a chew-animation
 * variant. EATING_STOP plays an end animation, and any action not listed returns the main state.
 */
package com.ixtenix.gingersbirthday.gamelogic;

import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.animations.eating.GingerEatAnimation;
import com.ixtenix.gingersbirthday.animations.eating.GingerEatEndAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;

import java.util.Random;

public class EatingWithGingerState extends State {

	private final Random random = new Random(System.currentTimeMillis());

	private final Main main;

	private long analyticsTimestamp;

	/**
	 * Running chew total at which a variant 1 or 2 animation replaces the usual variant 0.
	 */
	private static final int CHEW_COUNT_EFECT = 5;

	private AnimatingThread eatingAnimation;
	private int lastNumOfChews;
	private int chewCount;

	public EatingWithGingerState(Main main) {
		this.main = main;
	}

	@Override
	public TalkAnimationFactory getTalkAnimationFactory() {
		return null;
	}

	@Override
	public SpeechAnimation getSpeechAnimation() {
		return null;
	}

	@Override
	public boolean shouldListen() {
		return false;
	}

	@Override
	public ListenAnimationFactory getListenAnimationFactory() {
		return null;
	}

	@Override
	public void onEnter(Integer data, State previousState) {
		super.onEnter(data, previousState);

		Logger.debug("previousState" + previousState + " " + data);

		// The scene is set up first, so the chew played by init has a ready scene to show on.
		main.getSceneManager().onEatingWithGingerStateEnter();
		main.getSceneManager().getEatingWithGingerScene().onBannerHeightChange(main.getBannerHeightInPx(main));

		init();

		// The time is recorded on both enter and exit.
		resetAnalytics();
	}

	@Override
	public void onExit(Integer data, State previousState) {
		super.onExit(data, previousState);

		main.getSceneManager().onEatingWithGingerStateExit();

		resetAnalytics();
	}

	@Override
	public State onAction(int action) {
		switch (action) {
		
		  case -2:
			main.getMainState().resetAnimations();
			return main.getMainState();

		  case GingersActions.EATING_STOP:
			 // Skips the end animation when the current animation is already an end animation, so
			 // repeated stops do not restart it.
			 if (!(eatingAnimation instanceof GingerEatEndAnimation)) {
				eatingAnimation = new GingerEatEndAnimation();
				eatingAnimation.playAnimation();
			 }
			 break;
		case GingersActions.EATING:
			playEatingAnim();
			break;

		case GingersActions.EATING_SCENE_CLOSE:
			return main.getMainState();

		// Unlike the other states, unknown actions leave this state instead of throwing.
		default:
			return main.getMainState();
		}

		return this;
	}

	@Override
	public AnimatingThread newIdleAnimation() {
		return null;
	}

	private void init() {
		eatingAnimation = null;
		// Starting at 1 means the first roll is never forced away from 3.
		lastNumOfChews = 1;
		chewCount = 0;

		playEatingAnim();
	}

	private void playEatingAnim() {
		Logger.debug("playEatingAnim", "called");

		int numberOfChews;
		// There is an 80% chance of 1 or 2 chews and a 20% chance of 3.
		if (random.nextFloat() < 0.8f) {
			numberOfChews = random.nextInt(2) + 1;
		} else {
			numberOfChews = 3;
		}
		if (numberOfChews == 3) {
			// A 3 right after a 3 is rolled again as 1 or 2, so two 3s never come in a row.
			if (lastNumOfChews == 3) {
				numberOfChews = random.nextInt(2) + 1;
			}
		}
		lastNumOfChews = numberOfChews;

		chewCount += numberOfChews;
		// The total resets to 0, not to the remainder. For example, rolls of 2, 2 and 1 reach 5 on
		// the third roll, which plays variant 1 or 2 with even odds and clears the count.
		if (chewCount >= CHEW_COUNT_EFECT) {
			chewCount = 0;
			if (random.nextFloat() < 0.5) {
				eatingAnimation = new GingerEatAnimation(
						1, numberOfChews);
				eatingAnimation.playAnimation();
			} else {
				eatingAnimation = new GingerEatAnimation(
						2, numberOfChews);
				eatingAnimation.playAnimation();
			}
		} else {
			eatingAnimation = new GingerEatAnimation(
					0, numberOfChews);
			eatingAnimation.playAnimation();
		}
	}

	private void resetAnalytics() {
		analyticsTimestamp = System.currentTimeMillis();
	}

}
