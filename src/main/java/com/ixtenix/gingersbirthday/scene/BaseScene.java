/*
 * Keeps the game's overlay of buttons in step with the game state and turns taps on them into
 * state-machine actions. The constructor subscribes to food-count and banner-height changes and
 * starts building a VG object on a one-thread executor. The first onEnter binds the buttons and
 * gives each a touch zone that fires a GingersActions action into the state manager.
 * afterPreferencesChange then sets visibility and images from preferences, user progress and
 * whichever sub-scene (snack, candle game) is entered. The candle-game and puzzle methods swap
 * buttons and post follow-up work on the UI handler; the init flag and the pending flags for the
 * snacks button and the update pop-up carry state between calls.
 */
package com.ixtenix.gingersbirthday.scene;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.sound.Sound;
import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.felis.navigation.FelisNavigation;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.grid.NativeGamesConfig;
import com.ixtenix.funnetworks.ui.UpdateAppViewHelper;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.event.DefaultOnActionTouchListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.videogallery.VideoGallery;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.Events;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.gamelogic.GingersActions;
import com.ixtenix.gingersbirthday.gamelogic.MainState;
import com.ixtenix.gingersbirthday.gamelogic.SnackState;
import com.ixtenix.gingersbirthday.gamelogic.UserProgress;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.animations.AuxAnimation;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.gui.RecorderButtonAndCounterManager;
import com.ixtenix.talkingfriends.gui.view.UpdateAppView;
import com.ixtenix.talkingfriends.gui.view.videosharinggallery.VideoSharingGallery;
import com.ixtenix.talkingfriends.scenes.Scene;
import com.ixtenix.talkingfriends.util.IntentUtils;
import com.ixtenix.talkingfriends.vg.VG;
import com.ixtenix.util.Util;

