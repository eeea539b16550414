/*
 * Shows a popup with a text and an icon of the next decoration item to unlock. After inflation it
 * looks up its views and, outside the layout editor, init sets the font and colour and hides the
 * popup. init then posts two chained tasks to the UI handler. The first sets the main layout's
 * width to its background's width. The second then pushes the icon down if the text is too tall.
 * showCustomIcon builds the icon bitmap either through a candle path (mask, background and box
 * size) or by plain scaling into the box size. destroy drops the view references, and the posted
 * tasks check mainLayout for null before doing anything.
 */
package com.ixtenix.gingersbirthday.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.gingersbirthday.db.DefaultImageLoader;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.view.roulette.popup.PopupView;

/**
 * UnlockNextItemPopup is Android version of popup to unlock next decoration item on next level.
 */
public class UnlockNextItemPopup extends PopupView {
	
	private ImageView unlockNextItemIcon;
	private View mainLayout;
	
	/**
	 * Share of the icon height the text may take up before the icon is moved down.
	 */
	private float COVER_FACTOR = 0.15f;// x < 15% of popup icon height

	public UnlockNextItemPopup(Context context) {
		super(context);
	}
	
	public UnlockNextItemPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnlockNextItemPopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mainLayout = findViewById(R.id.unlockNextItemWinLayout);
		popupText = findViewById(R.id.unlockNextItemPopupWinText);
		unlockNextItemIcon = findViewById(R.id.unlockNextItemIcon);

