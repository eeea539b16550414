package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.gingersbirthday.animations.MasterPoseAnimationWithAd;
import com.ixtenix.gingersbirthday.gamelogic.GingersActions;

import java.util.Random;

public class PokeBodyFallAnimation extends SimpleAnimation {

	private final Random random = new Random(System.currentTimeMillis());

	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir("pokeBodyFall");
		addAllImages();
	}

	private static final int WAIT_TIME = 1000;
	private long waitTimer = 0;
	String soundFallDown[] = {"pokeBodyFall01", "pokeBodyFall04", "pokeBodyFall05", "pokeBodyFall10"};
	
	
	@Override
	public void onPreCycle(int frameCounter) {
		// At frame 3 FALL_DOWN is posted to the UI thread and fired only while the main state is
		// still current. If the state has already changed, the post does nothing.
		if(frameCounter == 3){
			GingersBirthdayApplication.getMainActivity().getUiHandler().post(() -> {
				if (GingersBirthdayApplication.getMainActivity()
						.getStateManager().getCurrentState() == GingersBirthdayApplication
						.getMainActivity().getMainState()) {
					GingersBirthdayApplication.getMainActivity()
							.getStateManager()
							.fireAction(GingersActions.FALL_DOWN);
				}
			});
		}
		
	}
	
	@Override
	public void onCycle(int frameCounter) {
		super.onCycle(frameCounter);
		if(frameCounter == 0){
			// The bound 4 must match the length of soundFallDown.
			playSound(soundFallDown[random.nextInt(4)]);
		}else if (frameCounter == elts.size() - 2) {
			// The time is recorded on the second-to-last frame, so the last frame repeats for
			// WAIT_TIME (1000 ms).
			waitTimer = System.currentTimeMillis();
		} else if (frameCounter == elts.size() - 1) {
			// stay on the last frame until WAIT_TIME has passed
			if ((System.currentTimeMillis() - waitTimer) < WAIT_TIME) {
				jumpToFrame(elts.size() - 1);
			}
		}
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		// FALL_RECOVER fires only if the app is still in the fall-down state when the recovery
		// animation calls back.
		MasterPoseAnimationWithAd ad = new MasterPoseAnimationWithAd("o7_ad_pos_knockdown", "fallRecover", 0, true);
		ad.playAnimation(()-> {
		GingersBirthdayApplication.getMainActivity().getUiHandler().post(() -> {
			if (GingersBirthdayApplication.getMainActivity()
					.getStateManager().getCurrentState() == GingersBirthdayApplication
					.getMainActivity().getFallDownState()) {
				GingersBirthdayApplication.getMainActivity()
						.getStateManager()
						.fireAction(GingersActions.FALL_RECOVER);
			}
		});});
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}
}
