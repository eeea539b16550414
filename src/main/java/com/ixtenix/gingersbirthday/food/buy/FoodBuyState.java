/*
 * Drives the buy dialog: it reacts to UI actions and app events, builds the list of FoodBuyItems
 * to show and dispatches clicks on them. A FORWARD action and some events rebuild the list through
 * prepareBuyItems, which resolves each IAP pack with resolveIapPack and then picks free offers and
 * orders paid ones, and the result is pushed to FoodBuyView through the FoodBuyViewHelper. Clicks
 * arrive as BUY_GC_ITEM and go to itemClicked, which starts a purchase, opens a dialog or shows a
 * rewarded video. Closing clears the list and the tracked items, but lastFreeFoodPack is kept so
 * free offers rotate between openings. setViewHelper must be called before any action or event
 * arrives, since nearly every method dereferences the helper.
 */
package com.ixtenix.gingersbirthday.food.buy;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.gingersbirthday.Events;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.food.FoodPack;
import com.ixtenix.gingersbirthday.food.FoodStockChangeEvent;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.iap.IapPack;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.view.puzzle.progress.control.ProgressPuzzleState;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * Handles view logic for Buy Gold Coins dialog for Ginger's Birthday.
 * 
 * State: {@link FoodBuyState}
 * View + Helper: {@link FoodBuyView}, {@link FoodBuyViewHelper}
 */
public class FoodBuyState extends UiState implements EventListener {

    private FoodBuyViewHelper viewHelper;

    /**
     * Every resolved item from the last prepareBuyItems, before filtering; removeItem edits it and
     * clearData sets it to null.
     */
    private List<FoodBuyItem> buyItems;
    private FoodBuyItem pushItem;
    private FoodBuyItem newsletterItem;
    private FoodBuyItem dailyReminderItem;
    private FoodBuyItem youtubeSubscribeItem;

    /**
     * Free pack to show first on the next rebuild; it is set to the offer after the one shown, so
     * successive rebuilds cycle through the free offers.
     */
    private FoodPack lastFreeFoodPack;

    @Override
    public void onAction(UiAction action, Object arg, UiState caller) {
        switch ((WardrobeAction) action) {
        // Rebuilds the list, then leaves the switch to refresh the balance and show the view.
        case FORWARD:
            viewHelper.getBuyView().updateView(prepareBuyItems());
            break;
        case BACK:
            // A BACK from another caller only refreshes this view below; only this state's own
            // BACK closes it.
            if (caller != this) {
                break;
            }
            clearData();
            viewHelper.close();
            return;
        case CLOSE:
            clearData();
            viewHelper.close();
            return;
        case BUY_GC_ITEM:
            // Preconditions.checkState throws IllegalStateException unless this state is the
            // caller.
            Preconditions.checkState(caller == this, "Invalid caller state " + caller);
            itemClicked((FoodBuyItem) arg);
            return;
        default:
            throwOnUnknownAction(action, caller);
        }

        // Reached after FORWARD and after a BACK from another caller; CLOSE, this state's BACK and
        // BUY_GC_ITEM return earlier.
        int foodNumber = viewHelper.getFoodManager().getNumber();
        viewHelper.getBuyView().updateNumber(foodNumber);
        viewHelper.showBuyGCView();
    }

    private void clearData() {
        buyItems = null;
        pushItem = null;
        newsletterItem = null;
        dailyReminderItem = null;
        youtubeSubscribeItem = null;
    }

    /**
     * Offers a CLIP entry only when a rewarded video is loaded and its reward is positive; the
     * amount text is the reward plus a plus sign, e.g. 5 gives "5+", and the null price is later
     * replaced by the watch-ad text in the row.
     */
    private FoodBuyItem prepareRewardedVideoItem() {
        if (!viewHelper.getMainProxy().isRewardedVideoLoaded()) {
            return null;
        }

        int rewardedVideoRewardAmount = viewHelper.getMainProxy().getRewardedVideoRewardAmount();
        if (rewardedVideoRewardAmount <= 0) {
            return null;
        }

        return new FoodBuyItem(null, null, FoodPack.CLIP, rewardedVideoRewardAmount + "+");
    }

