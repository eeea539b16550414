/*
 * Hosts the game and wires its parts together in onCreate, in an order where each part finds the
 * ones it needs already built. Billing comes before the food and shop helpers, the items before
 * the puzzle view sized from them, and the scenes before the states. It then starts the engine on
 * the game view with the state manager, enters the main state and opens the age reminder screen on
 * top. Other parts reach everything through the getters. Billing outcomes come back through
 * onPurchase, and ad callbacks through onRewardedVideoLoaded and onRewarded.
 */
package com.ixtenix.gingersbirthday;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradedex.mao.billing.BradedexBilling;
import com.bradedex.mao.billing.impl.BradedexBillingImpl;
import com.ixtenix.engine.Engine;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.gingersbirthday.activity.ChinaAgeRemindActivity;
import com.ixtenix.gingersbirthday.db.GingersItemsManager;
import com.ixtenix.gingersbirthday.food.FoodManager;
import com.ixtenix.gingersbirthday.food.FoodPack;
import com.ixtenix.gingersbirthday.food.FoodPurchaseHelper;
import com.ixtenix.gingersbirthday.food.buy.FoodBuyViewHelper;
import com.ixtenix.gingersbirthday.gamelogic.CandleGameState;
import com.ixtenix.gingersbirthday.gamelogic.EatingWithGingerState;
import com.ixtenix.gingersbirthday.gamelogic.FallDownState;
import com.ixtenix.gingersbirthday.gamelogic.MainState;
import com.ixtenix.gingersbirthday.gamelogic.SnackState;
import com.ixtenix.gingersbirthday.gamelogic.UserProgress;
import com.ixtenix.gingersbirthday.options.GingersBirthdayOptionsViewHelper;
import com.ixtenix.gingersbirthday.scene.SceneManager;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.felis.billing.api.PurchaseUpdate;
import com.ixtenix.felis.navigation.FelisNavigation;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.push.PushHandler;
import com.ixtenix.funnetworks.ui.videogallery.VideoGallery;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.util.FelisBillingPurchaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;


/**
 * The game activity. It builds the game in the order its parts need one another: the layout,
 * progress and state manager, food and items, the scenes, then the states, and starts in the
 * main state.
 */
public class Main extends MainProxy {

    /**
     * Size of the character art that the engine draws.
     */
    private static final int ART_WIDTH = 768;
    /**
     * onCreate copies these fixed values into imgWidth and imgHeight, apart from the screen size
     * held in metrics.
     */
    private static final int ART_HEIGHT = 1152;

    /**
     * The day the daily reminder last gave its snacks.
     */
    private static final String SNACK_REMINDER_REWARDED = "snackReminderRewarded";

    /**
     * Public fields filled in onCreate; they hold nothing before it has run.
     */
    public DisplayMetrics metrics;
    public int imgWidth;
    public int imgHeight;

    protected Handler mHandler;
    protected long exitTime;

    private GingersBirthdayOptionsViewHelper optionsViewHelper;
    private MainGcmReceiver gcmReceiver;

    private StateManager stateManager;
    private UserProgress userProgress;
    private BradedexBilling billing;
    private IapPackManager iapPackManager;
    private FoodManager foodManager;
    private FoodPurchaseHelper foodPurchaseHelper;
    private FoodBuyViewHelper foodBuyViewHelper;
    private GingersItemsManager gingersItemsManager;
    private ProgressPuzzleViewHelper progressPuzzleViewHelper;
    private SceneManager sceneManager;

    private MainState mainState;
    private SnackState snackState;
    private CandleGameState candleGameState;
    private EatingWithGingerState eatingWithGingerState;
    private FallDownState fallDownState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The instance is not kept, so only what its constructor does matters.
        new GingersBirthdaySettings(this);

        metrics = getResources().getDisplayMetrics();
        imgWidth = ART_WIDTH;
        imgHeight = ART_HEIGHT;
        mHandler = new Handler();

        stateManager = new StateManager();
        userProgress = new UserProgress(this);

