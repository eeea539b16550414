package com.ixtenix.gingersbirthday.gestures;

/**
 * Enumeration for direction in the SlideGestureManager
 * 
 */
public class SlideDirection
{	
	
	/**
	 * Enumeration for if the direction of the slider is none or still.
	 * 
	 */
	public final static int DIR_NONE = 0;
	
	
	/**
	 * Enumeration for if the direction of the slider is to the left. 
	 * 
	 */
	public final static int DIR_LEFT = 1;
	
	
	/**
	 * Enumeration for if the direction of the slider is to the right. 
	 * 
	 */
	public final static int DIR_RIGHT = 2;
	
}
