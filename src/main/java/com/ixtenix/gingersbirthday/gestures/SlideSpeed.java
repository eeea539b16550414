package com.ixtenix.gingersbirthday.gestures;

/**
 * Enumeration for speed in the SlideGestureManager
 * 
 */

public class SlideSpeed
{
	
	/**
	 * Enumeration for no speed / gesture not started.
	 * 
	 */
	
	public final static int SPEED_NONE = 0;
	
	
	/**
	 * Enumeration for unbelievable slow speed.
	 * 
	 */
	
	public final static int SPEED_USLOW = 1;
	
	
	/**
	 * Enumeration for really slow speed.
	 * 
	 */	
	
	public final static int SPEED_SLOW = 2;
	
	
	/**
	 * Enumeration for magigly medium speed.
	 * 
	 */	
	
	public final static int SPEED_MEDIUM = 3;
	
	
	/**
	 * Enumeration for fast speed.
	 * 
	 */
	
	public final static int SPEED_FAST = 4;
	
}