        // Billing is set up on this activity before any food or shop helper is built. Its listener
        // is added before any purchase can start.
        billing = new BradedexBillingImpl();
        billing.setup(this);
        billing.addOnPurchaseUpdatedListener(this::onPurchase);
        iapPackManager = new IapPackManager(this);
        foodManager = new FoodManager(this, getEventBus());
        // Called before the food manager is passed to the purchase helper.
        foodManager.afterPropertiesSet();
        foodPurchaseHelper = new FoodPurchaseHelper(this, getEventBus(), foodManager, iapPackManager);
        foodBuyViewHelper = new FoodBuyViewHelper(this, R.id.softViewHolder, iapPackManager, foodPurchaseHelper);
        // One shop view serves all three food purchase soft views.
        registerSoftView(SoftViews.FOOD_PURCHASE, foodBuyViewHelper);
        registerSoftView(SoftViews.FOOD_PURCHASE_NOADS_ONLY, foodBuyViewHelper);
        registerSoftView(SoftViews.FOOD_PURCHASE_PUZZLE_UNLOCK, foodBuyViewHelper);
        gingersItemsManager = new GingersItemsManager(this, userProgress);
        // The puzzle view is sized from the number of items in the unlock queue, so the items
        // manager has to exist first.
        progressPuzzleViewHelper = new ProgressPuzzleViewHelper(this, gingersItemsManager.unlockItemsQueue.items.size());

        sceneManager = new SceneManager(this);

        mainState = new MainState(this);
        snackState = new SnackState(this);
        candleGameState = new CandleGameState(this);
        eatingWithGingerState = new EatingWithGingerState(this);
        fallDownState = new FallDownState(this);

        optionsViewHelper = new GingersBirthdayOptionsViewHelper(this);
        setDialogManager(new DialogManager(this));
        gcmReceiver = new MainGcmReceiver(this);
        // Receives push messages while the activity lives; onDestroy unregisters it.
        registerReceiver(gcmReceiver, new IntentFilter(PushHandler.ACTION_MESSAGE));
        getEventBus().addListener(Events.RETURNED_FROM_PREFERENCES,
                (eventId, data) -> sceneManager.getBaseScene().afterPreferencesChange());

