/*
 * Tracks a dragged snack over the snack scene and turns its distance from the mouth point into
 * mouth reactions. init stores the scene, the mouth point and a base radius of half the smaller
 * side of the drop-zone bounds; each zone radius is that base times a factor. Each move picks a
 * mouth-open index: 1 to 3 while the snack is accepted, or 4 to 7 by quadrant while it is
 * rejected. The scene is told only when the index changes. On lift, cancel or outside, the food
 * drops into the mouth only within the base radius.
 */
package com.ixtenix.gingersbirthday.scene.snack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixtenix.gingersbirthday.scene.SnackScene;

public class SnackFrameLayout extends FrameLayout {

	private SnackScene scene;
	private TouchZoneBounds mouthDropZoneBounds;
	private float mouthScenePositionX;
	private float mouthScenePositionY;
	private int mouthOpenZoneIndex;
	
	/*
	 * Insted of defining the zone squares for every mouth offset, it's better to use
	 * polar coordinates, with the mouth position as origin, mouth open zone index as 
	 * zone 
	 */
	private float SMALL_MOUTH_OPEN_ZONE_RADIOUS = 2.4F;
	private float MEDIUM_MOUTH_OPEN_ZONE_RADIOUS = 1.8F;
	private float FULL_MOUTH_OPEN_ZONE_RADIOUS = 1.0F;
	
	private float MOUTH_ZONE_MIN_RADIOUS;
	private int lastX;
	private int lastY;
	private boolean acceptSnack;
	
	public SnackFrameLayout(Context context) {
		super(context);
	}

	public SnackFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SnackFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(SnackScene scene, TouchZoneBounds bounds, float scenePositionX, float scenePositionY) {
		
		this.scene=scene;
		this.mouthDropZoneBounds=bounds;
		this.mouthScenePositionX=scenePositionX;
		this.mouthScenePositionY=scenePositionY;
		// -1 is the "no zone" value. In reject mode it is also the result outside the small
		// radius, so a first touch out there reports nothing.
		this.mouthOpenZoneIndex=-1;
		//radious is half the size of min(w,h)
		MOUTH_ZONE_MIN_RADIOUS = Math.min(bounds.h/2, bounds.w/2);
		
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (scene==null){
			return false;
		}
		
		if (scene.canProcessTouches()==false){
			return false;
		}
		if (scene.getToCenterAnimation()!=null){
			return false;
		}
		if (scene.getCurrentlyDraggedFood()==null){
			return false;
		}
		
		if (scene.isBlockedForPuzzleDisplay()) {
			return false;
		}
		
		// Kept in fields so notifySnackMoveReaction can reuse the last touch position.
		lastX=(int) event.getX();
		lastY=(int) event.getY();
		
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				reactToSnackMove();
				break;
			case MotionEvent.ACTION_CANCEL:	
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				// Uses the full-open radius whether or not the snack is accepted.
				if (aboveRadialZone(lastX,lastY,FULL_MOUTH_OPEN_ZONE_RADIOUS)){
					scene.dropFoodInMouth(true);
				}else{
					scene.dropFoodInMouth(false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging below the layout's bottom drops the food outside the mouth.
				if (lastY>this.getHeight()){
					//drop food
					scene.dropFoodInMouth(false);
				}else{
					reactToSnackMove();
					scene.moveFood(lastX,lastY);
				}
				
				break;
		}
		// Every event that passes the guards above is consumed.
		return true;
	}

	private void reactToSnackMove() {
		// Skips only the mouth reaction; a move event still calls moveFood.
		if (scene.isBlockGignersReactions())
			return;
		
		notifySnackMoveReaction();
	}
	
	public void notifySnackMoveReaction() {
		if (acceptSnack){
			checkAndOpenMouth(lastX,lastY);
		}else{
			checkAndRejectSnack(lastX,lastY);
		}
	}

	private void checkAndRejectSnack(int x,int y) {
		int oldIndex=mouthOpenZoneIndex;
		if (aboveRadialZone(x, y, SMALL_MOUTH_OPEN_ZONE_RADIOUS)){
			//find in which secondary quadrant is the point
			double dx, dy, dist;
			// A touch exactly on the mouth point gives 0/0 = NaN, every angle test below is false,
			// and the index becomes 4.
			dx = x - mouthScenePositionX;
			//remember that y axis is positive to the bottom, and negative to the top
			dy = -(y - mouthScenePositionY);
			dist = Math.sqrt(dx * dx + dy * dy);
			dx = dx / dist;
			dy = dy / dist;
			double angle = Math.atan2(dy, dx);
			// Upper-left gives 7, upper-right 6, lower-left 5, lower-right 4. For example, 10 px
			// right and 10 px above gives an angle of π/4, so 6.
			if (angle > Math.PI / 2) {
				
				this.mouthOpenZoneIndex = 7;
			} else if (angle >= 0) {
				
				this.mouthOpenZoneIndex = 6;
			} else if (angle < -Math.PI / 2) {
				
				this.mouthOpenZoneIndex = 5;
			} else {
				this.mouthOpenZoneIndex = 4;
			}
		}else{
			
			this.mouthOpenZoneIndex = -1;
		}
		if (oldIndex != this.mouthOpenZoneIndex) {
			scene.rejectSnack(this.mouthOpenZoneIndex);
		}
	}

	private void checkAndOpenMouth(int x,int y) {
		int oldIndex = mouthOpenZoneIndex;

			// Tested from the innermost radius outward. Beyond the small radius the index is also
			// 3, so in accept mode it never returns to -1.
			if (aboveRadialZone(x, y, FULL_MOUTH_OPEN_ZONE_RADIOUS)) {
				
				this.mouthOpenZoneIndex = 1;
				
			} else if (aboveRadialZone(x, y, MEDIUM_MOUTH_OPEN_ZONE_RADIOUS)) {
				
				this.mouthOpenZoneIndex = 2;
				
			} else if (aboveRadialZone(x, y, SMALL_MOUTH_OPEN_ZONE_RADIOUS)) {
				
				this.mouthOpenZoneIndex = 3;
			} else {
				
				this.mouthOpenZoneIndex = 3;
			}
			if (oldIndex != this.mouthOpenZoneIndex) {
				scene.openMouth(this.mouthOpenZoneIndex);
			}		
	} 


	private boolean aboveRadialZone(int x, int y, float zoneFactor) {
		// Strict less-than compares the pixel distance with base radius × factor, so a point
		// exactly on the edge is outside.
		return Math.sqrt((x-mouthScenePositionX)*(x-mouthScenePositionX)+(y-mouthScenePositionY)*(y-mouthScenePositionY))<(MOUTH_ZONE_MIN_RADIOUS*zoneFactor);
	}
	
	/**
	 * Only w and h are read here, to set the base radius.
	 */
	public static class TouchZoneBounds {
		public float x;
		public float y;
		public float w;
		public float h;
	}
	
	public void cleanup() {
		// With scene null, onTouchEvent returns false.
		scene=null;
		mouthDropZoneBounds=null;
	}

	public void resetMouthOpenIndex() {
		// With the index at 1, accept mode reports again only once the snack leaves the full
		// radius. Reject mode never computes 1, so its next check always reports.
		mouthOpenZoneIndex=1;
		
	}

	public void setAcceptSnack(boolean acceptSnack) {
		this.acceptSnack=acceptSnack;
		
	}
}
