/*
 * Turns store purchases, free packs, offer rewards and seizures into FoodManager changes and shows
 * a reward bubble for each. The constructor registers onPurchase with billing and this object for
 * activity results on the event bus. A reward or seizure arriving before FoodManager, and for
 * packs also IapPackManager, is ready is kept in foodQueue; processEnqueuedItems replays it later,
 * each handler returning true to keep an item or false to drop it. While bubbles are disabled,
 * amounts add up and triggerPendingBubble shows their sum as one bubble.
 */
package com.ixtenix.gingersbirthday.food;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.billing.api.PurchaseUpdate;
import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.Events;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.options.DailyReminderHelper;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.MsgElt;
import com.ixtenix.talkingfriends.event.ActivityResult;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.vca.PurchaseAnalyticsEvent;
import com.ixtenix.util.FelisBillingPurchaseHelper;
import com.ixtenix.util.NotifyMessage;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.util.CollectionUtils;

public class FoodPurchaseHelper implements EventListener {
	private static final String TAG = FoodPurchaseHelper.class.getName();

	private final Main main;
	
	private final FoodManager foodManager;
	
	private final IapPackManager iapPackManager;
	
	private final EventBus eventBus;
	
	/**
	 * Kept in a field so the same listener instance is the one registered with billing.
	 */
	private final Billing.OnPurchaseUpdatedListener purchaseUpdatedListener = this::onPurchase;
	
	/**
	 * Created on first use; a LinkedHashSet keeps arrival order, and since the queued classes
	 * don't override equals, two equal-looking rewards are both kept.
	 */
	private Set<Object> foodQueue;
	
	private NotifyMessage bubble;
	
	private boolean bubbleEnabled = true;
	/**
	 * Sum of amounts held back while bubbles are disabled, reset to 0 once a bubble is shown.
	 */
	private int pendingBubbleAmount = 0;
	private boolean pendingBubbleIsFree = false;
	private Bitmap pendingBubbleAppIcon;
	
	public FoodPurchaseHelper(Main main, EventBus eventBus,
			FoodManager foodManager, IapPackManager iapPackManager) {
		this.main = main;
		this.eventBus = eventBus;
		this.foodManager = foodManager;
		this.iapPackManager = iapPackManager;

		Preconditions.checkNotNull(main, "main must not be null");
		Preconditions.checkNotNull(foodManager, "foodManager must not be null");
		Preconditions.checkNotNull(iapPackManager, "iapPackManager must not be null");
		
		// Register listeners
		main.getFelisBilling().addOnPurchaseUpdatedListener(purchaseUpdatedListener);
		eventBus.addListener(MainProxy.ACTIVITY_RESULT_EVENT, this);
	}
	
	/**
	 * Call once both managers are ready. A handler that still finds one not ready adds the same
	 * object again, which the set already holds, and returns true, so the item stays for a later
	 * call.
	 */
	public void processEnqueuedItems() {
		if (CollectionUtils.isEmpty(foodQueue)) {
			return;
		}
		
		for (Iterator<Object> itr = foodQueue.iterator(); itr.hasNext();) {
			Object item = itr.next();
			
			boolean keep = false;
			
			if (item instanceof FoodPackReward) {
				FoodPackReward reward = (FoodPackReward) item;
				
				keep = rewardFoodPack(reward);
			} else if (item instanceof FoodOfferReward) {
				FoodOfferReward reward = (FoodOfferReward) item;
				
				keep = rewardOfferFood(reward);
			} else if (item instanceof FoodPackSeizure) {
				FoodPackSeizure seizure = (FoodPackSeizure) item;
				
				keep = seizeFoodPack(seizure);
			} else {
				throw new IllegalArgumentException("Unkown object " + item);
			}
			
			if (!keep) {
				itr.remove();
			}
		}
	}
	
	public String getFoodPackPrice(FoodPack foodPack) {
		return iapPackManager.getPrice(foodPack.getId());
	}
	
	public Integer getFoodAmount(FoodPack foodPack) {
		return getFoodAmount(foodPack, null);
	}
	
	/**
	 * With a bonus id the lookup key is the pack id, a hyphen and the bonus id; a null or empty
	 * bonus uses the pack id alone. rewardFoodPack falls back to the plain lookup when the bonus
	 * one gives null.
	 */
	public Integer getFoodAmount(FoodPack foodPack, String bonusId) {
		if (bonusId != null && !bonusId.equals("")) {
			return iapPackManager.getAmount(foodPack.getId() + "-" + bonusId, "snack");
		}
		
		return iapPackManager.getAmount(foodPack.getId(), "snack");
	}
	
	public String getFoodAmountText(FoodPack foodPack) {
		return iapPackManager.getAmountText(foodPack.getId(), "snack");
	}
	
