/*
 * Base for the slow swipe animations: subclasses override its hooks. hasFinished is set once the
 * animation is refused or exited, so a subclass's getNextAnimation can choose between reusing
 * itself and building a new instance.
 */
package com.ixtenix.gingersbirthday.animations.touch;

import com.ixtenix.engine.animation.SimpleAnimation;

public class SwipeBaseAnimation extends SimpleAnimation {

	protected boolean hasFinished;
	protected int nPlayReq;
	
	@Override
	public void onEntry() {
	    super.onEntry();
	}

	public void infoStarting(){
	}
	
	@Override
	public synchronized void onRefuse() {	
		super.onRefuse();
		hasFinished = true;
	}
	
	/**
	 * Returns null by default; the shown subclasses return this or a new instance depending on
	 * hasFinished.
	 */
	public SwipeBaseAnimation getNextAnimation(){
		return null;
	}
	 
	public void holdAtPosition(int pos){
		
	}
	
	public void resetSwipeBack(int pos) {

	}

	public void cancelAnimation(){
		
	}

	@Override
	public synchronized void onExit() {
		super.onExit();
		hasFinished = true;
	}

}
