/*
 * Party whistle animation with a looping sound: while not canceled, reaching frame 12 jumps back
 * to frame 8. onEntry and onExit post whistleStart and whistleStop to the main state through the
 * UI handler. onFinished shows an interstitial before the base class finishes. stopCycle(true)
 * lets the whistle wind down, and stopCycle(false) keeps it looping.
 */
package com.ixtenix.gingersbirthday.animations;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.Random;

public class PartyWhistleAnimation extends SimpleAnimation {
	
	private static int LOOP_START = 8;
	private static int LOOP_END = 12;
	
	/**
	 * volatile so that values written by stopCycle are seen by whichever thread runs onCycle.
	 */
	private volatile boolean canceled = false;
	private volatile boolean withoutLoop;
	private volatile int whistleSoundIndex=0;
	
	private final Random random = new Random(System.currentTimeMillis());
	
	/**
	 * Indexed by whistleSoundIndex 0 to 3, the same index that picks the loop bounds in
	 * setSoundParameters.
	 */
	String[] soundWhistle = {"partyWhistle01",
    		 "partyWhistle04",
    		 "partyWhistle06",
    		 "partyWhistle08"
    		 };
	
	public PartyWhistleAnimation(int whistleIndex) {
		this.whistleSoundIndex = whistleIndex;
		this.withoutLoop = true;
	}	
	
	public PartyWhistleAnimation(boolean canceled) {
		this.canceled = canceled;
		this.withoutLoop = true;
	}
	
	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir(GingersBirthdayAnimations.partyWhistle);
		addAllImages();
		GingersBirthdayApplication.getMainActivity().getUiHandler().post(new Runnable() {
			public void run() {
				GingersBirthdayApplication.getMainActivity().getMainState().whistleStart();
			}
		});
	}	 

	@Override
	public void onCycle(int t) {
		super.onCycle(t);
		
		if(t==0) {			
			setSoundParameters();
		}
		
		// Canceled trace from a fresh start: withoutLoop is true at frame 12, so it is cleared and
		// frames 8 to 12 play once more. The next frame 12 stops the sound loop with a 100 delay,
		// and playback runs past frame 12.
		if( t==LOOP_END) { 
			if(!canceled) {
				jumpToFrame(LOOP_START, false);
				withoutLoop = false;
			} else {
				if (withoutLoop) {
					withoutLoop = false;
					jumpToFrame(LOOP_START, false);
				} else {
					currSound.setStopDelay(100);
					currSound.stopLooping();
				}
			}
		}
		// An uncanceled animation past frame 12 restarts at frame 0, where setSoundParameters
		// plays the sound again.
		if(t > LOOP_END) {
			if(!canceled) {
				jumpToFrame(0);
				withoutLoop = true;
			}
		}
	}	
	
	private void setSoundParameters() {
		// A negative index, as in PartyWhistleAnimation(-1), picks a random whistle; the boolean
		// constructor leaves the index at 0.
		if(whistleSoundIndex < 0) {
			whistleSoundIndex = random.nextInt(4);
		}

		switch(whistleSoundIndex) {
			case 0:
				loopStartFrame = 20800;
				loopEndFrame = 28792;
				break;
			case 1:
				loopStartFrame = 20735;
				loopEndFrame = 28791;
				break;
			case 2:
				loopStartFrame = 20800;
				loopEndFrame = 28794;
				break;
			case 3: 
				loopStartFrame = 20800;
				loopEndFrame = 28468;
				break;
			default: throw new IllegalStateException("Unhandled whistle sound " + whistleSoundIndex);
		}
		
		playSound(soundWhistle[whistleSoundIndex]);
	}
	
	public void stopCycle(boolean isToFinished) {
		this.canceled = isToFinished;
		if(!isToFinished) {
			this.withoutLoop = true;
		}
	}
	
	@Override
	public void onExit() {
		super.onExit();
		
		GingersBirthdayApplication.getMainActivity().getUiHandler().post(new Runnable() {
			public void run() {
				GingersBirthdayApplication.getMainActivity().getMainState().whistleStop();
			}
		});
	}
	
	public void onFinished() {
		TalkingFriendsApplication.getMainActivity().showInterstitial("Ginger2Whistle","Home"); //$NON-NLS-1$ //$NON-NLS-2$
		super.onFinished();
	}
}
