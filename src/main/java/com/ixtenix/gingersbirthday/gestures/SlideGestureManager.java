package com.ixtenix.gingersbirthday.gestures;

import android.view.MotionEvent;

import com.ixtenix.engine.touchzone.Gesture;
import com.ixtenix.engine.touchzone.TouchZone;
import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.funnetworks.util.Logger;

/**
 * Slide gesture detector for a touch zone. Recognizes several kinds
 * of gestures and fires actions accordingly: 
 * <ul>
 *   <li>drag</li>
 *   <li>swipe</li>
 *   <li>poke</li>
 *   <li>vertical swipe</li>
 * </ul>
 * 
 */

public class SlideGestureManager extends Gesture
{	
	
	/**
	 * Time under which a swipe may be recognized as medium or fast.
	 * 
	 */
	private static final int GESTURETIME = 140;
	
	
	/**
	 * Time after which a gesture counts as ultra slow and may turn into a drag.
	 * 
	 */
	private static final int GESTURETIME_MAX = 500;
	
	
	/**
	 * Minimum delay between processing events.
	 * 
	 */
	private static final int MIN_TIME_LIMIT = 60;
	
	
	private static final int DEVIATION_X = 20;

		
	/**
	 * Characterizes slide direction.
	 * 
	 */
	private volatile int currentDirection = SlideDirection.DIR_NONE;
	
	
	/**
	 * Characterizes slide speed.
	 * 
	 */
	private volatile int currentSpeed = SlideSpeed.SPEED_NONE;
		
	
	/**
	 * X distance threshold used to recognize swipe.
	 * 
	 */
	private static final int XSLIDE = 45;
	
	
	private static final int XSLOWSLIDE = 30;
	
	
	/**
	 * Y distance threshold used to recognize vertical swipe.
	 * 
	 */	
	private static final int YSLIDE = 20;
	
	
	/**
	 * Latest event's x coordinate.
	 * 
	 */
	private int cx = 0;
	
	
	/**
	 * Start x coordinate for the gesture.
	 * 
	 */
	private int sx = 0;
	
	
	/**
	 * Start y coordinate for the gesture.
	 * 
	 */
	private int sy = 0;
	
	
	/**
	 * Last event's y coordinate.
	 * 
	 */
	private int py = 0;
	
	
	/**
	 * Last event's x coordinate.
	 * 
	 */	
	private int px = 0;
	
	
	/**
	 * Time of gesture beggining (also time of last fired action).
	 * 
	 */
	private long gestureTime = 0;
	
	
	/**
	 * Time of the last fired drag action. Used to calculate drag speed.
	 * 
	 */	
	private long dragGestureTime = 0;
	
	
	/**
	 * Last dispatch time.
	 * 
	 */	
	private long lastDispatchTime;
	
	
	/**
	 * Should event be dispatched?
	 * 
	 */
	private boolean dispatchEvent = true;
	
	
	/**
	 * Are we currently handling drag gesture?
	 * 
	 */
	private boolean dragMode = false;
	
	
	/**
	 * Are we currently handling vertical swipe gesture?
	 * 
	 */	
	private boolean verticalSwipe = false;
	

	/**
	 * Last drag event's distance.
	 * 
	 */	
	private int lastDistance = 0;
	
	
	/**
	 * Are we currently out of zone?
	 * 
	 */	
	private boolean isOutOfZoneVar = false; 
	
	
	/**
	 * Should use out of zone?
	 * 
	 */	
	private boolean useOutOfZone = true;
	
	
	/**
	 * Poke action ID.
	 * 
	 */		
	private int pokeAction;
	
	
	/**
	 * Drag action ID.
	 * 
	 */	
	private int dragAction;	
	
	
	/**
	 * Swipe action ID.
	 * 
	 */	
	private int swipeAction;
		
	
	/**
	 * Vertical swipe action ID.
	 * 
	 */	
	private int verticalAction;	
	
	
	/**
	 * Parent TouchZoneManager reference.
	 * 
	 */	
	private TouchZoneManager touchZoneManager;