    private List<FoodBuyItem> prepareBuyItems() {

        // Assigned before the empty check so removeItem has a list to edit even when there are no
        // packs.
        buyItems = new LinkedList<FoodBuyItem>();
        Map<String, IapPack> packs = viewHelper.getIapPackManager().getIapPackMap();

        // With no IAP packs nothing is offered, not even the rewarded video entry.
        if (CollectionUtils.isEmpty(packs)) {
            return buyItems;
        }

        // Added first, so when billing is unavailable the returned list starts with this entry.
        FoodBuyItem rewardedVideoItem = prepareRewardedVideoItem();
        if (rewardedVideoItem != null) {
            buyItems.add(rewardedVideoItem);
        }

        Context mainProxy = viewHelper.getMainProxy();
        SharedPreferences sharedPreferences = mainProxy.getSharedPreferences("prefs", 0);

        // The map's iteration order sets the order of rows and of the free-offer rotation.
        for (IapPack pack : packs.values()) {
            FoodBuyItem buyItem = resolveIapPack(mainProxy, sharedPreferences, pack);
            if (buyItem == null) {
                continue;
            }
            buyItems.add(buyItem);
        }

        // Without billing the unfiltered list is returned; resolveIapPack has already dropped the
        // SMALL, MEDIUM, BIG, UNLOCK and INFINITY packs in that case.
        if (!viewHelper.getMainProxy().getFelisBilling().isAvailable()) {
            return buyItems;
        }

        List<FoodBuyItem> visibleBuyItems = new LinkedList<FoodBuyItem>();

        // Coming from a puzzle unlock puts the UNLOCK items at the top of the list.
        if (viewHelper.getCameFromPuzzleUnlock()) {
            for (FoodBuyItem item : buyItems) {
                if (item.getPack() == FoodPack.UNLOCK) {
                    visibleBuyItems.add(item);
                }
            }
        }

        // Number of free offers shown at once, read from a string preference; a missing preference
        // gives 2, and a value that does not parse leaves 1.
        int freeOffersCount = 1;
        try {
            freeOffersCount = Integer.parseInt(sharedPreferences.getString("iapFreeOffersCount", "2"));
        } catch (Exception e) {
        }
        FoodBuyItem freeItem = null;
        // If the remembered pack is no longer in buyItems, freeItem stays null and no free offer
        // is shown on this rebuild.
        if (lastFreeFoodPack != null) {

            // display the previously remembered free offer
            for (FoodBuyItem item : buyItems) {
                if (item.getPack() == lastFreeFoodPack) {
                    freeItem = item;
                    break;
                }
            }

        } else {

            // display first free offer
            freeItem = getNextFreeItem(null, buyItems);

        }
        FoodBuyItem nextFreeItem = null;
        if (freeItem != null) {

            // display this free offer
            visibleBuyItems.add(freeItem);
            // Example with free packs A, B, C in that order and nothing remembered: A is shown, B
            // is shown too when the count is above 1, and B is remembered; the next rebuild shows
            // B and C and remembers C, and the one after shows C and A.
            nextFreeItem = getNextFreeItem(freeItem.getPack(), buyItems);

            // add/hide next free offer
            if (nextFreeItem != null && nextFreeItem != freeItem) {

                if (freeOffersCount > 1) {
                    visibleBuyItems.add(nextFreeItem);
                }
                lastFreeFoodPack = nextFreeItem.getPack();
            }

        }

        // Paid items follow the free offers, in map order.
        for (FoodBuyItem item : buyItems) {
            if (item.getPack().isFree()) {
                // free items were already handled above
                continue;
            }

            if (item.getPack() == FoodPack.UNLOCK && viewHelper.getCameFromPuzzleUnlock()) {
                // already added
                continue;
            }

            visibleBuyItems.add(item);
        }

        return visibleBuyItems;
    }