		// init is skipped in the layout editor's preview.
		if(!isInEditMode()) {
			init();
		}
	}
	
	@Override
	protected void init() {
		super.init();

		// If the font cannot be loaded, the exception is swallowed and the default typeface stays.
		try
		{
			// load typeface
			Typeface typeface = Typeface.createFromAsset(getContext()
					.getAssets(), "fonts/Grobold.ttf");
			popupText.setTypeface(typeface);
		}
		catch (Exception e)
		{
		}

		// set text color
		popupText.setTextColor(Color.parseColor("#133649"));
		
		// The popup starts hidden.
		setVisibility(INVISIBLE);
		
		// Posted to the UI handler so it runs after the current message, once the inflated views
		// are attached.
		TalkingFriendsApplication.getMainActivity().getUiHandler().post(new Runnable()
		{	
			@Override
			public void run() {
				if(mainLayout != null) {
					// fit the layout width to its background
					mainLayout.getLayoutParams().width = mainLayout.getBackground().getIntrinsicWidth();
					mainLayout.requestLayout();
					
					// Queued after the layout request above, so the heights read below reflect the
					// resized layout.
					TalkingFriendsApplication.getMainActivity().getUiHandler().post( new Runnable() {
						@Override
						public void run() {
							// mainLayout may have been cleared by destroy before this task runs.
							if(mainLayout != null) {
								int text_height = popupText.getHeight();
								int icon_height = unlockNextItemIcon.getHeight();							
						
								//text is higher than allowed.
								if(popupText.getHeight() > (unlockNextItemIcon.getHeight()*COVER_FACTOR)) {
									// Example: text height 60 and icon height 200 give a limit of
									// 30, so the icon gets a top margin of 60 − 30 = 30.
									int top_margin = (int) (popupText.getHeight() - (unlockNextItemIcon.getHeight()*COVER_FACTOR));
									RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)unlockNextItemIcon.getLayoutParams();
									rParams.topMargin = top_margin;
									unlockNextItemIcon.setLayoutParams(rParams);
								
									// mainLayout is set visible only here, inside the overflow
									// branch.
									mainLayout.setVisibility(View.VISIBLE);
								}
							}
						}					
					});
				}
			}		
		});
	}
	
	/**
	 * Should be called after this window should be visible.
	 * @param iconBitmapIn
	 * @param isCandle
	 */
	public void showCustomIcon(Bitmap iconBitmapIn, boolean isCandle) {
		Bitmap iconBitmap = null;
		
		// Candle icons are clipped to a mask and placed on a background; other items are only
		// scaled into the box.
		if (isCandle) {
			iconBitmap = generateCustomIconForCandle(iconBitmapIn);
		} else {
			iconBitmap = generateCustomIcon(iconBitmapIn);
		}

		unlockNextItemIcon.setImageBitmap(iconBitmap);
		unlockNextItemIcon.setVisibility(VISIBLE);
		
		TalkingFriendsApplication.getMainActivity().getUiHandler().post(new Runnable()
		{	
			@Override
			public void run()
			{
			}	
		});

	}
	
	private Bitmap generateCustomIconForCandle(Bitmap decorationItemBitmap) {
		Bitmap iconBitmap = null;

		Paint maskPaint = new Paint();
		// SRC_IN keeps the item's pixels only where the mask is opaque.
		maskPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		Paint bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);

		// icon mask
		Bitmap iconMaskBitmap = DefaultImageLoader
				.loadUnMutableCandleMaskBitmap("candle_icon_mask");
		// A mutable copy is needed so a Canvas can draw into the loaded mask.
		iconMaskBitmap = iconMaskBitmap.copy(
				iconMaskBitmap.getConfig(), true);
		Canvas maskCanvas = new Canvas(iconMaskBitmap);
		maskCanvas.drawBitmap(decorationItemBitmap, 0, 0, maskPaint);

		// background that can be scaled
		Bitmap iconBgBitmap = DefaultImageLoader
				.loadUnMutableCandleMaskBitmap("candle_icon_bg");
		iconBgBitmap = iconBgBitmap.copy(iconBgBitmap
				.getConfig(), true);
		Canvas bgCanvas = new Canvas(iconBgBitmap);
		// The clipped item is drawn onto a mutable copy of the candle background.
		bgCanvas.drawBitmap(iconMaskBitmap, 0, 0, null);

		// resize to candle_icon_box
		Bitmap resizedDecorationItem = BitmapFactory
				.decodeResource(GingersBirthdayApplication.getMainActivity()
						.getResources(), R.drawable.candle_icon_box);

		// The box drawable supplies only the output size and config; if it fails to decode, a
		// canvas half the mask's size is used instead.
		if (resizedDecorationItem != null) {
			iconBitmap = resizedDecorationItem.copy(
					resizedDecorationItem.getConfig() == null ? Bitmap.Config.ARGB_8888	: resizedDecorationItem.getConfig(), true);
		} else {
			iconBitmap = Bitmap.createBitmap(iconMaskBitmap.getWidth() / 2, iconMaskBitmap.getHeight() / 2, Bitmap.Config.ARGB_8888);
		}
		
		Canvas canvas = new Canvas(iconBitmap);
		// CLEAR wipes the box image, leaving a transparent bitmap of the box's size.
		canvas.drawColor(0x00FFFFFF, PorterDuff.Mode.CLEAR);
		Matrix matrix = new Matrix();

		// x,y scaling factor is set to same value for best quality
		float scale = (float)iconBitmap.getWidth() / iconBgBitmap.getWidth();

		matrix.setScale(scale, scale);
		matrix.postTranslate(0, iconBitmap.getHeight()
				- (iconBgBitmap.getHeight() * scale));

		canvas.drawBitmap(iconBgBitmap, matrix, bitmapPaint);


		return iconBitmap;
	}
	
	private Bitmap generateCustomIcon(Bitmap decorationItemBitmap)
	{
		Bitmap iconBitmap = null;

		Paint bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);

		// resize to candle_icon_box
		Bitmap resizedDecorationItem = BitmapFactory
				.decodeResource(GingersBirthdayApplication.getMainActivity()
						.getResources(), R.drawable.candle_icon_box);
		// Same sizing as the candle path, but the item is drawn directly with no mask, no
		// background and no fallback size.
		iconBitmap = resizedDecorationItem.copy(
				resizedDecorationItem.getConfig(), true);

		Canvas canvas = new Canvas(iconBitmap);
		canvas.drawColor(0x00FFFFFF, PorterDuff.Mode.CLEAR);
		Matrix matrix = new Matrix();

		// x,y scaling factor is set to same value for best quality
		float scale = ((float) iconBitmap.getWidth())
				/ decorationItemBitmap.getWidth();

		matrix.setScale(scale, scale);
		matrix.postTranslate(0, iconBitmap.getHeight()
				- (decorationItemBitmap.getHeight() * scale));

		canvas.drawBitmap(decorationItemBitmap, matrix, bitmapPaint);

		return iconBitmap;
	}
	
	/**
	 * This should be called on destroy, because we hold reference to layout.
	 */
	public void destroy() {
		// disable visibility
		mainLayout.setVisibility(GONE);
				
		// release the background
		mainLayout.setBackgroundResource(0);
				
		// set bitmap to null
		unlockNextItemIcon.setImageBitmap(null);
				
		// set typeface to null
		popupText.setTypeface(null);
		popupText = null;
				
		// null layout
		mainLayout = null;
		// After destroy, showCustomIcon would find these fields null; the posted layout tasks see
		// mainLayout as null and skip their work.
		unlockNextItemIcon = null;
	}
	
}