	/**
	 * Reference to gesture touch zone;
	 * 
	 */	
	private TouchZone touchZone;	
	
	
	/**
	 * Constructs slide gesture manager.
	 * 
	 * @param touchZoneManager 	Reference to parent TouchZoneManager.
	 * @param touchZone			Touch zone object for which gesture is recognized.
	 * @param dragAction		Drag action ID.
	 * @param swipeAction		Swipe action ID.
	 * @param verticalAction	Vertical swipe action ID.
	 * @param pokeAction		Poke action ID.
	 */
	
	public SlideGestureManager(TouchZoneManager touchZoneManager, TouchZone touchZone, int dragAction,
							   int swipeAction, int verticalAction, int pokeAction)
	{
		super(touchZone);
		this.touchZoneManager = touchZoneManager;
		this.touchZone = touchZone;
		this.dragAction = dragAction;
		this.swipeAction = swipeAction;
		this.verticalAction = verticalAction;
		this.pokeAction = pokeAction;
	}
	

	/* (non-Javadoc)
	 * @see com.ixtenix.engine.touchzone.Gesture#processEvent(int, int, int, int)
	 */
	
	@Override
	protected void processEvent(int pointerId, int action, int px, int py)
	{
	
		// A new gesture starts on ACTION_DOWN, or whenever the start point or start time is zero.
		// resetGestureState leaves exactly that state, so the first event after a fired swipe
		// opens a fresh gesture.
		if (action == MotionEvent.ACTION_DOWN || (sx == 0 && sy == 0) || gestureTime == 0)
		{ // need to start new gesture
			
			onGestureStart(px, py);
			
		}
		else
		{
			if (action == MotionEvent.ACTION_UP)
			{ // gesture ended
						
				onGestureEnd(px, py);
				
			}
			else
			{ // continuing gesture
				
				onGestureContinue(px, py);
				
			}
		}
		
		// if we are not yet ready for swipe, dont dispatch any events
		
		if (dispatchEvent)
		{			
			
			// A vertical swipe fires on every dispatched event and skips the MIN_TIME_LIMIT
			// throttle used below.
			if (verticalSwipe)
			{
				// fire vertical swipe action.
				
				touchZoneManager.getStateManager().fireAction(verticalAction);
				
			}
			else if (action == MotionEvent.ACTION_UP || (System.currentTimeMillis() - lastDispatchTime) > MIN_TIME_LIMIT)
			{
				
				// Horizontal actions fire at most once per 60 ms, but the release always gets
				// through. Other events closer together fire nothing, but still update the saved
				// coordinates.
				lastDispatchTime = System.currentTimeMillis();
				
				// horizontal swipe
				lastDistance = Math.abs(this.px - px);
						
				// onGestureContinue clears direction and speed on every move, so only a drag or a
				// finished swipe gets past this check.
				if (currentDirection != SlideDirection.DIR_NONE && currentSpeed != SlideSpeed.SPEED_NONE)
				{
					
					if (dragMode)
					{ // fire drag action.
						drag();
						// Keeps gestureTime non-zero, so the next event continues the drag instead
						// of restarting it.
						gestureTime = lastDispatchTime;
					}
					else
					{ // fire swipe action. 
						touchZoneManager.getStateManager().fireAction(swipeAction);
						// Zeroes the start point and time and sets dispatchEvent false, so nothing
						// more fires until a new gesture starts.
						resetGestureState();
					}
				}			
			}
		}	
		
		// save last coords
		this.px = px;
		// The previous coordinates are stored only after dispatch, so lastDistance and the
		// continue checks compare against the prior event.
		this.py = py;	
		
		// forward event to gesture
        super.processEvent(pointerId, action, px, py);
				
	}	
	
	
	/**
	 * Called when a gesture continues (action != ACTION_DOWN)
	 * 
	 * @param cx Latest mouse event x coordinate.
	 * @param py Latest mouse event y coordinate.
	 */
	
