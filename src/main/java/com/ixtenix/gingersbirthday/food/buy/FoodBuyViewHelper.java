/*
 * Runs the food purchase panel inside a parent view group, with a flipper that switches between a
 * buy list and an offers list. Each show inflates a fresh layout, hands both children the one
 * long-lived UiStateManager, starts on the buy child and fires FORWARD into FoodBuyState. Event
 * listeners and message-queue processing run only between show and hide, and every bus event goes
 * to the state object. Back and cancel become BACK and CLOSE actions. The no-ads and puzzle flags
 * must be set before showing, because showInternal and close read them.
 */
package com.ixtenix.gingersbirthday.food.buy;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.Events;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.SoftViews;
import com.ixtenix.gingersbirthday.food.FoodManager;
import com.ixtenix.gingersbirthday.food.FoodPurchaseHelper;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.FlipperViewHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeOffersView;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;

public class FoodBuyViewHelper extends FlipperViewHelper implements EventListener {

    /**
     * Flipper child positions; showView compares them to pick the slide direction.
     */
    private static final int VIEW_INDEX_BUY = 0;
    private static final int VIEW_INDEX_OFFERS = 1;


    private final MainProxy mainProxy;
    private final ViewGroup parentViewGroup;
    private LinearLayout foodBuyView;

    /**
     * Read when the panel is inflated and again in close to pick which soft view to close.
     */
    private boolean showNoAdsInstrucions = false;
    private boolean cameFromPuzzleUnlock = false;
    /**
     * Set back to true on every show, so a disabled state never carries over to the next opening.
     */
    private boolean foodBuyItemClickEnabled = true;

    private final EventBus eventBus;
    private final FoodManager foodManager;

    private final IapPackManager iapPackManager;

    private final FoodPurchaseHelper foodPurchaseHelper;

    private View mainView;
    private final UiStateManager stateManager;
    /**
     * One state object for the helper's whole life; it gets a back-reference in the constructor
     * and receives every forwarded bus event.
     */
    private final FoodBuyState buyState;

    private WardrobeOffersView offersView;
    private FoodBuyView buyView;

    private ProgressPuzzleStatus puzzleStatus;


    public FoodBuyViewHelper(Main main, int parentViewId, IapPackManager iapPackManager, FoodPurchaseHelper foodPurchaseHelper) {
        super(main);
        this.mainProxy = main;

        parentViewGroup = main.findViewById(parentViewId);
        // Found on the activity here, then cleared on hide; onBannerHeightChange looks it up again
        // inside the newly inflated layout.
        foodBuyView = main.findViewById(R.id.foodBuyView);

        eventBus = main.getEventBus();
        foodManager = main.getFoodManager();

        this.iapPackManager = iapPackManager;
        this.foodPurchaseHelper = foodPurchaseHelper;

        // Created once and passed to each freshly inflated child in showInternal, so it lasts
        // across show and hide cycles.
        stateManager = new UiStateManager();
        buyState = new FoodBuyState();
        buyState.setViewHelper(this);
    }

    @Override
    protected boolean canShowInternal() {
        // Showing only needs the food manager; isReady also requires the IAP pack manager.
        return foodManager.isReady();
    }

    @Override
    protected void showInternal() {
        // Inflated with no root, so the view gets its layout params only when it is added to
        // parentViewGroup below.
        mainView = main.getLayoutInflater().inflate(R.layout.food_buy, null);

        if (showNoAdsInstrucions) {
            mainView.findViewById(R.id.wardrobeOffersHeaderDescriptionTextView).setVisibility(View.VISIBLE);
        }

        foodBuyItemClickEnabled = true;

        viewFlipper = mainView.findViewById(R.id.foodBuyViewFlipper);
        offersView = mainView.findViewById(R.id.foodOffersViewInclude);
        buyView = mainView.findViewById(R.id.foodBuyViewInclude);
        // The no-ads mode also limits the buy list to paid items, not just the header text.
        buyView.setShowOnlyPaidItems(showNoAdsInstrucions);

        // Both children must be initialised with the state manager before FORWARD is fired, so the
        // state can reach them.
        offersView.init(stateManager);
        buyView.init(stateManager);

        // Set directly without animation; showView's animated path is only used for later
        // switches.
        viewFlipper.setDisplayedChild(VIEW_INDEX_BUY);
        stateManager.fireAction(buyState, WardrobeAction.FORWARD);

        parentViewGroup.addView(mainView);
        parentViewGroup.setVisibility(View.VISIBLE);

        // This list must match the removals in hideInternal one for one, or the helper keeps
        // getting events after it is hidden.
        eventBus.addListener(Events.FOOD_NUMBER_CHANGE, this);
        eventBus.addListener(-150, this);
        eventBus.addListener(-151, this);
        eventBus.addListener(Events.RETURNED_FROM_PREFERENCES, this);
        eventBus.addListener(Events.DAILY_REMINDER_SET, this);
        eventBus.addListener(-1, this);
        eventBus.addListener(-7, this);
        eventBus.addListener(-600, this);

        MainProxy.messageQueue.startProcessing(main);
    }

    @Override
    protected void hideInternal() {
        parentViewGroup.setVisibility(View.GONE);

        eventBus.removeListener(Events.FOOD_NUMBER_CHANGE, this);
        eventBus.removeListener(-150, this);
        eventBus.removeListener(-151, this);
        eventBus.removeListener(Events.RETURNED_FROM_PREFERENCES, this);
        eventBus.removeListener(Events.DAILY_REMINDER_SET, this);
        eventBus.removeListener(-1, this);
        eventBus.removeListener(-7, this);
        eventBus.removeListener(-600, this);

        // Fired before the child references are cleared below, while the views still exist.
        stateManager.fireAction((UiState) null, WardrobeAction.CLOSE);

        // After this, showView and close need a new show first, because they dereference
        // viewFlipper.
        viewFlipper = null;
        offersView = null;
        buyView = null;

        parentViewGroup.removeView(mainView);
        mainView = null;
        foodBuyView = null;

        MainProxy.messageQueue.stopProcessing();
    }

