/*
 * Plays the masterPose image directory, loading and adding all of its frames on entry.
 */
package com.ixtenix.gingersbirthday.animations;

import com.ixtenix.engine.animation.SimpleAnimation;

public class MasterPoseAnimation extends SimpleAnimation {
	
	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir(GingersBirthdayAnimations.masterPose);
		addAllImages();
	}
	
}