	private void onGestureContinue(int cx, int py)
	{
		// Time since the gesture started or since the last drag dispatch, whichever came later.
		long currentTime = System.currentTimeMillis() - gestureTime;
		
		// commit changes 
		this.cx = cx;
		// Cleared on every move. Direction and speed count only if a branch below sets them again.
		this.currentDirection = SlideDirection.DIR_NONE;
		this.currentSpeed = SlideSpeed.SPEED_NONE;

		// check out of zone
		if (cx < 0 || cx > getZoneWidth())
		{
			// Only resetGestureState clears this flag, so it stays true for the rest of the
			// gesture.
			isOutOfZoneVar = true;
		}
			
		// handle this event based on mode
		if (dragMode)
		{
			// set drag parameters
			currentSpeed = SlideSpeed.SPEED_USLOW;					
			// In drag mode, direction comes from which half of the zone the pointer is in, not
			// from the way it moved.
			currentDirection = getSlowSlideDirection(this.cx);
			dispatchEvent = true;
		}
		// check if we should switch over to drag or vertical swipe
		else if (Math.abs(this.py - py) > Math.abs(this.px - cx))
		{	// movement is vertical, so do check for vertical swipe 
			// Compares against the previous event's y, not the start y. The jump between two
			// events must exceed 20 px and also exceed the x jump.
			if (Math.abs(this.py - py) > YSLIDE)
			{
				verticalSwipe = true;
				dispatchEvent = true;
			}
		}
		// check if gestureTime was passed and movement in x direction meets requirements 
		// in order to start a drag
		else if (currentTime > GESTURETIME_MAX)
		{
			// Once a vertical swipe is set, the gesture can never become a drag.
			if (verticalSwipe)
			{ // vertical swipes can not be transformed to drags, ignore this event
				return;
			}
			
			float deltaX = Math.abs(this.sx - cx);

			// A drag needs travel from the start between 20% and 50% of the zone width. For a 500
			// px zone that is more than 100 px and less than 250 px.
			if (deltaX / getZoneWidth() > 0.2f && deltaX < getZoneWidth() / 2.0f)
			{
				// set drag parameters and switch to drag mode
				currentSpeed = SlideSpeed.SPEED_USLOW;					
				currentDirection = getSlowSlideDirection(this.cx);
				dispatchEvent = true;	
				// Only resetGestureState turns dragMode off, on release or by the cancel's handler;
				// dragReset leaves it set.
				dragMode = true;
			}
		}
	}	
	

	/**
	 * Called when a gesture ends (action = ACTION_UP)
	 * 
	 * @param px		X coordinate of released pointer
	 * @param py		Y coordinate of released pointer
	 */
	
	private void onGestureEnd(int px, int py)
	{
		Logger.debug("OnGestureEnd Recieved");
		// Elapsed time since gesture start, used for poke and speed classification.
		long currentTime = System.currentTimeMillis() - gestureTime;
	
		// calculate what was the distance
		int distance = Math.abs(this.sx - px);
		
		// reset according to gesture mode
		if (verticalSwipe)
		{ // we don't dispatch events on vertical swipe, ignore this event and reset state variables
			// Clearing dispatchEvent means the release of a vertical swipe fires nothing.
			verticalSwipe = false;
			dispatchEvent = false;
		}		
		else if (dragMode)
		{ // calculate drag speed and reset drag mode
			currentSpeed = calculateDragSpeed(System.currentTimeMillis() - dragGestureTime, lastDistance);
			dragReset();
			// The drag ends with the touch, also when no drag action was fired to reset it.
			resetGestureState();
		}		
		else if (isPunch(currentTime, distance))
		{ // we did a poke
			// A poke is a release within 150 ms and less than 5 px from the start.
			poke();
			this.sx = px;
		}
		else
		{
			// not ready for swipe anymore, dispatch this event
			dispatchEvent = true;	
			
			// slide speed is based on gesture time and distance
			currentSpeed = calculateSpeed(currentTime, distance);		
	
			// swipe is in what direction?
			currentDirection = getNormalSlideDirection(this.sx - px);					
		}
		
	}
	
	
	/**
	 * Called when a gesture begins
	 * 
	 * @param px 		X coordinate where pointer hit the screen
	 * @param py 		Y coordinate where pointer hit the screen
	 */
	