	public void buy(FoodPack foodPack) {
		String id = foodPack.getId();

		// The purchaseOpen counter in the prefs file goes up by one only when the purchase call
		// returns true, for example from 2 to 3; apply writes it in the background.
		if (FelisBillingPurchaseHelper.purchase(main, main.getFelisBilling(), id)) {
			SharedPreferences sp =
				main.getSharedPreferences("prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.putInt("purchaseOpen", sp.getInt("purchaseOpen", 0) + 1);
			e.apply();
		}
	}
	
	public void rewardFoodPack(FoodPack foodPack) {
		rewardFoodPack(new FoodPackReward(foodPack));
	}
	
	/**
	 * Returns true when the reward was queued because a manager was not ready, false when it was
	 * handled or dropped. A missing or non-positive amount drops the reward with no change.
	 */
	public boolean rewardFoodPack(FoodPackReward reward) {
		if (!iapPackManager.isReady() || !foodManager.isReady()) {
			if (foodQueue == null) {
				foodQueue = new LinkedHashSet<Object>();
			}
			foodQueue.add(reward);
			return true;
		}
		
		FoodPack foodPack = reward.getFoodPack();
		Integer foodAmount = getFoodAmount(foodPack, reward.getBonusId());
		if (foodAmount == null) {
			foodAmount = getFoodAmount(foodPack);
		}
		
		if (foodAmount == null || foodAmount <= 0) {
			return false;
		}
		
		String id = foodPack.getId();

		// Free packs add free food and log an offer event, the three sized packs add purchased
		// food, and INFINITY and UNLOCK change no count but still reach the bubble; any pack not
		// listed, such as CLIP, throws.
		switch (foodPack) {
			case FIRST_INSTALL:
			case DAILY_REMINDER:
			case PUSH:
				foodManager.gotFreeFood(id, foodAmount);
                FelisCore.getAnalytics().logEvent(
                        new PurchaseAnalyticsEvent.OffersInt(
                                null, id, foodAmount.longValue(), (long) getFoodManager().getState().getNumber()));
				break;

			case SMALL:
			case MEDIUM:
			case BIG:
				foodManager.purchasedFood(id, foodAmount);
				break;

			case INFINITY:
			case UNLOCK:
				break;
			default:
				throw new IllegalArgumentException("Unknown food pack " + foodPack);
		}
		
		Logger.debug(TAG, "Rewarded " + foodAmount + " food from " + reward);
		showBubble(foodAmount, foodPack.isFree());
		
		return false;
	}
	
	/**
	 * The offer reward shows no bubble; the analytics event is logged after it whatever
	 * rewardOfferFood returned.
	 */
	public void rewardRouletteFood(int foodAmount) {
		rewardOfferFood(new FoodOfferReward("roulette", foodAmount, false));

        FelisCore.getAnalytics().logEvent(
                new PurchaseAnalyticsEvent.OffersInt(
                        null, "roulette", (long) foodAmount, (long) getFoodManager().getState().getNumber()));
	}
	
	public void rewardShareFood() {
		rewardOfferFood(new FoodOfferReward("share", 1, true));
	}
	
	public void rewardOfferFood(String offerProviderId, int foodAmount) {
		rewardOfferFood(new FoodOfferReward(offerProviderId, foodAmount, true));
	}
	
	/**
	 * The watch-again flag is not stored in the reward, so if the reward is queued,
	 * processEnqueuedItems later replays it with the flag false.
	 */
	public void rewardOfferFood(String offerProviderId, int foodAmount,
			boolean showWatchAgainButtonOnBubble) {
		rewardOfferFood(new FoodOfferReward(offerProviderId,
				foodAmount, true), showWatchAgainButtonOnBubble);
	}

	public void rewardOfferFood(String offerProviderId,
			int foodAmount, Bitmap appIcon) {
		rewardOfferFood(new FoodOfferReward(offerProviderId,
				foodAmount, appIcon));
	}
	
	public boolean rewardOfferFood(FoodOfferReward reward) {
		return rewardOfferFood(reward, false);
	}
	
	/**
	 * A non-positive amount is dropped before the readiness check, so it is never queued. Only
	 * FoodManager readiness matters here because the amount travels with the reward.
	 */
	public boolean rewardOfferFood(FoodOfferReward reward, boolean showWatchAgainButtonOnBubble) {
		int amount = reward.getAmount();

		if (amount <= 0) {
			return false;
		}
		
		if (!foodManager.isReady()) {
			if (foodQueue == null) {
				foodQueue = new LinkedHashSet<Object>();
			}
			foodQueue.add(reward);
			return true;
		}
		
		foodManager.gotFreeFood(reward.getOfferProviderId(), amount);
		
		Logger.debug(TAG, "Got " + amount + " offer food from " + reward);
		if (reward.isShowBubble()){
			showBubble(amount, true, reward.getAppIcon(), showWatchAgainButtonOnBubble);
		}
		
		return false;
	}
	
	public void seizeFoodPack(FoodPack foodPack) {
		seizeFoodPack(new FoodPackSeizure(foodPack));
	}
	
	/**
	 * Same queue-or-handle contract as rewardFoodPack, but the amount comes from the plain pack id
	 * only and the three sized packs are refunded; a free pack throws. A seized 5 shows a bubble
	 * of -5.
	 */
	public boolean seizeFoodPack(FoodPackSeizure seizure) {
		if (!iapPackManager.isReady() || !foodManager.isReady()) {
			if (foodQueue == null) {
				foodQueue = new LinkedHashSet<Object>();
			}
			foodQueue.add(seizure);
			return true;
		}
		
		FoodPack foodPack = seizure.getFoodPack();
		Integer foodAmount = getFoodAmount(foodPack);

		if (foodAmount == null || foodAmount <= 0) {
			return false;
		}
		
		String id = foodPack.getId();

		switch (foodPack) {
			case SMALL:
			case MEDIUM:
			case BIG:
				foodManager.refundedFood(id, foodAmount);
				break;

			case INFINITY:
			case UNLOCK:
				break;
			default:
				throw new IllegalArgumentException("Unknown food pack " + foodPack);
		}
		
		Logger.debug(TAG, "Seized " + foodAmount + " food with " + foodPack);
		showBubble(-foodAmount, false);
		
		return false;
	}
	
	private void showBubble(int amount, boolean isFree) {
		showBubble(amount, isFree, null);
	}
	
	private void showBubble(int amount, boolean isFree, Bitmap appIcon) {
		showBubble(amount, isFree, appIcon, false);
	}
	
	/**
	 * Nothing is shown for 0 or when main.isFullVersion(false) is true. While disabled, amounts
	 * add up; the free flag is set by any free amount but cleared once the sum drops below 0, and
	 * the last icon wins, so +3 free then -5 leaves a pending -2 that is not free.
	 */
	private void showBubble(int amount, boolean isFree, Bitmap appIcon, boolean showWatchAgainButtonOnBubble) {
		if (amount == 0) {
			return;
		}
		
		if (main.isFullVersion(false)) {
			return;
		}
		
		if (bubbleEnabled == false) {
			pendingBubbleAmount += amount;
			
			if (isFree) {
				pendingBubbleIsFree = true;
			}
			if (pendingBubbleAmount < 0) {
				pendingBubbleIsFree = false;
			}
			
			pendingBubbleAppIcon = appIcon;
			
			return;
		}
		// Cleared before showing so a later triggerPendingBubble does not repeat these amounts.
		pendingBubbleAmount = 0;
		pendingBubbleIsFree = false;
		pendingBubbleAppIcon = null;

		bubble = new NotifyMessage(main, isFree);
		bubble.setCustomFont("fonts/Grobold.ttf");
		
		// Always signed, with grouping per the default locale: 1500 gives +1,500 and -5 gives -5.
		String text = String.format("%+,d", amount);
		bubble.addMsg(MsgElt.MessageType.REWARD_BUBBLE, R.drawable.snack_icon, text, appIcon,
						showWatchAgainButtonOnBubble);

		bubble.queueOnStoppedQueue = true;
		MainProxy.messageQueue.addMessage(bubble);
	}
	
	public void setBubbleEnabled(boolean enabled) {
		bubbleEnabled = enabled;
	}
	
	/**
	 * Re-enables bubbles and shows the accumulated sum, which showBubble skips when it is 0; the
	 * watch-again flag is not carried over.
	 */
	public void triggerPendingBubble() {
		setBubbleEnabled(true);
		
		showBubble(pendingBubbleAmount, pendingBubbleIsFree,
				pendingBubbleAppIcon);
	}
	
	public void showWatchAgainButtonOnBubble() {
		// Acts on the last bubble built, or does nothing before any has been shown.
		if(bubble != null) {
			bubble.showWatchAgainButton();
		}
	}
	
	// EventListener methods
	
	/* (non-Javadoc)
	 * @see com.ixtenix.talkingfriends.event.EventListener#onEvent(int, java.lang.Object)
	 */
	@Override
	public void onEvent(int eventId, Object ev) {
		// Only ACTIVITY_RESULT_EVENT, the id registered in the constructor, is expected; any other id throws.
		switch (eventId) {
			case MainProxy.ACTIVITY_RESULT_EVENT:
				ActivityResult result = (ActivityResult) ev;
				
				// Only the preferences request code is acted on; other codes are ignored.
				switch (result.getRequestCode()) {
					case DailyReminderHelper.PREFERENCES_REQUEST_CODE:
						eventBus.postEvent(Events.RETURNED_FROM_PREFERENCES);
						break;
				}
				
				break;
			default:
				throw new IllegalArgumentException("Unknown eventId " + eventId);
		}
	}

	private void onPurchase(PurchaseUpdate update) {
		// Failed updates, unknown product ids and the INFINITY and UNLOCK packs are ignored; the
		// rest go through rewardFoodPack, which queues them if a manager is not ready.
		if (FelisBillingPurchaseHelper.isPurchaseSuccessful(update)) {
			// Reward purchased food
			FoodPack foodPack = FoodPack.valueFromId(update.getProduct().getId());
			if (foodPack == null) {
				return;
			}
			
			Logger.debug(TAG, "Food purchase state change: " + update);

			if (foodPack == FoodPack.INFINITY || foodPack == FoodPack.UNLOCK) {
				return;
			}
			
			rewardFoodPack(new FoodPackReward(foodPack));
		}
	}

	public FoodManager getFoodManager() {
		return foodManager;
	}
}
