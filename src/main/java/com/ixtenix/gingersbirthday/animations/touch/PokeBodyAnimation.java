/*
 * Plays the body-poke frames and, whenever frame 0 is cycled, one of three poke sounds chosen at
 * random.
 */
package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.engine.animation.SimpleAnimation;

import java.util.Random;

public class PokeBodyAnimation extends SimpleAnimation {

	private final Random random = new Random(System.currentTimeMillis());

	@Override
	public void onEntry() {
		super.onEntry();
		loadImageDir("pokeBody");
		addAllImages();
	}

	@Override
	public void onCycle(int frameCounter) {
		super.onCycle(frameCounter);
		if (frameCounter == 0) {
			// nextInt(3) yields 0 to 2, so every case can be reached and none is skipped.
			switch (random.nextInt(3)) {
			case 0:
				playSound("pokeBody03");
				break;
			case 1:
				playSound("pokeBody04");
				break;
			case 2:
				playSound("pokeBody08");
				break;
			}
		}
	}
}
