/*
 * Holds Ginger in the knocked-down state between a fall and the recovery. Entering notifies the
 * scene manager and clears the premium flag. FALL_RECOVER plays the recovery animation, and
 * FALL_RECOVER_END or a menu action returns to the main state. Once WILL_SHOW_KNOCKDOWN_PREMIUM
 * arrives, menu and button actions keep this state until the next entry.
 */
package com.ixtenix.gingersbirthday.gamelogic;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.animations.touch.FallRecoverAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;

public class FallDownState extends State {
	private boolean willShowPremium;

	private Main main;

	public FallDownState(Main main) {
		super();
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

		main.getSceneManager().onFallDownStateEnter();

		// The flag is cleared on every entry, so a premium notice from an earlier fall does not
		// block buttons now.
		willShowPremium = false;

	}

	@Override
	public void onExit(Integer data, State previousState) {
		super.onExit(data, previousState);

		main.getSceneManager().onFallDownStateExit();
	}

	@Override
	public State onAction(int action) {
		switch (action) {

		case GingersActions.TOGGLE_RECORDING:
			// Toggles recording without leaving the fall.
			Engine.getEngine().getRecorder().toggleRecording();
			return this;
		case -16:
		case -2:
		case GingersActions.OPEN_STORE:
		case GingersActions.FALL_RECOVER_END:
			return main.getMainState();


		case GingersActions.WILL_SHOW_KNOCKDOWN_PREMIUM:
			willShowPremium();
			break;

		case GingersActions.FALL_RECOVER:
			fallRecover();
			break;

		// leave the fall-down state unless a premium offer is about to be shown
		case GingersActions.START_CLIP:
		case GingersActions.EATING_WITH_GINGER_BUTTON:
		case GingersActions.SWITCH_TO_CANDLE_GAME:
		case GingersActions.SWITCH_TO_SNACK_GAME:
		case GingersActions.OPEN_INFO:
		case GingersActions.OPEN_GRID:
		case GingersActions.OPEN_VIDEO_SHARING_BUTTON:
		case GingersActions.PUZZLE_BUTTON:
		case GingersActions.CANDLE_BUTTON:
		case GingersActions.SNACK_BUTTON:
		case GingersActions.OPEN_PURCHASE_SCREEN:
			// The flag is set only by WILL_SHOW_KNOCKDOWN_PREMIUM.
			if (!willShowPremium) {
				return main.getMainState();
			}
			break;

		case -5:
		case -3:
		case GingersActions.WHISTLE_BUTTON_PRESS:
		case GingersActions.WHISTLE_BUTTON_RELEASE:
			break;

		// Touches are ignored while Ginger is down.
		case GingersActions.POKE_HEAD:
		case GingersActions.POKE_BODY:
		case GingersActions.SWIPE_BODY:
		case GingersActions.SWIPE_HEAD:
		case GingersActions.SWIPE_RESET:
		case GingersActions.POKE_FLAGS:
		case GingersActions.VERTICAL_SWIPE:
			return this;
		// Any action not listed throws, so each new action code must be added to this switch.
		default:
			throw new IllegalStateException("FallDownState unhandled action "
					+ action);
		}
		
		return this;
	}

	@Override
	public AnimatingThread newIdleAnimation() {
		return null;
	}

	private void willShowPremium() {
		willShowPremium = true;
	}

	/**
	 * Only starts the recovery. The state changes later, when FALL_RECOVER_END arrives.
	 */
	private void fallRecover() {
		(new FallRecoverAnimation()).playAnimation();
	}

}