	private void onGestureStart(int px, int py)
	{
		// The start time and point are reset here, and the direction and speed of an earlier gesture
		// are cleared; mode flags from earlier gestures are kept.
		gestureTime = System.currentTimeMillis();
		currentDirection = SlideDirection.DIR_NONE;
		currentSpeed = SlideSpeed.SPEED_NONE;
		this.sx = px;
		this.sy = py;
	}

	
	/* (non-Javadoc)
	 * @see com.ixtenix.engine.touchzone.Gesture#cancelEvent(int, int, int, int)
	 */
	
	@Override
	protected void cancelEvent(int pointerId, int action, int px, int py)
	{
		Logger.debug("Cancel Event called from SlideGestureManager");
		
		long currentTime = System.currentTimeMillis() - gestureTime;
		int distance = Math.abs(this.sx - px);;
		
		if (verticalSwipe)
		{
			verticalSwipe = false;
		}
		else if (dragMode)
		{ // cancel drag
			// With useOutOfZone off, a cancelled drag is left active and its action is not
			// cancelled.
			if (useOutOfZone)
			{
				// set special out of zone value
				isOutOfZoneVar = true;
				dragReset();
			}
		}
		else if (isPunch(currentTime, distance))
		{ // we did a poke
			poke();
			this.sx = px;
		}
		else
		{
			// A cancelled plain gesture fires a swipe at once, with at least SPEED_MEDIUM, unless
			// direction is DIR_NONE, which happens for 45 px of travel or less.
			currentSpeed = calculateSpeed(currentTime, Math.abs(this.sx - px));
			
			// if slide speed was too slow, force it to at least SPEED_MEDIUM
			if (currentSpeed < SlideSpeed.SPEED_MEDIUM) currentSpeed = SlideSpeed.SPEED_MEDIUM;
		
			// swipe is in what direction?
			currentDirection = getNormalSlideDirection(this.sx - px);
			if (currentDirection != SlideDirection.DIR_NONE) swipe();
		}

		super.cancelEvent(pointerId, action, px, py);
	}
	
	
	/**
	 * Resets gesture state vars.
	 */
	
	public void resetGestureState()
	{
		// set up everything for another go
		currentDirection = SlideDirection.DIR_NONE;
		currentSpeed = SlideSpeed.SPEED_NONE;
		
		// Zero start coordinates and time are what processEvent treats as "start a new gesture".
		// verticalSwipe and lastDispatchTime are not reset.
		sx = sy = cx = py = px = 0;
		dragGestureTime = gestureTime = 0;
		lastDistance = 0;
		dispatchEvent = false;
		isOutOfZoneVar = false;
		dragMode = false;
	}
	
	
	/**
	 * Get direction of a slow slide. 
	 * 
	 * @param px	X location of the pointer.
	 * @return		Direction.
	 */
	
	private int getSlowSlideDirection(int px)
	{
		// Splits at half the zone width. In a 480 px zone, x below 240 is LEFT and x of 240 or
		// more is RIGHT.
		return (px < getZoneWidth() >> 1) ? SlideDirection.DIR_LEFT : SlideDirection.DIR_RIGHT;
	}
	
	
	/**
	 * Calculats slide speed
	 * 
	 * @param time_delta	Gesture time offset.
	 * @param distance		Distance covered during the gesture.
	 * @return 				Speed.
	 */
	
	private int calculateSpeed(long time_delta, int distance)
	{
		// For a 400 px zone, hw is 200. Under 140 ms, 101–199 px is MEDIUM, above 200 px is FAST,
		// and anything else is SLOW, including exactly 100 or 200. From 140 to 499 ms the speed is
		// SLOW; from 500 ms it is USLOW.
		int speed = SlideSpeed.SPEED_MEDIUM;
		
		distance = Math.abs(distance);
		int hw = (getZoneWidth() >> 1);
		
		// calculate swipe speed
		
		if (time_delta < GESTURETIME_MAX)
		{		
			if (time_delta < GESTURETIME)
			{
				if (distance > (0.5 * hw) && distance < hw)
				{
					speed = SlideSpeed.SPEED_MEDIUM;
				}
				else if (distance > hw)
				{
					speed = SlideSpeed.SPEED_FAST;
				}
				else 
				{
					speed = SlideSpeed.SPEED_SLOW;
				}
			}
			else
			{
				speed = SlideSpeed.SPEED_SLOW;
			}
		}
		else
		{
			speed = SlideSpeed.SPEED_USLOW;
		}
		
		return speed;
	}

		
	
