/*
 * Shows one frame of a given image directory, then runs an optional callback.
 * playAnimation(Runnable) stores the callback before starting. onExit lowers the action priority
 * from the highest to the lowest int, then runs a non-null callback unless haveAd is set and
 * forceExecRunnable is false.
 */
package com.ixtenix.gingersbirthday.animations;

import com.ixtenix.engine.animation.SimpleAnimation;

public class MasterPoseAnimationWithAd extends SimpleAnimation {
	
	private boolean haveAd;
	private final String anim;
	private final int idx;
	private final boolean forceExecRunnable;
	private Runnable runnable;
	
	public MasterPoseAnimationWithAd(String name, String anim, int idx) {
		this(name, anim, idx, false);
	}
	
	public MasterPoseAnimationWithAd(String name, String anim, int idx, boolean forceExecRunnable) {
		this.anim = anim;
		this.idx = idx;
		this.forceExecRunnable = forceExecRunnable;
		this.setActionPriority(Integer.MAX_VALUE);
	}
	
	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir(anim);
		// idx selects the frame within anim's directory, and that frame is added ten times.
		addImageNTimes(idx, 10);
		quit();
	}
	
	@Override
	public void onExit() {
		super.onExit();
		this.setActionPriority(Integer.MIN_VALUE);
		if(!haveAd || forceExecRunnable) {
			if(runnable != null)
				runnable.run();
		}
	}

	public void playAnimation(Runnable runnable) {
		this.runnable = runnable; 
		playAnimation();
	}
	
}