        // The engine starts after every state and scene is built, and the main state is entered
        // right after.
        Engine.getEngine().start((ImageView) findViewById(R.id.gameView), stateManager);
        stateManager.start(mainState);
        sceneManager.getBaseScene().checkAndShowUpdateAppPopUp();
        // The age reminder screen opens over the game each time this activity is created, a
        // recreation included.
        startActivity(new Intent(this, ChinaAgeRemindActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate before the engine stops.
        unregisterReceiver(gcmReceiver);
        Engine.getEngine().stop();
        super.onDestroy();
    }

    /**
     * Closes the age notice shown over the game's start.
     */
    public void hideSp() {
        // Only fires an event; whatever shows the notice reacts to it.
        getEventBus().fireEvent(Constants.AGE_TIP_CLOSE);
    }

    public void openOptions() {
        optionsViewHelper.show();
    }

    /**
     * The daily reminder gives its snacks once a day while it is on.
     */
    public void checkAndRewardSnackReminder() {
        SharedPreferences prefs = getSharedPreferences(getPreferencesName(), MODE_PRIVATE);
        // Formatted with US digits, so the stored string compares the same in every locale; the
        // day follows the device's time zone.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Nothing happens when the reminder is off or when the stored day equals today. A first
        // run has no stored day, so it rewards.
        if (!prefs.getBoolean("dailyReminder", false) || today.equals(prefs.getString(SNACK_REMINDER_REWARDED, null))) {
            return;
        }
        // The day is stored before the reward, so a second call on the same day returns early.
        prefs.edit().putString(SNACK_REMINDER_REWARDED, today).apply();
        foodPurchaseHelper.rewardFoodPack(FoodPack.DAILY_REMINDER);
        getEventBus().fireEvent(Events.DAILY_REMINDER_SET);
    }

    public void setAlreadyAskedForPushNotificationSubscriptionOrSubscriptionChanged() {
        getSharedPreferences(getPreferencesName(), MODE_PRIVATE).edit()
                .putBoolean(SharedPreferencesConstants.PUSH_SUBSCRIPTION_ASKED_FOR_OR_CHANGED, true).apply();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void killAppProcess() {
        // The activity finishes first, then the whole process is killed, which ends everything
        // else running in it.
        finish();
        Process.killProcess(Process.myPid());
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    public UserProgress getUserProgress() {
        return userProgress;
    }

    public FoodManager getFoodManager() {
        return foodManager;
    }

    public GingersItemsManager getGingersItemsManager() {
        return gingersItemsManager;
    }

    public ProgressPuzzleViewHelper getProgressPuzzleViewHelper() {
        return progressPuzzleViewHelper;
    }

    public SceneManager getSceneManager() {
        return sceneManager;
    }

    public MainState getMainState() {
        return mainState;
    }

    public SnackState getSnackState() {
        return snackState;
    }

    public CandleGameState getCandleGameState() {
        return candleGameState;
    }

    public EatingWithGingerState getEatingWithGingerState() {
        return eatingWithGingerState;
    }

    public FallDownState getFallDownState() {
        return fallDownState;
    }

    /**
     * The unlock pack opens every puzzle.
     */
    private void onPurchase(PurchaseUpdate update) {
        // Only a successful purchase of the unlock pack counts; other packs and failed or canceled
        // outcomes are left to other listeners.
        if (FelisBillingPurchaseHelper.isPurchaseSuccessful(update)
                && FoodPack.valueFromId(update.getProduct().getId()) == FoodPack.UNLOCK) {
            progressPuzzleViewHelper.unlockAllPuzzles();
            // The base scene is refreshed the same way as after a preferences change.
            sceneManager.getBaseScene().afterPreferencesChange();
        }
    }

    public BradedexBilling getFelisBilling() {
        return billing;
    }

    public FoodPurchaseHelper getFoodPurchaseHelper() {
        return foodPurchaseHelper;
    }

    public FoodBuyViewHelper getFoodBuyViewHelper() {
        return foodBuyViewHelper;
    }

    /**
     * The products load with the pack data when the game starts, so they are always there.
     */
    public void checkIfProductsAreLoaded() {
    }

    public boolean hasBoughtUnlock() {
        // True once the unlock pack's id is in the stored paid set.
        return billing.isPurchased(FoodPack.UNLOCK.getId());
    }

    /**
     * With the unlimited pack Ginger has all the food he wants.
     */
    public boolean isFullVersion(boolean b) {
        // The argument is not used; only the unlimited pack decides.
        return billing.isPurchased(FoodPack.INFINITY.getId());
    }

    public boolean foodBuyAvailable() {
        // True once billing has been set up in onCreate.
        return billing.isAvailable();
    }

    public boolean isGameWallAvailable() {
        return AppConfig.is(this, "gameWallAvailable");
    }

    public void openVideoGallery() {
        VideoGallery.open(FelisNavigation.getInstance(this));
    }

    public void showBanners() {
        getInventory().showBanner((ViewGroup) findViewById(R.id.bannerHolder));
    }

    public void hideBanners() {
        getInventory().hideBanner();
    }

    public void loadRewardedVideo() {
        getInventory().loadRewarded();
    }

    /**
     * A loaded video is offered on the home screen's get-snacks button and in the food shop.
     */
    @Override
    public void onRewardedVideoLoaded(boolean loaded) {
        // A callback that arrives before onCreate has built the scenes is dropped.
        if (sceneManager == null) {
            return;
        }
        sceneManager.getBaseScene().toggleGetSnacksButton(loaded);
        // Only a loaded video is passed on to the shop; a lost one just hides the home button.
        if (loaded) {
            foodBuyViewHelper.onRewardedVideoLoaded();
        }
    }

    /**
     * A video watched to its end gives its snacks, and the next one loads.
     */
    @Override
    public void onRewarded(int amount) {
        // The amount comes from the ad callback, and the next video is requested right away so one
        // can be ready for the following offer.
        foodPurchaseHelper.rewardOfferFood(FoodPack.CLIP.getId(), amount);
        loadRewardedVideo();
    }


}