    /**
     * Returns the first free item after lastFreeItem, wrapping to the first free item when
     * lastFreeItem is last or not found; with a null lastFreeItem it returns the first free item,
     * and with no free items it returns null.
     */
    private FoodBuyItem getNextFreeItem(FoodPack lastFreeItem, List<FoodBuyItem> buyItems) {
        boolean found = false;
        FoodBuyItem firstFreeItem = null;

        for (FoodBuyItem item : buyItems) {
            if (!item.getPack().isFree()) {
                continue;
            }

            if (firstFreeItem == null) {
                firstFreeItem = item;
            }

            if (found || lastFreeItem == null) {
                return item;
            }

            if (item.getPack() == lastFreeItem) {
                found = true;
            }
        }

        return firstFreeItem;
    }

    /**
     * Keeps the adapter and buyItems in step, and forgets the remembered free pack if it was this
     * item's so the next rebuild starts from the first free offer.
     */
    private void removeItem(FoodBuyItem item) {
        if (viewHelper == null || viewHelper.getBuyView() == null || buyItems == null) {
            // nothing to remove from
            return;
        }
        viewHelper.getBuyView().removeItem(item);
        buyItems.remove(item);
        if (lastFreeFoodPack == item.getPack()) {
            lastFreeFoodPack = null;
        }
    }

    private FoodBuyItem resolveIapPack(Context context, SharedPreferences sharedPreferences, IapPack iapPack) {
        // IAP packs whose id maps to no FoodPack are skipped.
        FoodPack foodPack = FoodPack.valueFromId(iapPack.getId());
        if (foodPack == null) {
            return null;
        }

        switch (foodPack) {
        case DAILY_REMINDER:
            SharedPreferences prefs = context.getSharedPreferences(viewHelper.getMainProxy()
                    .getPreferencesName(), Context.MODE_PRIVATE);
            // Once the daily reminder preference is set the offer is hidden; otherwise the item is
            // kept so the reminder events can remove it later.
            if (prefs.getBoolean("dailyReminder", false)) {
                return null;
            } else {
                dailyReminderItem = resolveFreePack(foodPack);
                return dailyReminderItem;
            }

        case SMALL:
        case MEDIUM:
        case BIG:
            // from here foods are paid
            if (!viewHelper.getMainProxy().getFelisBilling().isAvailable()) {
                return null;
            }

            Integer amount = viewHelper.getFoodPurchaseHelper().getFoodAmount(foodPack);
            // A paid pack needs a positive amount and a known price; without a price Main is asked
            // to check product loading and the pack is left out of this rebuild.
            if (amount != null && amount > 0) {
                String price = viewHelper.getFoodPurchaseHelper().getFoodPackPrice(foodPack);
                FoodBuyItem buyItem = null;
                if (price == null) {

                    ((Main) viewHelper.getMainProxy()).checkIfProductsAreLoaded();

                } else {

                    buyItem = new FoodBuyItem(price, amount, foodPack,
                            viewHelper.getFoodPurchaseHelper().getFoodAmountText(foodPack));
                }

                return buyItem;
            }
            return null;

        case UNLOCK:
            // hide unlock button
            if (((Main) viewHelper.getMainProxy()).hasBoughtUnlock()) {
                return null;
            }
            // no break is intentional here!

        case INFINITY:
            if (!viewHelper.getMainProxy().getFelisBilling().isAvailable()) {
                return null;
            }

            String price = viewHelper.getFoodPurchaseHelper().getFoodPackPrice(foodPack);
            FoodBuyItem buyItem = null;
            if (price == null) {

                ((Main) viewHelper.getMainProxy()).checkIfProductsAreLoaded();

            } else {
                // No amount is given, so the row's text comes from the pack switch in
                // FoodBuyItemView.
                buyItem = new FoodBuyItem(price, null, foodPack, null);
            }

            return buyItem;
        }

        // Any other pack, including CLIP, yields no item here; CLIP entries come from
        // prepareRewardedVideoItem.
        return null;
    }

    private FoodBuyItem resolveFreePack(FoodPack foodPack) {
        Integer amount = viewHelper.getFoodPurchaseHelper().getFoodAmount(foodPack);
        if (amount != null && amount > 0) {
            // Free items get a null price, which the row shows as the free label.
            return new FoodBuyItem(null, amount, foodPack, null);
        }
        return null;
    }

