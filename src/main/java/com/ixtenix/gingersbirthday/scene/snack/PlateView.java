/*
 * An ImageView subtype that FoodPlateView keeps as the plate image and switches to a broken-plate
 * bitmap.
 */
package com.ixtenix.gingersbirthday.scene.snack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PlateView extends ImageView {

	public PlateView(Context context) {
		super(context);
	}

	public PlateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
