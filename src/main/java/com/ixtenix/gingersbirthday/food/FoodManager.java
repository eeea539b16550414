/*
 * Keeps the player's food count in one FoodState, loaded through FoodSaveStateHelper in
 * afterPropertiesSet or started at 8 when nothing is saved. Each change method records the old
 * count, adjusts the state, hands it to the helper to save, then fires FOOD_NUMBER_CHANGE with the
 * new and old counts if the count moved. afterPropertiesSet must run before any other method,
 * since state and the helper stay null until then; isReady tells callers whether it has.
 */
package com.ixtenix.gingersbirthday.food;

import android.content.Context;
import android.util.Pair;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.Events;
import com.ixtenix.gingersbirthday.food.db.FoodSaveStateHelper;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.context.InitializingBean;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.vca.PurchaseAnalyticsEvent;

import org.springframework.util.StringUtils;

public class FoodManager implements InitializingBean {
	
	private static final String TAG = FoodManager.class.getName();
	
	private final Context context;
	
	private final EventBus eventBus;
	
	private FoodSaveStateHelper saveStateHelper;
	
	private FoodState state;

	public FoodManager(Context context, EventBus eventBus) {
		this.context = context;
		this.eventBus = eventBus;
	}

	/* (non-Javadoc)
	 * @see com.ixtenix.talkingfriends.context.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() {
		saveStateHelper = new FoodSaveStateHelper(context);

		Preconditions.checkNotNull(eventBus, "eventBus must not be null");
		
		state = loadState();
		if (state == null) {
			// Nothing saved yet, start with the initial stock
			state = new FoodState();
			// A new FoodState holds 0, so adding 8 gives a starting count of 8.
			state.changeNumber(8);
		}
	}
	
	public void debug() {
		state.changeNumber(1);
	}
	
	// Change methods
	
	public void purchasedFood(String fId, int amount) {
		Preconditions.checkArgument(StringUtils.hasText(fId), "fId must not be empty");
		// Guava's checkState throws IllegalStateException, not IllegalArgumentException, for a
		// negative amount.
		Preconditions.checkState(amount >= 0, "Must purchased >= 0 food");
		
		int oldNumber = state.getNumber();
		
		state.changeNumber(amount);
		saveStateHelper.postSaveStateChange(state);
		
		fireNumberChangeEvent(oldNumber);
		
		// Logged after the change, so with 5 food and a purchase of 3 the event carries amount 3
		// and total 8.
		FelisCore.getAnalytics().logEvent(new PurchaseAnalyticsEvent.Iap(null, fId, (long) amount, (long) state.getNumber()));
	}
	
	public void gotFreeFood(String fId, int amount) {
		Preconditions.checkArgument(StringUtils.hasText(fId), "fId must not be empty");
		Preconditions.checkState(amount >= 0, "Must got >= 0 free food");
		
		int oldNumber = state.getNumber();
		
		state.changeNumber(amount);
		saveStateHelper.postSaveStateChange(state);
		
		fireNumberChangeEvent(oldNumber);
	}
	
	/**
	 * Adds amount unchanged with no checks, so a negative value lowers the count; with
	 * andFireEvent false the change is still saved but no event is fired.
	 */
	public void consumedFood(int amount, boolean andFireEvent) {
		int oldNumber = state.getNumber();
		
		state.changeNumber(amount);
		saveStateHelper.postSaveStateChange(state);
		
		if (andFireEvent) {
			fireNumberChangeEvent(oldNumber);
		}
	}
	
	public void refundedFood(String fId, int amount) {
		Preconditions.checkArgument(StringUtils.hasText(fId), "fId must not be empty");
		Preconditions.checkState(amount >= 0, "Must refunded >= 0 food");
		
		int oldNumber = state.getNumber();
		
		// The amount is negated, so refunding 3 from 10 leaves 7; no lower bound is applied.
		state.changeNumber(-amount);
		saveStateHelper.postSaveStateChange(state);

		fireNumberChangeEvent(oldNumber);
	}
	
	public void takeAwayFreeFood(String fId, int amount) {
		Preconditions.checkArgument(StringUtils.hasText(fId), "fId must not be empty");
		Preconditions.checkState(amount >= 0, "Must take away >= 0 food");
		
		int oldNumber = state.getNumber();
		
		state.changeNumber(-amount);
		saveStateHelper.postSaveStateChange(state);
		
		fireNumberChangeEvent(oldNumber);
	}

	private void fireNumberChangeEvent(int oldNumber) {
		// A zero amount leaves the count unchanged, so no event is fired.
		if (state.getNumber() == oldNumber) {
			return;
		}
		
		FoodStockChangeEvent ev = new FoodStockChangeEvent(state.getNumber(), oldNumber);
		eventBus.fireEvent(Events.FOOD_NUMBER_CHANGE, ev);
	}
	
	/**
	 * Returns null when the helper has nothing saved; only the pair's first element is used, cast
	 * to FoodState.
	 */
	private FoodState loadState() {
		Pair loadedState =
			saveStateHelper.loadState(true);
		if (loadedState == null) {
			return null;
		}
		
		FoodState state = (FoodState) loadedState.first;
		
		if (TalkingFriendsApplication.isInDebugMode()) {
			Logger.debug(TAG, state.toString());
		}
		
		return state;
	}
	
	public int getNumber() {
		return state.getNumber();
	}
	
	/**
	 * False until afterPropertiesSet has run; FoodPurchaseHelper queues rewards while this is
	 * false.
	 */
	public boolean isReady() {
		return state != null;
	}

	/**
	 * Returns the live state object, so later changes made here show through the returned
	 * reference.
	 */
	public FoodState getState() {
		return state;
	}
}
