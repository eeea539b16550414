/*
 * Runs the candle mini-game as one state in a state machine that calls onEnter, then onAction for
 * each action code, then onExit. Entering and leaving notify the scene manager, and entering also
 * resets the main state's animations. Each candle press adds a fixed amount to the stored
 * candle-game progress and updates the scene. Idle ticks play a random cake look or blink.
 * Exit-type actions return the main state as the next state.
 */
package com.ixtenix.gingersbirthday.gamelogic;

import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.scene.CandleGameScene;
import com.ixtenix.gingersbirthday.view.MainCakeView;
import com.ixtenix.talkingfriends.animations.IdleAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;

import java.util.Random;

public class CandleGameState extends State {

	/**
	 * Progress added to the user's candle-game progress on each CANDLE_PRESSED.
	 */
	private static final int CAKE_PROGRESS = 20; 
	private int blinkIdleCycles;
	private int nIdle;
	private Random random;

	private UserProgress userProgress;
	
	private CandleGameScene scene;
	
	private Main main;

	public CandleGameState(Main main) {
		super();
		this.random = new Random(System.currentTimeMillis());
		// random.nextInt(1) always returns 0, so blinkIdleCycles starts at 1.
		this.blinkIdleCycles = random.nextInt(1) + 1;
		this.main = main;
		this.userProgress = main.getUserProgress();

		this.scene = main.getSceneManager().getCandleGameScene();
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
		
		// The flag is true only when data is -2. data is unboxed for the comparison, so a null
		// data throws NullPointerException.
		main.getSceneManager().onCandleGameEnter(data == -2);
		main.getMainState().resetAnimations();
		
	}

	@Override
	public void onExit(Integer data, State previousState) {
		super.onExit(data, previousState);

		main.getSceneManager().onCandleGameExit();
	}

	@Override
	public State onAction(int action) {
		// The returned State is the next state: returning this stays in the candle game, and
		// returning the main state leaves it.
		switch (action) {
		case GingersActions.REQUIRE_CANDLE_GAME_EXIT:
			// Asks the scene to begin its exit and stays in this state until EXIT_CANDLE_GAME
			// arrives.
			scene.requireExit();
			return this;
		case GingersActions.EXIT_CANDLE_GAME:
			return main.getMainState();
			
		case -2:
		case GingersActions.EATING_WITH_GINGER_BUTTON:
			return main.getMainState();
			
		case -3:
			idle();
			break;

		case GingersActions.PUZZLE_BUTTON:
			main.getMainState().checkProgressDoneAndOpenPuzzle();
			break;

		case GingersActions.CANDLE_PRESSED:
			onCandlePress();
			break;
			
		// Touch and swipe gestures are accepted here but do nothing.
		case GingersActions.POKE_HEAD:
		case GingersActions.POKE_BODY:
		case GingersActions.SWIPE_BODY:
		case GingersActions.SWIPE_HEAD:
		case GingersActions.SWIPE_RESET:
		case GingersActions.POKE_FLAGS:
		case GingersActions.VERTICAL_SWIPE:
			break;
			
		case GingersActions.CANDLE_BUTTON:
		case GingersActions.WHISTLE_BUTTON_RELEASE:
			break;
			
		case GingersActions.SWITCH_TO_CANDLE_GAME:
			break;

		// Every action that can reach this state must be listed above, or it throws here.
		default:
			throw new IllegalStateException("Unhandeled action triggered on "
					+ getClass().getName() + ": " + action);
		}
		return this;
	}

	@Override
	public AnimatingThread newIdleAnimation() {
		return new IdleAnimation(main.getStateManager(), this,
				"gingerCandleBlow", 3);
	}

	private void idle() {
		// With blinkIdleCycles always 1, nIdle % 1 is 0 on every call, so every idle tick plays an
		// animation.
		if (nIdle++ % blinkIdleCycles == 0) {
			blinkIdleCycles = random.nextInt(1) + 1;

			SimpleAnimation animation = null;
			// nextInt(3) yields only 0, 1 or 2, so one of the three cases always sets animation
			// before it is used.
			switch (random.nextInt(3)) {
			case 0:
				animation = new MainCakeView.CakeLookRightAnimation();
				break;
			case 1:
				animation = new MainCakeView.CakeLookLeftAnimation();
				break;
			case 2:
				animation = new MainCakeView.CakeBlinkAnimation();
				break;
			}
			animation.setActionPriority(10);
			animation.playAnimation();
		}
	}

	private void onCandlePress() {
		// One press adds 20, so five presses add 100.
		userProgress.increaseCandleGameProgress(CAKE_PROGRESS);
		
		scene.increaseCandleCount();
		
		scene.onCandleGameProgressIncrease();
	}

}