    @Override
    protected boolean onBackPressedInternal() {
        Logger.verbose("Firing BACK (hardware) button action");
        stateManager.fireAction(WardrobeAction.BACK);
        // Always consumes the hardware back press; the state manager decides what BACK does.
        return true;
    }

    @Override
    protected void cancelInternal() {
        stateManager.fireAction(WardrobeAction.CLOSE);
    }

    /**
     * Deactivates the visible child, then closes the soft view. The no-ads flag wins over the
     * puzzle flag, and with neither set the plain food purchase view is closed.
     */
    public void close() {
        ((ActivateListener) viewFlipper.getCurrentView()).onDeactivate();

        // With both flags true, the no-ads soft view is chosen, because that check comes first.
        mainProxy.checkAndCloseSoftView(
                showNoAdsInstrucions ? SoftViews.FOOD_PURCHASE_NOADS_ONLY
                        : cameFromPuzzleUnlock ? SoftViews.FOOD_PURCHASE_PUZZLE_UNLOCK : SoftViews.FOOD_PURCHASE
        );
    }

    @Override
    public void onEvent(int eventCode, Object paramObject) {
        buyState.onEvent(eventCode, paramObject);
    }

    public void showOffersView() {
        showView(VIEW_INDEX_OFFERS);
    }

    public void showBuyGCView() {
        showView(VIEW_INDEX_BUY);
    }

    /**
     * Both flipper children must implement ActivateListener, because they are cast on every
     * switch.
     */
    private void showView(int viewIndex) {
        // Returning early means that choosing the shown child does not deactivate and reactivate
        // it.
        if (viewFlipper.getDisplayedChild() == viewIndex) {
            return;
        }

        ((ActivateListener) viewFlipper.getCurrentView()).onDeactivate();

        int fromPosition = viewFlipper.getDisplayedChild();
        int toPosition = viewIndex;

        // Going up, e.g. 0 to 1 (buy to offers), the incoming child pushes down in while the
        // outgoing one stays still. Going down, 1 to 0, the incoming child stays still and the
        // outgoing one pushes down out.
        if (fromPosition < 0 && toPosition < 0) {
            flipToView(viewIndex);
        } else if (fromPosition < toPosition) {
            flipToView(viewIndex, AnimationUtils.loadAnimation(main, com.ixtenix.talkingfriends.R.anim.push_down_in), AnimationUtils.loadAnimation(main, com.ixtenix.talkingfriends.R.anim.push_none));
        } else {
            flipToView(viewIndex, AnimationUtils.loadAnimation(main, com.ixtenix.talkingfriends.R.anim.push_none), AnimationUtils.loadAnimation(main, com.ixtenix.talkingfriends.R.anim.push_down_out));
        }

        ((ActivateListener) viewFlipper.getCurrentView()).onActivate();
    }

    public boolean isReady() {
        // Both managers must be ready; either one not ready gives false.
        return foodManager.isReady() && iapPackManager.isReady();
    }

    public MainProxy getMainProxy() {
        return mainProxy;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public FoodManager getFoodManager() {
        return foodManager;
    }

    public IapPackManager getIapPackManager() {
        return iapPackManager;
    }

    public FoodPurchaseHelper getFoodPurchaseHelper() {
        return foodPurchaseHelper;
    }

    public UiStateManager getStateManager() {
        return stateManager;
    }

    public FoodBuyState getBuyState() {
        return buyState;
    }

    public FoodBuyView getBuyView() {
        return buyView;
    }

    public WardrobeOffersView getOffersView() {
        return offersView;
    }

    public void setShowNoAdsInstrucions(boolean showNoAdsInstrucions) {
        this.showNoAdsInstrucions = showNoAdsInstrucions;
    }

    public void setCameFromPuzzleUnlock(boolean cameFromPuzzleUnlock) {
        this.cameFromPuzzleUnlock = cameFromPuzzleUnlock;
    }

    public void setPuzzleStatus(ProgressPuzzleStatus puzzleStatus) {
        this.puzzleStatus = puzzleStatus;
    }

    public boolean getCameFromPuzzleUnlock() {
        return cameFromPuzzleUnlock;
    }

    public ProgressPuzzleStatus getPuzzleStatus() {
        return puzzleStatus;
    }

    public boolean getFoodBuyItemClickEnabled() {
        return foodBuyItemClickEnabled;
    }

    public void setFoodBuyItemClickEnabled(boolean foodBuyItemClickEnabled) {
        this.foodBuyItemClickEnabled = foodBuyItemClickEnabled;
    }

    @Override
    public void onBannerHeightChange(int i) {
        // foodBuyView is null after hide, so it is found again in mainView. That needs mainView,
        // so this only works while the panel is shown.
        if (null == foodBuyView) {
            foodBuyView = mainView.findViewById(R.id.foodBuyView);
        }

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top margin is the banner height plus the safe-area top. For example, 50 and 24 give
        // 74.
        params.topMargin = i + DisplayObstructionsHelper.getSafeArea().getTop();
        // Replaces the view's params with full-size RelativeLayout params whose only margin is the
        // top one.
        foodBuyView.setLayoutParams(params);
    }

    public void onRewardedVideoLoaded() {
        buyState.onRewardedVideoLoaded();
    }

}
