package com.ixtenix.gingersbirthday.notifications;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.ixtenix.gingersbirthday.view.UnlockNextItemPopup;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.ImageScope;
import com.ixtenix.util.NotifyMessage;

/**
 * Notification for telling user that she unlocked next item.
 * 
 */

public class ItemUnlockNotifyMessage extends NotifyMessage
{
	
	/**
	 * Reference to item icon.
	 * 
	 */
	private Bitmap itemIcon;
	
	
	/**
	 * Candle flag.
	 * 
	 */
	private boolean candle;
	
	
	/**
	 * Reference to unlock popup view.
	 * 
	 */
	private UnlockNextItemPopup popupWinView;
	
	
	/**
	 * Main event passing reference.
	 * 
	 */
	private EventBus eventBus;
	
	
	/**
	 * Constructs notification
	 * 
	 * @param gmain	Reference to main object
	 * @param save	Flag passed to the base notification
	 */
	
	public ItemUnlockNotifyMessage(MainProxy gmain, boolean save)
	{
		super(gmain, save);
		eventBus = gmain.getEventBus();
	}
		
	@Override
	public boolean exec()
	{	
		// remember execution time so that stale removals are ignored
		final long currentTime = System.currentTimeMillis();
		// a popup of an earlier exec goes first, since its stamp is about to be replaced
		removeBubbles(true, 0);
		// removeBubbles ignores any timestamp except this one or 0, so timers and listeners from
		// an earlier exec cannot close a newer popup.
		executeTime = currentTime;
		
		// create image scope for the popup dialog
		imageScope = new ImageScope(activity);
		
		// build layout for the dialog
		popupWinView = (UnlockNextItemPopup) View.inflate(activity, R.layout.unlock_next_item_notify_message, null);
		
		// notify that the popup is displayed
		eventBus.fireEvent(-801);	
				
		// prepare popup layout params
		popupWinView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT));	
		
		// prepare layout to be displayed
		popupWinView.showCustomIcon(itemIcon, candle);
		// The icon is used once. Another exec shows no icon unless setItemIcon is called again.
		itemIcon = null;
		popupWinView.setAnimateWindowOnShowView(R.anim.pop_in);
		popupWinView.showView();
		
		// set wrapper layer to intercept mouse events
		popupWinView.setOnTouchListener(new View.OnTouchListener() 
		{ // important, because we want to disable events to pass through
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				// Any touch on the popup closes it and consumes the event, so nothing underneath
				// receives it.
				removeBubbles(true, currentTime);
				return true;
			}
		});
		
		// add the view to the top level layout, display it for some time
		// and remove it automagically 	
		
		activity.runOnUiThread(()->
		{	
			// add longmessage view to the main view
			if(popupWinView == null)
				return;
			
			// remove it from the previous parent if possible
			ViewParent parent = popupWinView.getParent();
			// A view can have only one parent, so it is detached before being added to topLevel.
			if(parent != null)
			{
				((ViewGroup)parent).removeView(popupWinView);
			}
				
			RelativeLayout topLevel = activity.findViewById(R.id.topLevel);
			topLevel.addView(popupWinView);
		});
					
		// Auto-closes after 10 s using the same stamp, so the close is ignored if exec has run
		// again since.
		popupWinView.postDelayed(()->removeBubbles(true, currentTime), 10000L);
		
		return true;
	}

	@Override
	public void removeBubbles(boolean animate, long time)
	{
		// A stamp of 0 forces removal regardless of which exec created the popup.
		if(time != executeTime && time != 0)
		{
			return;
		}
		if (popupWinView == null)
		{ // view is not added
			return;
		}
		// clean up
		popupWinView.destroy();
		
		// notify that the popup is dismissed
		eventBus.fireEvent(-800);
		
		if (popupWinView.getParent() == null)
		{ // parent is null
			// Returning here after destroy and the event leaves popupWinView set. A later matching
			// call runs destroy and fires the event again.
			return;
		}
		
		((ViewGroup)popupWinView.getParent()).removeView(popupWinView);
		// With the field null, repeated removals stop at the null check above.
		popupWinView = null;
		imageScope.clear();	
	}
	
	// accessors for module to set state	
	
	
	/**
	 * Sets custom item's icon.
	 * 
	 * @param itemIcon Icon.
	 */
	
	public void setItemIcon(Bitmap itemIcon)
	{
		this.itemIcon = itemIcon;
	}	
	
	
	/**
	 * Sets type of item
	 * 
	 * @param candle Candle flag.
	 */
	
	public void setIsCandle(boolean candle)
	{
		this.candle = candle;
	}
}