	/**
	 * Fire swipe action.
	 */
	
	private void swipe()
	{
		touchZoneManager.getStateManager().fireAction(swipeAction);
		// Restarts the gesture clock from the moment of the swipe.
		gestureTime = System.currentTimeMillis();		
	}
	
	
	/**
	 * Fire drag action.
	 */	
	
	private void drag()
	{
		touchZoneManager.getStateManager().fireAction(dragAction);
		dragGestureTime = System.currentTimeMillis();		
	}
			

	/**
	 * Fire poke action.
	 */	
	
	private void poke()
	{
		touchZoneManager.getStateManager().fireAction(pokeAction);
		gestureTime = System.currentTimeMillis();	
	}
	
	
	/**
	 * Reset drag.
	 */	
	
	private void dragReset()
	{
		// Cancels only the drag action. Mode and coordinates are left untouched.
		touchZoneManager.getStateManager().cancelAction(dragAction);
	}
	

	// some accessors for state variables
	
	
	/**
	 * Enables / disables out of zone.
	 * 
	 * @param useOutOfZone
	 */
	
	public void customOutOfZone(boolean useOutOfZone)
	{
		this.useOutOfZone = useOutOfZone;
	}
	
	
	/**
	 * Returns touch zone's width.
	 * 
	 * @return Width.
	 */
	
	public int getZoneWidth()
	{
		return tz.getWidth();
	}
	
	
	/**
	 * Returns current location X.
	 * 
	 * @return X location.
	 */
	
	public int getCurrentLocationX()
	{
		return this.cx;
	}
	
	
	/**
	 * Returns current speed.
	 * 
	 * @return Current speed.
	 */
		
	public int getCurrentSpeed()
	{
		return this.currentSpeed;
	}
	
	
	/**
	 * Returns current direction.
	 * 
	 * @return Current direction.
	 */
	
	public int getCurrentDirection()
	{
		return currentDirection;
	}
	
	
	/**
	 * Is pointer out of touch zone?
	 * 
	 * @return True if out of zone.
	 */ 
		
	public boolean isOutOfZone()
	{
		return isOutOfZoneVar;
	}
	
	
	/**
	 * Are we currently in drag mode?
	 * 
	 * @return True if in drag mode.
	 */ 
	
	public boolean isInDragMode()
	{
		return dragMode;
	}
		
	
	/**
	 * Are we currently handling a vertical swipe?
	 * 
	 * @return True if in vertical swipe.
	 */ 
	
	public boolean isVerticalSwipe()
	{
		return verticalSwipe;
	}
	
	// private helpers
	
	private int calculateDragSpeed(long time, int distance)
	{
		// Speed in pixels per millisecond. A time of 0 gives Infinity, or NaN when distance is
		// also 0.
		double drag_speed = distance / (double)time;		
		
		if (drag_speed < 1)
		{
			return SlideSpeed.SPEED_USLOW;
		}
		else if (drag_speed < 3)
		{
			return SlideSpeed.SPEED_SLOW;
		}
		else if (drag_speed < 10)
		{
			return SlideSpeed.SPEED_MEDIUM;
		}
		else if (drag_speed >= 10)
		{
			return SlideSpeed.SPEED_FAST;
		}
		
		// Reached only when drag_speed is NaN, for example 0/0. This returns SPEED_NONE.
		return 0;
	}
	
	
	private int getNormalSlideDirection(int distance)
	{
		// The argument is start x minus current x, so a positive value means leftward movement.
		// For example, 300 - 200 = 100, which is LEFT. Values from -45 to 45 give DIR_NONE.
		return (distance > XSLIDE) ? SlideDirection.DIR_LEFT : ((distance < -XSLIDE) ? SlideDirection.DIR_RIGHT : SlideDirection.DIR_NONE);
	}
	
	
	private boolean isPunch(long time, int distance)
	{
		return (time < 150) && (distance < 5);
	}

}
