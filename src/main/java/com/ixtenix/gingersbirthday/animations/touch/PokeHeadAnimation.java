/*
 * Plays the head-poke frames and, each time frame 0 is cycled, one of two poke sounds chosen at
 * random.
 */
package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.engine.animation.SimpleAnimation;

import java.util.Random;

public class PokeHeadAnimation extends SimpleAnimation {

	private final Random random = new Random(System.currentTimeMillis());

	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir("pokeHead");
		addAllImages();
	}

	@Override
	public void onCycle(int frameCounter) {
		super.onCycle(frameCounter);

		if (frameCounter == 0) {
			// nextInt(2) yields only 0 or 1, so the two cases cover every draw.
			switch (random.nextInt(2)) {
			case 0:
				playSound("pokeHead1");
				break;
			case 1:
				playSound("pokeHead2");
				break;
			}
		}

	}
}
