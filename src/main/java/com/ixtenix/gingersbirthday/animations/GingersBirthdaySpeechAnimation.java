/*
 * Speech animation whose instance initializer points the inherited talk and listen fields at
 * Ginger's talk and listen directories.
 */
package com.ixtenix.gingersbirthday.animations;

import com.ixtenix.talkingfriends.animations.DefaultSpeechAnimation;

public class GingersBirthdaySpeechAnimation extends DefaultSpeechAnimation {
	{
		talk = GingersBirthdayAnimations.gingerTalk;
		listen = GingersBirthdayAnimations.gingerListen;
	}
}
