/*
 * Plays the fall-recovery frames with one of four recovery sounds, picked at random each time
 * frame 0 is cycled. On exit it posts a check to the UI thread that fires FALL_RECOVER_END only
 * while the state manager is still in the fall-down state. When the animation finishes, it asks
 * the main activity to show an interstitial with the two given labels.
 */
package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.gingersbirthday.gamelogic.GingersActions;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.Random;

public class FallRecoverAnimation extends SimpleAnimation {

	/**
	 * Seeded from the clock when the instance is built, so each instance draws its own sequence of
	 * sounds.
	 */
	private final Random random = new Random(System.currentTimeMillis());

	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir("fallRecover");
		addAllImages();
	}

	@Override
	public void onExit() {
		super.onExit();
		// The state check runs later on the UI handler, so if the state changes before it runs,
		// the post does nothing.
		GingersBirthdayApplication.getMainActivity().getUiHandler()
				.post(() -> {
					if (GingersBirthdayApplication.getMainActivity()
							.getStateManager().getCurrentState() == GingersBirthdayApplication
							.getMainActivity().getFallDownState()) {
						GingersBirthdayApplication.getMainActivity()
								.getStateManager()
								.fireAction(GingersActions.FALL_RECOVER_END);
					}
		});
	}

	@Override
	public void onCycle(int frameCounter) {
		super.onCycle(frameCounter);
		
		if(frameCounter == 0){
			// nextInt(4) yields 0 to 3, so exactly one of the four cases plays.
			switch (random.nextInt(4)) {
			case 0:
				playSound("fallRecover05");
				break;
			case 1:
				playSound("fallRecover07");
				break;
			case 2:
				playSound("fallRecover08");
				break;
			case 3:
				playSound("fallRecover11");
				break;
			}
		}
	}

	@Override
	public void onFinished() {
		super.onFinished();
		TalkingFriendsApplication.getMainActivity().showInterstitial("Ginger2Fall", "Home");	
	}
}