    private void itemClicked(FoodBuyItem buyItem) {
        FoodPack pack = buyItem.getPack();
        MainProxy mainProxy = viewHelper.getMainProxy();

        switch (pack) {

        case DAILY_REMINDER:
            mainProxy.checkAndOpenDialog(-20);
            break;

        case SMALL:
        case MEDIUM:
        case BIG:
        case UNLOCK:
        case INFINITY:
            // The helper's click flag is turned off before buy, so further taps return here until
            // it is enabled again.
            if (!viewHelper.getFoodBuyItemClickEnabled()) {
                return;
            }

            viewHelper.setFoodBuyItemClickEnabled(false);
            viewHelper.getFoodPurchaseHelper().buy(pack);
            break;

        case CLIP:
            viewHelper.getMainProxy().showRewardedVideo();
            // The entry is removed at once so the same video is not offered twice from this list.
            removeItem(buyItem);
            break;

        default:
            throw new IllegalStateException("Unknown pack " + pack);
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {

        // Events are ignored while this state is not entered.
        if (!isEntered()) {
            return;
        }

        switch (eventId) {

        case Events.FOOD_NUMBER_CHANGE:
            FoodStockChangeEvent foodStockChangeEvent = (FoodStockChangeEvent) data;
            viewHelper.getBuyView().updateNumber(foodStockChangeEvent.getNumber());

            // When the dialog came from a puzzle unlock and the new stock covers the unlock price,
            // the price is taken from the stock through consumedFood with a negative amount, the
            // puzzle is unlocked and the dialog closes.
            if (viewHelper.getCameFromPuzzleUnlock()) {
                ProgressPuzzleStatus puzzleToUnlock = viewHelper.getPuzzleStatus();
                int price = ProgressPuzzleState.getUnlockPrice(puzzleToUnlock,
                        ((Main) viewHelper.getMainProxy()).getProgressPuzzleViewHelper().getBuyInterface()
                                .getUnlockedPiecePrice());
                if (viewHelper.getFoodManager().getNumber() >= price) {

                    viewHelper.getFoodManager().consumedFood(-price, false);

                    ((Main) viewHelper.getMainProxy()).getProgressPuzzleViewHelper().unlockPuzzle(puzzleToUnlock);

                    viewHelper.close();

                }
            }
            break;

        case Events.RETURNED_FROM_PREFERENCES:
        case Events.DAILY_REMINDER_SET:
            // Rechecks the daily reminder preference and drops the offer once it is set.
            if (dailyReminderItem != null) {
                SharedPreferences prefs = viewHelper.getMainProxy().getSharedPreferences(
                        viewHelper.getMainProxy().getPreferencesName(), Context.MODE_PRIVATE);
                if (prefs.getBoolean("dailyReminder", false)) {
                    removeItem(dailyReminderItem);
                    dailyReminderItem = null;
                }
            }
            break;

        case -600:
            viewHelper.getBuyView().updateView(prepareBuyItems());
            break;

        case -151:
            if (newsletterItem == null) {
                return;
            }
            removeItem(newsletterItem);
            newsletterItem = null;
            break;

        case -150:
            if (pushItem == null) {
                return;
            }

            // The data must be a Boolean; null would throw on unboxing.
            boolean pushSuccessfullyRegistered = (Boolean) data;
            if (!pushSuccessfullyRegistered) {
                return;
            }

            removeItem(pushItem);
            pushItem = null;

            break;
        }
    }

    public FoodBuyViewHelper getViewHelper() {
        return viewHelper;
    }

    public void setViewHelper(FoodBuyViewHelper viewHelper) {
        this.viewHelper = viewHelper;
    }

    /**
     * Rebuilds so the CLIP entry appears once a video is ready, and does nothing until the helper
     * and view exist.
     */
    public void onRewardedVideoLoaded() {
        if (viewHelper != null && viewHelper.getBuyView() != null) {
            viewHelper.getBuyView().updateView(prepareBuyItems());
        }
    }
}
