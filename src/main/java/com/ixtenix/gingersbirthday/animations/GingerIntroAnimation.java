/*
 * Fall-recover animation that starts at priority 70 and drops to the lowest int at pre-cycle 5. At
 * cycle 0 it plays one of the four FALLREC sounds, picked at random.
 */
package com.ixtenix.gingersbirthday.animations;

import com.ixtenix.engine.animation.SimpleAnimation;

import java.util.Random;

public class GingerIntroAnimation extends SimpleAnimation {
	private final Random random = new Random(System.currentTimeMillis());

	public void onEntry() {
		super.onEntry();

		loadImageDir(GingersBirthdayAnimations.fallRecover);
		priority = 70;
		
		addAllImages();
	}
	
	@Override
	public void onPreCycle(int t) {
		if(t==5) {
			priority= Integer.MIN_VALUE;
		}
	}
	
	@Override
	public void onCycle(int t) {
		super.onCycle(t);
		if(t == 0) {			
			// nextInt(4) returns 0 to 3, so exactly one of the four cases plays.
			switch ( random.nextInt(4) ) {
				case 0 :
					playSound(Sounds.FALLREC_1);
					break;
				case 1 :
					playSound(Sounds.FALLREC_2);
					break;
				case 2 :
					playSound(Sounds.FALLREC_3);
					break;				
				case 3 :
					playSound(Sounds.FALLREC_4);
					break;				
			}
		}
	}	
}
