/*
 * Blink animation with killListener off and action priority 10; on entry it loads the gingerBlinks
 * directory and adds all its frames.
 */
package com.ixtenix.gingersbirthday.animations;

import com.ixtenix.engine.animation.SimpleAnimation;

public class GingerBlinksAnimation extends SimpleAnimation {
	{
		killListener = false;
		setActionPriority(10);
	}
	
	public void onEntry() {
		super.onEntry();

		loadImageDir(GingersBirthdayAnimations.gingerBlinks);
		addAllImages();
	}
}