import java.text.NumberFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseScene extends Scene implements EventListener, OnBannerHeightChangeListener {
    /**
     * Used by two guards: a whistle press in the first second after entering the snack state, and
     * a snack press in the first second after a whistle in the main state.
     */
    private static final int MIN_STATE_TIME = 1000; // ms
    /**
     * Added to the puzzle animation length before the puzzle opens after the snack game; a 1200 ms
     * animation gives a 5000 ms wait.
     */
    private static final long OPEN_PUZZLE_FROM_SNACK_GAME_DELAY = 3800;

    /**
     * Delay after which the posted runnable calls hideUpdateApp.
     */
    private static final int HIDE_UPDATE_APP_VIEW_TIMEOUT = 10 * 1000; // 10s

    private final SceneManager sceneManager;
    private final Main main;
    private final UserProgress userProgress;

    private final TouchZoneManager touchZoneManager;
    /**
     * The touch zone manager's view group; shown on enter, gone on exit. Some views are looked up
     * here and others through main.
     */
    private final ViewGroup scene;

    /**
     * These final views are bound in the constructor, so they exist before init runs.
     */
    private final View foodBuyButtonWrapper;
    private final TextView candleCounter;
    private final RelativeLayout puzzleButtonWrapper;
    private final RelativeLayout gridButtonLayout;
    private final ImageView candleGameCloseButton;

    /**
     * The views from here on stay null until init runs on the first onEnter; methods that use them
     * depend on that, which is why toggleGetSnacksButton null-checks getSnacksButton.
     */
    private View adLabelTextView;
    private TextView foodBuyButtonAboveCounterText;
    private TextView foodBuyButtonBelowCounterText;
    private TextView videoSharingGalleryButtonBadge;
    private LinearLayout foodBuyButtonAboveCounter;
    private LinearLayout foodBuyButtonBelowCounter;
    private LinearLayout wardrobeAndVideoSharingZone;
    private LinearLayout infoAndGridBtnZone;
    private View infoButton;
    private ImageView gridButton;
    private ImageView recorderButton;
    private RelativeLayout videoGalleryButton;
    private ImageView puzzleButton;
    private ImageView puzzle1Button;
    private ImageView puzzle2Button;
    private ImageView puzzle3Button;
    private ImageView whistleButton;
    private ImageView candleGameButton;
    private ImageView snackButton;
    private ImageView eatingWithGingerButton;

    private ImageView getSnacksButton;
    private ImageView buttonStore;
    private ImageView gamewallButton;
    private ImageView buyFoodButton;

    /**
     * Set once, after every lookup in init; onEnter and showButtonGamewall check it.
     */
    private boolean init;

    /**
     * Set when an update pop-up was wanted but the scene was not entered or the device was
     * offline; onEnter then tries again.
     */
    private boolean showUpdateAppPopUp = false;
    private UpdateAppView updateAppView;
    /**
     * One thread runs tasks in the order they were submitted, so the VG constructor task from the
     * constructor has run before any later impression report uses vg.
     */
    private final ExecutorService tpool = Executors.newFixedThreadPool(1);
    private VG vg;
    /**
     * Kept so hideUpdateApp can cancel the pending timed hide.
     */
    private Runnable updateAppViewRunnable;


    public BaseScene(final Main main, final SceneManager sceneManager) {
        this.main = main;
        this.sceneManager = sceneManager;
        touchZoneManager = sceneManager.getTouchZoneManager();
        scene = touchZoneManager.getViewGroup();
        userProgress = main.getUserProgress();

        RecorderButtonAndCounterManager.createInstance(
            main, main.getEventBus(),
            R.id.recorderButton, R.id.recorderCounterView,
            R.id.recorderCounterText, com.ixtenix.talkingfriends.R.drawable.button_rec1,
            com.ixtenix.talkingfriends.R.drawable.button_rec0, com.ixtenix.talkingfriends.R.drawable.button_rec2,
            R.anim.recorder_counter_slide_down);

        // The only event registered here; onEvent throws for any other id.
        main.getEventBus().addListener(Events.FOOD_NUMBER_CHANGE, this);
        foodBuyButtonWrapper = main.findViewById(R.id.foodBuyButtonWrapper);
        candleCounter = main.findViewById(R.id.candleCounter);

        puzzleButtonWrapper = main.findViewById(R.id.puzzleButtonWrapper);
        gridButtonLayout = scene.findViewById(R.id.gridButtonLayout);
        candleGameCloseButton = scene.findViewById(R.id.candleGameCloseButton);

        // VG is built off the UI thread; vg stays null until that task has run.
        tpool.execute(() -> vg = new VG(main));
        main.addOnBannerHeightChangeListener(this);
    }

    @Override
    public void onEnter() {
        super.onEnter();

        touchZoneManager.setDebugBackgroundToAllTouchZones();
        touchZoneManager.setDebugBackgroundToAllButtons();

        scene.setVisibility(View.VISIBLE);
        // Lookups and addButtonZone calls happen on the first entry only; running them again would
        // call addButtonZone again for the same ids.
        if (!init) {
            init();
        }

        showButtonGamewall(main.isGameWallAvailable());
        afterPreferencesChange();

        // Retries a pop-up that checkAndShowUpdateAppPopUp put off earlier.
        if (showUpdateAppPopUp) {
            checkAndShowUpdateAppPopUp();
        }
    }

    /**
     * Shows the update view only when an update URL exists, the scene is entered and the device is
     * online, and clears the pending flag. Otherwise it sets the flag for the next onEnter. A null
     * URL returns without touching the flag, so a pending flag from before stays set.
     */
    public void checkAndShowUpdateAppPopUp() {
        String url = UpdateAppViewHelper.getUpdateUrl(main, false);
        if (url == null) {
            return;
        }

        if (isEntered() && Util.isOnline(main)) {
            showUpdateApp();
            showUpdateAppPopUp = false;
        } else {
            showUpdateAppPopUp = true;
        }
    }

    @Override
    public void onExit() {
        super.onExit();

        scene.setVisibility(View.GONE);

        // Hidden on exit whatever the game wall's availability; onEnter asks again.
        showButtonGamewall(false);
    }

    /**
     * The init flag is set last, so showButtonGamewall, which checks it, never reaches a
     * gamewallButton that is still null.
     */
    public void init() {
        foodBuyButtonAboveCounterText = main.findViewById(R.id.foodBuyButtonAboveCounterText);
        foodBuyButtonBelowCounterText = main.findViewById(R.id.foodBuyButtonBelowCounterText);

        initButtons();
        init = true;
    }


    /**
     * Each touch zone is keyed by its view's id. Most listeners only fire one GingersActions
     * action, and the state manager decides what it does.
     */
    private void initButtons() {
        infoButton = main.findViewById(com.ixtenix.talkingfriends.R.id.buttonInfo);
        gridButton = main.findViewById(R.id.gridButton);

        recorderButton = main.findViewById(R.id.recorderButton);
        videoGalleryButton = main.findViewById(com.ixtenix.talkingfriends.R.id.videoSharingGalleryButton);
        videoSharingGalleryButtonBadge = main.findViewById(R.id.videoSharingGalleryButtonBadge);


        final ButtonOnActionTouchListener infoButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onPress(final View v, final MotionEvent event) {
                super.onPress(v, event);
                main.getStateManager().fireAction(GingersActions.OPEN_INFO);
            }
        };
        touchZoneManager.addButtonZone(infoButton.getId(), infoButtonListener);

        final ButtonOnActionTouchListener gridButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onPress(View v, MotionEvent event) {
                super.onPress(v, event);
                main.getStateManager().fireAction(GingersActions.OPEN_GRID);
            }
        };
        touchZoneManager.addButtonZone(gridButton.getId(), gridButtonListener);


        // Recording toggles on press only; release and cancel do nothing, so a press and release
        // count as a single toggle.
        final DefaultOnActionTouchListener recorderButtonListener = new DefaultOnActionTouchListener() {
            @Override
            public void onPress(View v, final MotionEvent event) {
                main.getStateManager().fireAction(GingersActions.TOGGLE_RECORDING);
            }

            @Override
            public void onRelease(View v, MotionEvent event) {
            }

            @Override
            public void onCancel(View v, MotionEvent event) {
            }
        };
        touchZoneManager.addButtonZone(recorderButton.getId(), recorderButtonListener);

        // Opening the gallery clears the badge stored under "videoGalleryBadge" in "prefs".
        // afterPreferencesChange reads that key, so the badge stays hidden afterwards.
        final ButtonOnActionTouchListener videoSharingGalleryButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onPress(View v, MotionEvent event) {
                super.onPress(v, event);

                main.openVideoGallery();
                SharedPreferences prefs = main.getSharedPreferences("prefs", 0);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("videoGalleryBadge", "");
                editor.apply();
                videoSharingGalleryButtonBadge.setText("");
                videoSharingGalleryButtonBadge.setVisibility(View.GONE);

            }
        };
        touchZoneManager.addButtonZone(videoGalleryButton.getId(), videoSharingGalleryButtonListener);

        puzzleButton = main.findViewById(R.id.puzzleButton);
        puzzle1Button = main.findViewById(R.id.puzzleButton1);
        puzzle2Button = main.findViewById(R.id.puzzleButton2);
        puzzle3Button = main.findViewById(R.id.puzzleButton3);
        whistleButton = main.findViewById(R.id.whistleButton);
        candleGameButton = main.findViewById(R.id.candleGameButton);
        snackButton = main.findViewById(R.id.snackButton);

        eatingWithGingerButton = main.findViewById(R.id.eatingWithGingerButton);
        getSnacksButton = main.findViewById(R.id.buttonVideoAd);
        adLabelTextView = main.findViewById(R.id.adLabelTextView);

        buttonStore = main.findViewById(R.id.buttonStore);

        buyFoodButton = main.findViewById(R.id.buyFoodButton);
        foodBuyButtonAboveCounter = main.findViewById(R.id.foodBuyButtonAboveCounter);
        foodBuyButtonBelowCounter = main.findViewById(R.id.foodBuyButtonBelowCounter);
        gamewallButton = main.findViewById(R.id.buttonGamewall);

        ButtonOnActionTouchListener puzzleButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onPress(View v, MotionEvent event) {
                super.onPress(v, event);
                main.getStateManager().fireAction(GingersActions.PUZZLE_BUTTON);
            }
        };
        touchZoneManager.addButtonZone(puzzleButton.getId(), puzzleButtonListener);

        ButtonOnActionTouchListener whistleButtonListener = new ButtonOnActionTouchListener() {
            // The flag belongs to this listener object and lasts from a press to its release or
            // cancel.
            private boolean disabled = false;

            @Override
            public void onPress(View v, MotionEvent event) {
                super.onPress(v, event);

                // Compares identity with the main activity's snack state, so the guard below
                // applies only while that state is current.
                if (main.getStateManager().getCurrentState() == GingersBirthdayApplication.getMainActivity().getSnackState()) {
                    final SnackState snackState = (SnackState) main.getStateManager().getCurrentState();

                    // A whistle press within 1000 ms of entering the snack state is swallowed. The
                    // disabled flag also makes the matching release or cancel skip WHISTLE_BUTTON_RELEASE, so
                    // the press and release actions always come in pairs.
                    if (System.currentTimeMillis() - snackState.getStateEnterTimeStamp() < MIN_STATE_TIME) {
                        disabled = true;
                        return;
                    }
                }

                // Cleared so that a press outside the guard window gets its release action.
                disabled = false;
                main.getStateManager().fireAction(GingersActions.WHISTLE_BUTTON_PRESS);
            }

            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);

                if (disabled)
                    return;

                main.getStateManager().fireAction(GingersActions.WHISTLE_BUTTON_RELEASE);
            }

            @Override
            public void onCancel(View v, MotionEvent event) {
                super.onCancel(v, event);

                if (disabled)
                    return;

                main.getStateManager().fireAction(GingersActions.WHISTLE_BUTTON_RELEASE);
            }
        };
        touchZoneManager.addButtonZone(whistleButton.getId(), whistleButtonListener);

        ButtonOnActionTouchListener candleGameButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onPress(View v, MotionEvent event) {
                super.onPress(v, event);
                main.getStateManager().fireAction(GingersActions.CANDLE_BUTTON);
            }
        };
        touchZoneManager.addButtonZone(candleGameButton.getId(), candleGameButtonListener);

        ButtonOnActionTouchListener snackButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onPress(View v, MotionEvent event) {
                super.onPress(v, event);

                // While in the main state, a snack press within 1000 ms of the last whistle is
                // ignored: whistle at 5000, press at 5600 gives 600 < 1000 and nothing fires; a
                // press at 6200 fires SNACK_BUTTON.
                if (main.getStateManager().getCurrentState() == GingersBirthdayApplication.getMainActivity().getMainState()) {
                    final MainState mainState = (MainState) main.getStateManager().getCurrentState();
                    if (System.currentTimeMillis() - mainState.getWhistleTimeStamp() < MIN_STATE_TIME) {
                        return;
                    }
                }

                main.getStateManager().fireAction(GingersActions.SNACK_BUTTON);
            }
        };
        touchZoneManager.addButtonZone(snackButton.getId(), snackButtonListener);

        ButtonOnActionTouchListener eatingWithGingerButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onPress(View v, MotionEvent event) {
                super.onPress(v, event);
                main.getStateManager().fireAction(GingersActions.EATING_WITH_GINGER_BUTTON);
            }
        };
        touchZoneManager.addButtonZone(eatingWithGingerButton.getId(), eatingWithGingerButtonListener);

        ButtonOnActionTouchListener buyFoodButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onPress(View v, MotionEvent event) {
                super.onPress(v, event);
                main.getStateManager().fireAction(GingersActions.OPEN_PURCHASE_SCREEN);

            }
        };
        touchZoneManager.addButtonZone(buyFoodButton.getId(), buyFoodButtonListener);


        ButtonOnActionTouchListener getSnacksButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onPress(View v, MotionEvent event) {
                super.onPress(v, event);
                main.getStateManager().fireAction(GingersActions.START_CLIP);
            }
        };
        touchZoneManager.addButtonZone(getSnacksButton.getId(), getSnacksButtonListener);

        ButtonOnActionTouchListener buyStoreListener = new ButtonOnActionTouchListener() {
            @Override
            public void onPress(View v, MotionEvent event) {
                super.onPress(v, event);
                main.getStateManager().fireAction(GingersActions.OPEN_STORE);
            }
        };
        touchZoneManager.addButtonZone(buttonStore.getId(), buyStoreListener);

        // Unlike the other buttons, this one fires its action on release and not on press.
        ButtonOnActionTouchListener gamewallButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                main.getStateManager().fireAction(-16);
            }
        };
        touchZoneManager.addButtonZone(gamewallButton.getId(), gamewallButtonListener);

        // Sets the snacks button from whether a rewarded video is loaded; getSnacksButton was just
        // looked up, so toggleGetSnacksButton gets past its null check.
        toggleGetSnacksButton(main.isRewardedVideoLoaded());
    }

    /**
     * Reports only while the gallery button is visible; the call to vg runs on tpool, after the
     * task that creates vg.
     */
    private void reportVGButtonImpression() {
        if (videoGalleryButton.getVisibility() != View.VISIBLE) {
            return;
        }

        tpool.execute(() -> vg.reportVGButtonImpression());
    }

    /**
     * Recomputes every button's visibility and image. It returns early when the scene isn't
     * entered or the candle game is entered; during the candle game the buttons are set by
     * hideAllButtonsForCandleScene and showAllButtonsAfterCandleGame. Call it after anything it
     * reads changes: preferences, food, progress, or which sub-scene is entered.
     */
    public void afterPreferencesChange() {
        if (!isEntered()) {
            return;
        }

        if (main.getSceneManager().getCandleGameScene().isEntered()) {
            return;
        }

        SharedPreferences prefs = main.getSharedPreferences(main.getPreferencesName(), 0);

        final boolean snackSceneEntered = main.getSceneManager().getSnackScene().isEntered();

        final boolean candleScenEntered = main.getSceneManager().getCandleGameScene().isEntered();


        // Read from main's named preferences, defaulting to true; the snack scene always hides the
        // gallery.
        boolean showTalkingFriendsGallery = prefs.getBoolean("videoGallery", true) && !snackSceneEntered;
        showNewVideoGalleryButton = showTalkingFriendsGallery && VideoGallery.isVideoGalleryAvailable(FelisNavigation.getInstance(main));

        boolean foodAvailable = main.foodBuyAvailable();
        // Free version only: with food available and outside the snack scene the counter sits
        // above; with no food inside the snack scene it sits below. Any other case hides both.
        boolean showBuyFoodButtonAboveCounter = !main.isFullVersion(false) && foodAvailable && !snackSceneEntered;
        boolean showBuyFoodButtonBelowCounter = !main.isFullVersion(false) && !foodAvailable && snackSceneEntered;


        boolean showRecorderButton = !snackSceneEntered;

        // The store button needs a shop URL and no snack or candle scene.
        String storeUrl = NativeGamesConfig.getShopHtmlUrl(main);
        if (storeUrl != null && !snackSceneEntered && !candleScenEntered) {
            buttonStore.setVisibility(View.VISIBLE);
        } else {
            buttonStore.setVisibility(View.GONE);
        }

        videoGalleryButton.setVisibility(showNewVideoGalleryButton ? View.VISIBLE : View.GONE);
        reportVGButtonImpression();
        // The badge comes from the "prefs" file, not the one read above; an empty string hides it.
        String prevVgBadge = main.getSharedPreferences("prefs", 0).getString("videoGalleryBadge", "");
        videoSharingGalleryButtonBadge.setText(prevVgBadge);
        videoSharingGalleryButtonBadge.setVisibility(!prevVgBadge.equals("") ? View.VISIBLE : View.GONE);
        buyFoodButton.setVisibility(foodAvailable & !snackSceneEntered ? View.VISIBLE : View.GONE);

        // The ad label appears only when GridManager allows it, but it is hidden whenever the
        // button is.
        if (isShowGetSnacksButton() && !snackSceneEntered && !main.isFullVersion(false)) {
            getSnacksButton.setVisibility(View.VISIBLE);
            if (GridManager.shouldShowAdLabel(main)) {
                adLabelTextView.setVisibility(View.VISIBLE);
            }
        } else {
            getSnacksButton.setVisibility(View.GONE);
            adLabelTextView.setVisibility(View.GONE);
        }

        if (main.isFullVersion(false)) {
            getSnacksButton.setVisibility(View.GONE);
            adLabelTextView.setVisibility(View.GONE);
        }

        foodBuyButtonAboveCounter.setVisibility(showBuyFoodButtonAboveCounter ?
            View.VISIBLE : View.GONE);

        foodBuyButtonBelowCounter.setVisibility(showBuyFoodButtonBelowCounter ?
            View.VISIBLE : View.GONE);

        infoButton.setVisibility(View.VISIBLE);

        recorderButton.setVisibility(showRecorderButton ? View.VISIBLE : View.GONE);

        // Once every puzzle is unlocked, the three task buttons and the puzzle parts go back to
        // their base images, as if nothing were done.
        boolean puzzleAreAllUnlocked = main.getProgressPuzzleViewHelper().areAllPuzzlesUnlocked();

        // Example: candle game complete and not all puzzles unlocked gives cake_on; with all
        // unlocked it gives cake_0.
        boolean candleGameDone = userProgress.isCandleGameComplete() && !puzzleAreAllUnlocked;
        boolean snackingDone = userProgress.isEnoughSnacking() && !puzzleAreAllUnlocked;
        boolean whistlingDone = userProgress.isEnoughWhistling() && !puzzleAreAllUnlocked;

        candleGameButton.setImageResource(candleGameDone ? R.drawable.cake_on : R.drawable.cake_0);
        whistleButton.setImageResource(whistlingDone ? R.drawable.whistle_on : R.drawable.whistle_0);
        snackButton.setImageResource(snackingDone ? R.drawable.feeding_on : R.drawable.feeding_0);


        // Stays 0 when all puzzles are unlocked; otherwise countPuzzlesDone gives 0 to 3.
        int puzzlesDone = 0;
        if (!puzzleAreAllUnlocked) {
            puzzlesDone = countPuzzlesDone();
        }

        // each completed puzzle part shows its finished image; cases fall through to fill the lower parts
        Bitmap puzzle1Bitmap = null;
        Bitmap puzzle2Bitmap = null;
        Bitmap puzzle3Bitmap = null;
        // Example: with 2 done, case 2 decodes part 2 and falls into case 1 for part 1, while part
        // 3 stays null and shows its base image.
        switch (puzzlesDone) {
            case 0:
                puzzle1Bitmap = null;
                puzzle2Bitmap = null;
                puzzle3Bitmap = null;
                break;
            case 3:
                puzzle3Bitmap = BitmapFactory.decodeResource(main.getResources(), R.drawable.puzzle3_7);
            case 2:
                puzzle2Bitmap = BitmapFactory.decodeResource(main.getResources(), R.drawable.puzzle2_7);
            case 1:
                puzzle1Bitmap = BitmapFactory.decodeResource(main.getResources(), R.drawable.puzzle1_7);
                break;
            default:
                throw new IllegalStateException("IllegalStateException ");
        }

        // A null bitmap means the part is not done and shows its _1 drawable.
        if (puzzle1Bitmap != null) {
            puzzle1Button.setImageBitmap(puzzle1Bitmap);
        } else {
            puzzle1Button.setImageResource(R.drawable.puzzle1_1);
        }
        if (puzzle2Bitmap != null) {
            puzzle2Button.setImageBitmap(puzzle2Bitmap);
        } else {
            puzzle2Button.setImageResource(R.drawable.puzzle2_1);
        }
        if (puzzle3Bitmap != null) {
            puzzle3Button.setImageBitmap(puzzle3Bitmap);
        } else {
            puzzle3Button.setImageResource(R.drawable.puzzle3_1);
        }


        // Refreshes the counter texts, which onFoodNumberChange updates only while the scene is
        // entered.
        onFoodNumberChange();

        showButtonGamewall(main.isGameWallAvailable());
    }

    /**
     * Written only by afterPreferencesChange.
     */
    private boolean showNewVideoGalleryButton;

    /**
     * True when the "videoGallery" preference, default true, is on and the gallery's top list is
     * non-null and non-empty.
     */
    public boolean canShowVideoGalleryButton(SharedPreferences prefs) {
        boolean showVideoSharingGallery = prefs.getBoolean("videoGallery", true);
        boolean hasVideoList = VideoSharingGallery.getInstance().getTopList() != null && !VideoSharingGallery.getInstance().getTopList().isEmpty();

        return showVideoSharingGallery && hasVideoList;
    }

    /**
     * Only FOOD_NUMBER_CHANGE is registered in the constructor. Any other id throws.
     */
    @Override
    public void onEvent(int eventId, Object o) {
        switch (eventId) {
            case Events.FOOD_NUMBER_CHANGE:
                onFoodNumberChange();
                break;
            default:
                throw new IllegalArgumentException("Unknown eventId=" + eventId);
        }
    }

    @Override
    public void onBannerHeightChange(int height) {
        // The buttons at the top of the scene lie below this space, as high as the banner plus the
        // safe-area top. The touch zones keep their places.
        scene.findViewById(R.id.bannerSpace).setMinimumHeight(height + DisplayObstructionsHelper.getSafeArea().getTop());
    }

    /**
     * Does nothing while the scene is not entered; afterPreferencesChange refreshes the counters
     * on entry. Uses the default locale's grouping, so in English 12345 shows as "12,345" in both
     * counters.
     */
    public void onFoodNumberChange() {
        if (!isEntered()) {
            return;
        }
        int foodNumber = main.getFoodManager().getNumber();
        String foodNumberString = NumberFormat.getIntegerInstance().format(foodNumber);
        foodBuyButtonAboveCounterText.setText(foodNumberString);
        foodBuyButtonBelowCounterText.setText(foodNumberString);
    }

    /**
     * Looks up the view and sets its click listener only on the first call. Every call fades the
     * view in and schedules a hide after 10 s. A click fetches the URL again and opens the browser
     * only when it is non-null.
     */
    private void showUpdateApp() {
        Logger.debug("updateAppView: showUpdateApp()");

        if (updateAppView == null) {
            updateAppView = main.findViewById(R.id.updateAppView);
            updateAppView.setOnClickListener(view -> {
                Logger.debug("updateAppView: onClick()");

                String url = UpdateAppViewHelper.getUpdateUrl(main, true);
                if (url != null) {
                    IntentUtils.openUrlInBrowser(
                        main, Uri.parse(url), new IntentUtils.OnFailToOpenIntent.Default(main));
                }
            });
        }
        updateAppView.setAnimation(AnimationUtils.loadAnimation(main, com.ixtenix.gamewall.R.anim.fade_in));
        updateAppView.setVisibility(View.VISIBLE);
        updateAppViewRunnable = () -> {
            Logger.debug("updateAppView: postDelayed()");
            hideUpdateApp();
        };
        updateAppView.postDelayed(updateAppViewRunnable, HIDE_UPDATE_APP_VIEW_TIMEOUT);
    }

    /**
     * Acts only when the view exists and is visible. It fades out only if the view is actually on
     * screen, and otherwise just hides it. Removing the pending runnable stops a later timed hide
     * after a hide by hand.
     */
    private void hideUpdateApp() {
        Logger.debug("updateAppView: hideUpdateApp()");
        if (updateAppView != null && updateAppView.getVisibility() == View.VISIBLE) {
            Logger.debug("updateAppView: hideUpdateApp(): HIDDEN");
            if (updateAppView.isShown()) {
                updateAppView.setAnimation(AnimationUtils.loadAnimation(main, com.ixtenix.gamewall.R.anim.fade_out));
            }
            updateAppView.setVisibility(View.GONE);
            if (updateAppViewRunnable != null) {
                updateAppView.removeCallbacks(updateAppViewRunnable);
                updateAppViewRunnable = null;
            }
        }
    }

    /**
     * Counts the three task flags, so the result is between 0 and 3.
     */
    private int countPuzzlesDone() {
        int puzzlesDone = 0;
        if (main.getUserProgress().isCandleGameComplete()) {
            puzzlesDone++;
        }
        if (main.getUserProgress().isEnoughSnacking()) {
            puzzlesDone++;
        }
        if (main.getUserProgress().isEnoughWhistling()) {
            puzzlesDone++;
        }
        return puzzlesDone;
    }

    /**
     * The current count names the part just earned: 1, 2 or 3 plays that part's button animation,
     * and 0 throws. The total frame time of the animation becomes the delay for the follow-up work
     * chosen by the type.
     */
    public void openNextPuzzlePart(OpenCandlesFromType type) {
        int puzzlesDone = countPuzzlesDone();

        long animDrawableLength = 0;

        switch (puzzlesDone) {
            case 1:
                puzzle1Button.setImageResource(R.drawable.puzzle1_button_animation);

                //play puzzle1 button animation
                final AnimationDrawable puzzleAnimation1 = (AnimationDrawable) puzzle1Button.getDrawable();
                puzzleAnimation1.start();

                animDrawableLength = getAnimDrawableLength(puzzleAnimation1);
                break;

            case 2:
                puzzle2Button.setImageResource(R.drawable.puzzle2_button_animation);

                //play puzzle2 button animation
                final AnimationDrawable puzzleAnimation2 = (AnimationDrawable) puzzle2Button.getDrawable();
                puzzleAnimation2.start();

                if (0 <= getAnimDrawableLength(puzzleAnimation2)) {
                    animDrawableLength = getAnimDrawableLength(puzzleAnimation2);
                }
                break;

            case 3:
                puzzle3Button.setImageResource(R.drawable.puzzle3_button_animation);

                //play puzzle3 button animation
                final AnimationDrawable puzzleAnimation3 = (AnimationDrawable) puzzle3Button.getDrawable();
                puzzleAnimation3.start();

                if (0 <= getAnimDrawableLength(puzzleAnimation3)) {
                    animDrawableLength = getAnimDrawableLength(puzzleAnimation3);
                }
                break;
            default:
                throw new IllegalStateException("incorrect puzzlesDone: " + puzzlesDone);
        }


        // Candle game: at 3 the candles are disabled at once. After the animation, if the candle
        // scene is still entered, it exits and then opens the puzzle on the UI thread. With fewer
        // parts, only the puzzle wrapper and the candle button are hidden. If the scene was
        // already left, the puzzle opens directly at 3.
        if (puzzlesDone >= 1 && type == OpenCandlesFromType.CANDLE_GAME) {
            if (sceneManager.getCandleGameScene().isEntered() && puzzlesDone == 3) {
                sceneManager.getCandleGameScene().disableCandles();
            }
            final int finalPuzzlesDone = puzzlesDone;
            Runnable runnable = () -> {
                if (sceneManager.getCandleGameScene().isEntered()) {
                    if (finalPuzzlesDone == 3) {
                        sceneManager.getCandleGameScene().requireExit(() ->
                            main.runOnUiThread(() ->
                                main.getMainState().checkProgressDoneAndOpenPuzzle()));
                    } else {
                        puzzleButtonWrapper.setVisibility(View.INVISIBLE);
                        candleGameButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (finalPuzzlesDone == 3) {
                        main.getMainState().checkProgressDoneAndOpenPuzzle();
                    }
                }
            };
            main.getUiHandler().postDelayed(runnable, animDrawableLength);
        } else if (puzzlesDone == 3 && type == OpenCandlesFromType.SNACK_GAME) {
            main.getSceneManager().getSnackScene().setBlockedForPuzzleDisplay(true);

            Runnable runnable = () -> main.getMainState().checkProgressDoneAndOpenPuzzle();
            main.getUiHandler().postDelayed(runnable, animDrawableLength + OPEN_PUZZLE_FROM_SNACK_GAME_DELAY);
        }


        // Plays the ting_ting sound through an aux animation that is not recorded; it has a 1500
        // ms stop delay and is stopped on exit. quit checks for null because it can come before
        // onEntry has set the sound.
        Engine.getEngine().playAuxAnimation(new AuxAnimation() {
            {
                isRecordable = false;
            }

            private Sound sound;

            @Override
            public void onEntry() {
                super.onEntry();
                sound = Engine.getEngine().wavSounds.getSound("ting_ting");
                sound.setStopDelay(1500);
                playSound(sound);
            }

            @Override
            public void onExit() {
                super.onExit();
                sound.stopPlaying();
            }

            @Override
            public void quit() {
                super.quit();
                if (sound != null) {
                    sound.stopPlaying();
                }
            }
        });
    }

    /**
     * Sums every frame's duration, so 10 frames of 100 ms give 1000 ms.
     */
    private long getAnimDrawableLength(AnimationDrawable puzzleAnimation) {
        long totalTier = 0;
        for (int i = 0; i < puzzleAnimation.getNumberOfFrames(); i++) {
            totalTier += puzzleAnimation.getDuration(i);
        }
        return totalTier;
    }

    /**
     * Hides every button for the candle game, some GONE and some only INVISIBLE, shows the candle
     * game's close button and counter, and hides the game-wall button.
     */
    public void hideAllButtonsForCandleScene() {
        foodBuyButtonWrapper.setVisibility(View.GONE);
        videoGalleryButton.setVisibility(View.INVISIBLE);
        gridButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.INVISIBLE);
        candleGameButton.setVisibility(View.INVISIBLE);
        whistleButton.setVisibility(View.INVISIBLE);
        snackButton.setVisibility(View.INVISIBLE);
        puzzleButtonWrapper.setVisibility(View.INVISIBLE);
        eatingWithGingerButton.setVisibility(View.INVISIBLE);
        getSnacksButton.setVisibility(View.INVISIBLE);
        adLabelTextView.setVisibility(View.GONE);
        recorderButton.setVisibility(View.INVISIBLE);
        foodBuyButtonBelowCounter.setVisibility(View.INVISIBLE);
        foodBuyButtonAboveCounter.setVisibility(View.INVISIBLE);
        buttonStore.setVisibility(View.GONE);

        gridButtonLayout.setVisibility(View.GONE);
        candleGameCloseButton.setVisibility(View.VISIBLE);
        candleCounter.setVisibility(View.VISIBLE);

        showButtonGamewall(false);

    }

    /**
     * Shows everything first; afterPreferencesChange then re-hides buttons by their conditions. If
     * the candle game scene still counts as entered, that call returns early and everything stays
     * visible.
     */
    public void showAllButtonsAfterCandleGame() {
        gridButtonLayout.setVisibility(View.VISIBLE);
        gridButton.setVisibility(View.VISIBLE);
        videoGalleryButton.setVisibility(View.VISIBLE);
        foodBuyButtonWrapper.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.VISIBLE);
        candleGameButton.setVisibility(View.VISIBLE);
        whistleButton.setVisibility(View.VISIBLE);
        snackButton.setVisibility(View.VISIBLE);
        puzzleButtonWrapper.setVisibility(View.VISIBLE);
        eatingWithGingerButton.setVisibility(View.VISIBLE);
        if (showGetSnacksButton) {
            getSnacksButton.setVisibility(View.VISIBLE);
            if (GridManager.shouldShowAdLabel(main)) {
                adLabelTextView.setVisibility(View.VISIBLE);
            }
        }
        recorderButton.setVisibility(View.VISIBLE);
        foodBuyButtonBelowCounter.setVisibility(View.VISIBLE);
        foodBuyButtonAboveCounter.setVisibility(View.VISIBLE);

        candleGameCloseButton.setVisibility(View.GONE);
        candleCounter.setVisibility(View.GONE);

        afterPreferencesChange();
    }

    /**
     * Says where openNextPuzzlePart was called from; WHISTLE leads to neither delayed branch.
     */
    public enum OpenCandlesFromType {
        CANDLE_GAME,
        WHISTLE,
        SNACK_GAME
    }

    /**
     * Starts a blinking animation on each task button whose task is not yet done; the next
     * afterPreferencesChange puts back the static images.
     */
    public void animateUncompletedButtons() {
        if (!main.getUserProgress().isCandleGameComplete()) {
            candleGameButton.setImageResource(R.drawable.cake_0);
            candleGameButton.setImageResource(R.drawable.candle_game_button_blink_animation);
            ((AnimationDrawable) candleGameButton.getDrawable()).start();
        }

        if (!main.getUserProgress().isEnoughSnacking()) {
            snackButton.setImageResource(R.drawable.feeding_0);
            snackButton.setImageResource(R.drawable.snack_button_blink_animation);
            ((AnimationDrawable) snackButton.getDrawable()).start();
        }

        if (!main.getUserProgress().isEnoughWhistling()) {
            whistleButton.setImageResource(R.drawable.whistle_0);
            whistleButton.setImageResource(R.drawable.whistle_button_blink_animation);
            ((AnimationDrawable) whistleButton.getDrawable()).start();

        }
    }

    /**
     * Remembered so afterPreferencesChange and showAllButtonsAfterCandleGame can apply it later.
     */
    private boolean showGetSnacksButton;

    /**
     * Returns before init, while getSnacksButton is null. Past that check the flag is always
     * stored, but visibility changes at once only when no eating, snack or candle scene is
     * entered; otherwise the flag is applied later.
     */
    public void toggleGetSnacksButton(boolean show) {
        if (main == null || main.getSceneManager() == null || main.getSceneManager().getMainScene() == null || getSnacksButton == null) {
            return;
        }

        if (show) {
            showGetSnacksButton = true;
            if (!main.getSceneManager().getEatingWithGingerScene().isEntered()
                    && !main.getSceneManager().getSnackScene().isEntered()
                    && !main.getSceneManager().getCandleGameScene().isEntered()) {
                getSnacksButton.setVisibility(View.VISIBLE);
                if (GridManager.shouldShowAdLabel(main)) {
                    adLabelTextView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showGetSnacksButton = false;
            if (!main.getSceneManager().getEatingWithGingerScene().isEntered()
                    && !main.getSceneManager().getSnackScene().isEntered()
                    && !main.getSceneManager().getCandleGameScene().isEntered()) {
                getSnacksButton.setVisibility(View.GONE);
                adLabelTextView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isShowGetSnacksButton() {
        return showGetSnacksButton;
    }

    /**
     * Does nothing before init. Shows the button only when asked to and no snack or candle scene
     * is entered; otherwise hides it.
     */
    public void showButtonGamewall(boolean show) {
        if (!init) {
            return;
        }

        boolean snackEntered = main.getSceneManager().getSnackScene().isEntered();
        boolean candleGameEntered = main.getSceneManager().getCandleGameScene().isEntered();

        if (show && !snackEntered && !candleGameEntered) {
            gamewallButton.setVisibility(View.VISIBLE);
        } else {
            gamewallButton.setVisibility(View.GONE);
        }
    }
}
