/*
 * An ImageView subtype that FoodPlateView uses as the food image, so food can be told apart from
 * the plate by type.
 */
package com.ixtenix.gingersbirthday.scene.snack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FoodView extends ImageView {

	public FoodView(Context context) {
		super(context);
	}

	public FoodView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FoodView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
