/*
 * A frame layout holding a plate image at child index 0 and, optionally, a food image at index 1,
 * both bottom-aligned. The child count doubles as the "plate has food" flag. init must run before
 * touches or food changes, since it sets the scene and creates the plate view. On ACTION_DOWN a
 * native-ad plate posts a request to show the rich media ad and a broken plate posts a request to
 * open the purchase screen, both through the UI handler. A plate with food starts a grab. clean()
 * removes the children and drops the scene, after which touches return false and pending runnables
 * return early.
 */
package com.ixtenix.gingersbirthday.scene.snack;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.gingersbirthday.db.SnackItem;
import com.ixtenix.gingersbirthday.scene.SnackScene;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

public class FoodPlateView extends FrameLayout {

	private FoodView foodView;
	private PlateView plateView;
	private SnackScene scene;
	private boolean nativeAd;
	private boolean brokenPlate;
	private boolean grabbed;
	private SnackItem snackItem;
	

	public FoodPlateView(Context context) {
		super(context);
	}

	public FoodPlateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FoodPlateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Bitmap plateBitmap, Bitmap foodBitmap, SnackScene snackScene, SnackItem snackItem) {
		
		scene = snackScene;
		
		this.snackItem = snackItem;
		
		// The plate view is sized to the bitmap's own pixel size.
		FrameLayout.LayoutParams plateFrameLayout = new FrameLayout.LayoutParams(plateBitmap.getWidth(), plateBitmap.getHeight());
		plateFrameLayout.gravity = Gravity.BOTTOM;

		plateView = new PlateView(getContext());
		plateView.setImageBitmap(plateBitmap);
		plateView.setLayoutParams(plateFrameLayout);
		addView(plateView, 0);


		if (foodBitmap != null) {
			//food may be null
			FrameLayout.LayoutParams foodFrameLayout = new FrameLayout.LayoutParams(foodBitmap.getWidth(), foodBitmap.getHeight());
			foodFrameLayout.gravity = Gravity.BOTTOM;
			
			foodView = new FoodView(getContext());
			foodView.setImageBitmap(foodBitmap);
			foodView.setLayoutParams(foodFrameLayout);
			addView(foodView, 1);
			
		}
		
	}

	public void clean() {
		removeAllViews();
		foodView = null;
		plateView = null;
		scene = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// touches on the plate are handled only while the scene itself is not processing touches
		if (scene == null || scene.canProcessTouches()) {
			return false;
		}
		
		if (scene.isBlockedForPuzzleDisplay()) {
			return false;
		}
		
		// A native-ad plate consumes every event, but only ACTION_DOWN posts the ad request.
		if (nativeAd){
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				TalkingFriendsApplication.getMainActivity().getUiHandler().post(new Runnable() {
					
					@Override
					public void run() {
						// Re-checked because clean() may run between posting and running.
						if (scene==null) {
							return;
						}
						scene.showRitchMediaAd();
					}
				});
			}
			
			return true;
		}
		
		// A broken plate also consumes all events by falling through to the final return true.
		if (brokenPlate) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				//open purchase screen
				TalkingFriendsApplication.getMainActivity().getUiHandler().post(new Runnable() {
					
					@Override
					public void run() {
						if (scene==null) {
							return;
						}
						scene.openPurchaseScreenFromBrokenPlate();
					}
				});
			}
		} else if (isFoodPlateAdded() && event.getAction() == MotionEvent.ACTION_DOWN) {

			// The grab starts on ACTION_DOWN only, and the event is then still passed to the
			// default FrameLayout handling.
			scene.grabFoodPlate(this, event.getX(), event.getY());

			return super.onTouchEvent(event);

		} else {
			return super.onTouchEvent(event);
		}

		return true;
	}

	/**
	 * Detaches the view but keeps the field, so showFoodView can add the same view back later.
	 */
	public FoodView removeFoodView() {
		removeView(foodView);
		return foodView;
	}

	public void showFoodView() {
		
		// Clears any margins and gravity left on the view before it returns to the plate.
		LayoutParams layoutParams=(LayoutParams) foodView.getLayoutParams();
        layoutParams.bottomMargin=0;
        layoutParams.leftMargin=0;
        layoutParams.rightMargin=0;
        layoutParams.topMargin=0;
        layoutParams.gravity = Gravity.BOTTOM;
        foodView.setLayoutParams(layoutParams);
        
        // Put back at index 1, above the plate.
        addView(foodView, 1);
	}
	
    public void addFoodView(FoodView foodView){
    	// Throws if the plate already holds food, meaning two children.
    	Preconditions.checkState(!isFoodPlateAdded(), "The plate is already full: Food view is not null");
    	LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        foodView.setLayoutParams(layoutParams);
        this.foodView = foodView;
    	// Appended without an index, so on a plate-only layout it lands at index 1.
    	addView(foodView);
    }

	public FoodView getFoodView() {
		return foodView;
	}

	public boolean isFoodPlateAdded() {
		// Plate only gives 1, so false; plate plus food gives 2, so true.
		return getChildCount() == 2;
	}

	public void setBrokenPlate(Bitmap brokenPlate) {
		this.brokenPlate=true;
		removeFoodView();
		// Nulled so that getFoodView returns null and the plate cannot be refilled from the old
		// view.
		foodView = null;
		plateView.setImageBitmap(brokenPlate);
		
	}

	public SnackItem getSnackItem() {
		return snackItem;
	}

	public void setSnackItem(SnackItem snackItem) {
		this.snackItem = snackItem;
	}

	public void setNativeAd(boolean nativeAd) {
		this.nativeAd=nativeAd;
		
	}

	public boolean isNativeAd() {
		return nativeAd;
	}

	public void setSnack(Bitmap snackBitmap) {
		// Requires foodView to be set; it is null after setBrokenPlate or when init had no food.
		foodView.setImageBitmap(snackBitmap);
	}

	public boolean isBrokenPlate() {
		return brokenPlate;
	}

}
