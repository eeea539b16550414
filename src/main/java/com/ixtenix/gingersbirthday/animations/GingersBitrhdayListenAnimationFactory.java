/*
 * Each newListenAnimation call builds a fresh DefaultListenAnimation around a new
 * GingersBirthdaySpeechAnimation, so no two listen animations share a speech animation.
 */
package com.ixtenix.gingersbirthday.animations;

import com.ixtenix.talkingfriends.animations.DefaultListenAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;

public class GingersBitrhdayListenAnimationFactory implements ListenAnimationFactory {

	@Override
	public ListenAnimation newListenAnimation() {
		return new DefaultListenAnimation(new GingersBirthdaySpeechAnimation());
	}

}
