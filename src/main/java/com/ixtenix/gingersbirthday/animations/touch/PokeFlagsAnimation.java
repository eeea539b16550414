/*
 * Loads every image of the flag-poke directory as frames, with no sound or extra behaviour.
 */
package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.engine.animation.SimpleAnimation;

public class PokeFlagsAnimation extends SimpleAnimation {

	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir("pokeFlags");
		addAllImages();
	}
}
