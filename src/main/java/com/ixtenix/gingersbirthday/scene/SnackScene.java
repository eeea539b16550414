/*
 * Runs a snack-feeding minigame on a row of plates that scrolls right across the bottom of the
 * scene. onEnter hides the usual buttons and touch zones, then init loads plate and snack bitmaps,
 * builds FoodPlateView children inside a new SnackFrameLayout and posts a FoodPlateRunner that
 * moves the plates on every UI-handler turn. The frame layout calls back grabFoodPlate, moveFood,
 * dropFoodInMouth and snapFoodBackToPlate while the user drags a snack, and scrolling pauses
 * during a drag. Outcomes go to the state manager as GingersActions, with their details set first
 * on the snack state. onExit runs cleanup and then restores the buttons and progress-bar layout
 * that onEnter changed.
 */
package com.ixtenix.gingersbirthday.scene;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtenix.engine.touchzone.TouchZone;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.TouchZones;
import com.ixtenix.gingersbirthday.db.SnackItem;
import com.ixtenix.gingersbirthday.gamelogic.GingersActions;
import com.ixtenix.gingersbirthday.gamelogic.UserProgress;
import com.ixtenix.gingersbirthday.scene.snack.FoodPlateView;
import com.ixtenix.gingersbirthday.scene.snack.FoodView;
import com.ixtenix.gingersbirthday.scene.snack.SnackFrameLayout;
import com.ixtenix.gingersbirthday.scene.snack.SnackResourceLoader;
import com.ixtenix.gingersbirthday.view.HorizontalProgressBar;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.scenes.Scene;

import java.util.LinkedList;
import java.util.List;

public class SnackScene extends Scene {
	
	/**
	 * Mouth-open indices given to the snack state by openMouth; ANIMATE_FOOD_TO_MOUTH is set by
	 * animateFoodToMouth just before the snap animation starts.
	 */
	public static final int CLOSED_MOUTH_ZONE =    -1;
	public static final int FULL_MOUTH_OPEN_ZONE =  1;
	public static final int MEDIUM_MOUTH_OPEN_ZONE =2;
	public static final int SMALL_MOUTH_OPEN_ZONE = 3;
	public static final int ANIMATE_FOOD_TO_MOUTH = -3;

	/**
	 * Reject indices given to the snack state: the no-argument rejectSnack always uses
	 * REJECT_ZONE, and rejectSnack(int) takes a directional value.
	 */
	public static final int REJECT_ZONE =			-2;
	public static final int REJECT_LEFT = 			4;
	public static final int REJECT_RIGHT = 			5;
	public static final int REJECT_UP_LEFT = 		6;
	public static final int REJECT_UP_RIGHT = 		7;
	
	private final Main main;
	
	private final ViewGroup scene;
	private final HorizontalProgressBar progressBar;
	private final ImageView snackButton;
	private final UserProgress userProgress;
	private SnackFrameLayout frameScene;
	private final LinkedList<FoodPlateView> foodPlates = new LinkedList<FoodPlateView>();
	private final LinkedList<Bitmap> foodImages = new LinkedList<Bitmap>();
	private final LinkedList<Bitmap> plateImages = new LinkedList<Bitmap>();
	private FoodPlateView currentlyDraggedFoodPlate;
	private FoodView currentlyDraggedFood;
	private int grabDX, grabDY;
	private SnackFrameLayout.TouchZoneBounds mouthDropZoneBounds;
	private float mouthScenePositionX;
	private float mouthScenePositionY;
	/**
	 * Plate speed in pixels per second, set in init to an eighth of the scene width. For an 800 px
	 * scene that is 100 px/s, so a plate crosses in eight seconds.
	 */
	private static float PLATE_SPEED;
	/**
	 * A zero delay makes the runner repost itself on every handler turn, so scrollPlates scales
	 * each step by the elapsed time instead.
	 */
	private static final long FOOD_MOVE_TIMEOUT = 0;
	private static final long SNAP_TO_MOUTH_DURATION = 300;
	/**
	 * Plate rows never have fewer than four plates, and init fills any shortfall of snacks with
	 * broken plates.
	 */
	private static final int MIN_NUM_OF_PLATES = 4;
	private static final float MIN_NUM_OF_PLATES_ON_SCREEN = 3;
	/**
	 * Left margin where the row starts. It is usually negative, so plates start off-screen on the
	 * left. Wrapped plates re-enter relative to it, and onPlateCycle moves it right when a plate
	 * is removed.
	 */
	private static int LEFT_START_LOCATION;
	private static float spacing;
	/**
	 * Time of the last scroll step; together with startScrollTime it gives the dt used to move the
	 * plates.
	 */
	private long lastScrollTime;
	private FoodPlateRunner foodAnimator;
	private boolean showGift = false;
	private List<SnackItem> snackItems;
	/**
	 * Accept-or-refuse decision for the snack being dragged, taken in grabFoodPlate and read on
	 * drop.
	 */
	private boolean willEatSnack;
	/**
	 * True only after init has found at least one snack and built the scene; cleanup does nothing
	 * while it is false.
	 */
	private boolean initialized = false;
	
	private AnimationSet toCenterAnimation;
	private MediaPlayer mediaPlayer;
	/**
	 * Count of plates still meant to carry food. It starts at the loaded snack count and is
	 * lowered by onPlateCycle.
	 */
	private int numOfShownFoodViews;
	/**
	 * Shared index into foodImages and snackItems, which hold matching entries at the same
	 * position.
	 */
	private int lastSnackItemUsed;
	private long startScrollTime;

	private boolean processTouches;
	/**
	 * Set between startSnackEat and finishedSnackEat; while set, dropFoodInMouth sends every drop
	 * back to its plate.
	 */
	private boolean blockGignersReactions;
	private boolean blockedForPuzzleDisplay;
	
	/**
	 * Wrapper params that hideButtons builds only on the ldpi branch. The first set is applied for
	 * the minigame and the second is applied on exit.
	 */
	private RelativeLayout.LayoutParams ldpiSnackProgressBarWrapperParams;
	private RelativeLayout.LayoutParams normalProgressBarWrapperParams;
	
	private final RelativeLayout progressBarWrapper;
	private final LinearLayout bottomButtonLine;
	
	/**
	 * True when the progress bar had a positive top margin on entry; only then is the wrapper
	 * layout swapped and swapped back.
	 */
	private boolean isLdpi;
	private int progressBarMarginTopOrig;
	private final ImageView getSnacksButton;
	private final View adLabelTextView;
	private final RelativeLayout videoGalleryButton;
	private final View foodBuyButtonWrapper;
	private final LinearLayout foodBuyButtonBelowCounter;
	private final ImageView buttonStore;
	private final ImageView recordButton;

	/**
	 * Looks up every view once from the activity. These fields are used later without null checks,
	 * so the layout must contain all of them.
	 */
	public SnackScene(Main main, ViewGroup scene) {
		this.main = main;
		this.scene = scene;
		progressBar = main.findViewById(R.id.progressBar);
		snackButton = main.findViewById(R.id.snackButton);
		userProgress = main.getUserProgress();
		
		getSnacksButton = main.findViewById(R.id.buttonVideoAd);
		adLabelTextView = main.findViewById(R.id.adLabelTextView);
		videoGalleryButton = main.findViewById(com.ixtenix.talkingfriends.R.id.videoSharingGalleryButton);
		recordButton = main.findViewById(R.id.recorderButton);
		foodBuyButtonWrapper = main.findViewById(R.id.foodBuyButtonWrapper);
		foodBuyButtonBelowCounter = main.findViewById(R.id.foodBuyButtonBelowCounter);
		buttonStore = main.findViewById(R.id.buttonStore);
		progressBarWrapper = main.findViewById(R.id.progressBarWrapper);
		bottomButtonLine = main.findViewById(R.id.bottom_button_line);
	}
	
	/**
	 * Init runs last, after banners, progress bar, touch zones and buttons are set up, because it
	 * reads the scene size and the on-screen positions of the progress bar and bottom button line.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		
		
		main.showBanners();
		setSnackingProgressVisible(true);
		hideTouchZones();
		hideButtons();
		init();
	}
	
	/**
	 * Besides hiding buttons, moves the progress bar. If the bar has a top margin, the wrapper
	 * drops its ABOVE rule, the bar's margin becomes 90 px and the old value is saved. Otherwise
	 * the bar's centering rule is cleared and it is aligned to the parent bottom.
	 */
	private void hideButtons() {
		videoGalleryButton.setVisibility(View.GONE);
		recordButton.setVisibility(View.GONE);
		foodBuyButtonWrapper.setVisibility(View.GONE);
		getSnacksButton.setVisibility(View.GONE);
		adLabelTextView.setVisibility(View.GONE);
		buttonStore.setVisibility(View.GONE);
		main.getSceneManager().getBaseScene().showButtonGamewall(false);
		
		isLdpi = false;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
		// A positive top margin is what marks the ldpi layout here, and showButtons uses the same
		// test to undo it.
		if (params.topMargin > 0) {
			ldpiSnackProgressBarWrapperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			ldpiSnackProgressBarWrapperParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			normalProgressBarWrapperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			normalProgressBarWrapperParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			normalProgressBarWrapperParams.addRule(RelativeLayout.ABOVE, R.id.bottom_button_line_tmp);
			
			progressBarWrapper.setLayoutParams(ldpiSnackProgressBarWrapperParams);
			
			progressBarMarginTopOrig = params.topMargin;
			params.topMargin = 90;
			progressBar.setLayoutParams(params);
			
			isLdpi = true;
		} else {
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			progressBar.setLayoutParams(params);
		}

		// Free versions show the buy button below the counter during the minigame.
		if (!main.isFullVersion(false)) {
			foodBuyButtonBelowCounter.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * normalProgressBarWrapperParams is built only on the ldpi branch of hideButtons, so it is
	 * applied only when isLdpi is set.
	 */
	private void resetLdpiProgressBarWrapperParams() {
		if (isLdpi) {
			progressBarWrapper.setLayoutParams(normalProgressBarWrapperParams);
		}
	}
	
	/**
	 * Cleanup runs before showButtons so the plates and the dragged food are gone before the
	 * buttons return. showButtons then sees a 90 px margin after the ldpi branch (positive, so the
	 * saved margin is restored) or a zero margin otherwise (so centering is restored).
	 */
	@Override
	public void onExit() {
		super.onExit();
		
		main.hideBanners();
		cleanup();
		setSnackingProgressVisible(false);
		showTouchZones();
		showButtons();
		resetLdpiProgressBarWrapperParams();
	}

	/**
	 * All main-scene zones are hidden, and then only the head zone is shown again for the
	 * minigame.
	 */
	private void hideTouchZones() {
		main.getSceneManager().getMainScene().hideAllTouchZones();
		main.getSceneManager().getMainScene().getHeadZone().setVisibility(View.VISIBLE);
	}
	
	private void showTouchZones() {
		main.getSceneManager().getMainScene().showAllTouchZones();
	}
	
	/**
	 * Reverses the progress-bar change made by hideButtons, then shows the snack button only when
	 * the base scene allows it. The ad label also needs GridManager's approval.
	 */
	private void showButtons() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
		if (params.topMargin > 0) {
			params.topMargin = progressBarMarginTopOrig;
			progressBar.setLayoutParams(params);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			progressBar.setLayoutParams(params);
		}
		
		foodBuyButtonWrapper.setVisibility(View.VISIBLE);
		if (main.getSceneManager().getBaseScene().isShowGetSnacksButton()) {
			getSnacksButton.setVisibility(View.VISIBLE);
			if (GridManager.shouldShowAdLabel(TalkingFriendsApplication.getInstance())) {
				adLabelTextView.setVisibility(View.VISIBLE);
			}
		}
		
		main.getSceneManager().getBaseScene().afterPreferencesChange();
	}
	
	/**
	 * Resets the per-session flags and then picks how many snacks to offer: the smaller of the
	 * owned food count and the unlocked snack count, or just the unlocked count in the full
	 * version. For example, 2 food and 5 unlocked gives 2 in the free version and 5 in the full
	 * one. With zero, nothing is built and initialized stays false.
	 */
	private void init() {
		blockedForPuzzleDisplay = false;
		blockGignersReactions = false;
		processTouches = false;
		int numOfSnacks = (main.getFoodManager().getNumber() < main.getGingersItemsManager().getNumberOfUnlockedSnacks())?
				main.getFoodManager().getNumber() : main.getGingersItemsManager().getNumberOfUnlockedSnacks();
		
		if(main.isFullVersion(false)) {
			numOfSnacks = main.getGingersItemsManager().getNumberOfUnlockedSnacks();
		}
		
		if (numOfSnacks > 0) {
			
			// Images are loaded in this list's order, so foodImages index i matches snackItems
			// index i.
			snackItems = main.getGingersItemsManager().getRandomizedSnackItemsForSnackGame();
			
			initialized = true;
			
			initTouchZoneBounds();
			// The frame layout takes the scene's size and is inserted at index 0, behind the
			// scene's other children.
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					scene.getWidth(), scene.getHeight());
			frameScene = new SnackFrameLayout(main);
			frameScene.init(this, mouthDropZoneBounds, mouthScenePositionX, mouthScenePositionY);
			scene.addView(frameScene, 0, p);
			
			currentlyDraggedFoodPlate = null;
			currentlyDraggedFood = null;
			
			Bitmap bmPlate = SnackResourceLoader.loadBitmap("plate");
			Bitmap bmPlateBroken = SnackResourceLoader.loadBitmap("plate_cracked");
			
			plateImages.add(bmPlate);
			plateImages.add(bmPlateBroken);
			
			// Loads one bitmap per snack until numOfSnacks images are loaded or memory runs out.
			for (SnackItem snackItem : snackItems) {
				String snackName = snackItem.getName();
				try {
					
					foodImages.add(SnackResourceLoader.loadBitmap(snackName));
					
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					Logger.debug( "numOfLoadedImages " + foodImages.size());
					// one loaded image is kept, since the plates are laid out by it
					if (foodImages.size() > 1) foodImages.removeLast();
					if (foodImages.size() > 1) foodImages.removeLast();
					
					break;
				}
				
				// load only as many images as there are snacks to show
				if(foodImages.size() >= numOfSnacks) {
					break;
				}
			}
			
			// The snack count drops to the number of images actually loaded, which may be fewer
			// after an OutOfMemoryError.
			numOfSnacks = foodImages.size();
			
			// The first food image's width sets the step between plates for the whole row.
			Bitmap bmFood = foodImages.get(0);
			bmPlate = plateImages.get(0);
			bmPlateBroken = plateImages.get(1);
			PLATE_SPEED = scene.getWidth() / 8.0f;
			
			// Throws IllegalStateException if the first food bitmap is smaller than the plate in
			// either dimension.
			Preconditions.checkState(foodImages.get(0).getWidth() >= plateImages.get(0).getWidth()
					&& foodImages.get(0).getHeight() >= plateImages.get(0).getHeight(),
					"Food images are not larger in both dimensions than plate images");
			
			float parentWidth = (float) ((RelativeLayout)frameScene.getParent()).getWidth();
			
			// Spacing leaves three food widths per parent width. For a 900 px parent and 200 px
			// food it is (900 - 600) / 3 = 100; a negative result is clamped to 0.
			spacing = (parentWidth - 3*bmFood.getWidth()) / 3.0f;
			if(spacing < 0) {
				spacing = 0;
			}
			
			int numOfBrokenPlates = 0;
			int extraGiftPlate = showGift ? 1 : 0;
			// The plate count is the larger of the snack count and four, plus one for a gift, and
			// the broken plates make up the rest. For example, 2 snacks with a gift gives 5
			// plates, 2 of them broken.
			int numOfPlates = numOfSnacks > MIN_NUM_OF_PLATES ? numOfSnacks : MIN_NUM_OF_PLATES;
			
			numOfPlates += extraGiftPlate;
			
			numOfBrokenPlates = numOfPlates - numOfSnacks - extraGiftPlate;
			
			numOfShownFoodViews = numOfSnacks;
			
			// The row is placed so its last plate ends at the right edge. With 5 plates, 200 px
			// food, 100 px spacing and a 900 px parent, this gives 900 - (1000 + 400) = -500.
			LEFT_START_LOCATION = (int)(parentWidth - (numOfPlates * bmFood.getWidth() + (numOfPlates - 1) * spacing));
			
			// The gift sits at index numOfPlates - 5, so in a five-plate row it is the leftmost
			// plate.
			int giftPlateNum = (int) (numOfPlates - 5);
			
			Preconditions.checkState(giftPlateNum >= 0 || extraGiftPlate == 0, "giftPosition: " + giftPlateNum + " " + extraGiftPlate);
			
			int left = LEFT_START_LOCATION;
			lastSnackItemUsed = 0;
			Logger.debug("JANE", "numOfPlates " + numOfPlates );
			int brokenPlateCounter = 0;
			// Builds the plates left to right, in this order: the gift plate if its index comes
			// up, then broken plates, then food plates in snack-list order.
			for(int i = 0; i < numOfPlates; i++) {
				
				FrameLayout.LayoutParams params;
				
				// The gift plate is flagged as a native ad, so onPlateCycle leaves it alone, and
				// the row advances by the gift's own width.
				if(showGift && i == giftPlateNum) {
					
					Logger.debug("JANE", "add gift ");
					Bitmap bmGift = SnackResourceLoader.loadBitmap("gift");
					params = new FrameLayout.LayoutParams(bmGift.getWidth(), bmGift.getHeight());
					params.leftMargin = left;
					params.topMargin = 0;
					// The bottom margin is the bottom of the button line minus the top of the
					// progress bar on screen. A line at y 1700, 100 px tall, with the bar at y
					// 1600 gives 200 px above the frame bottom. scrollPlates and grabFoodPlate
					// repeat this calculation.
					final int[] progressBarLocation = new int[2];
					progressBar.getLocationOnScreen(progressBarLocation);
					final int[] bottomButtonLineLocation = new int[2];
					bottomButtonLine.getLocationOnScreen(bottomButtonLineLocation);
					bottomButtonLineLocation[1] += bottomButtonLine.getHeight() - progressBarLocation[1];
					params.bottomMargin = bottomButtonLineLocation[1];
					params.rightMargin = 0;
					
					params.gravity = Gravity.BOTTOM;
					FoodPlateView food = new FoodPlateView(main);
					food.init(bmPlate, bmGift, this, null);
					food.setLayoutParams(params);
					foodPlates.add(food);
					food.setNativeAd(true);
					frameScene.addView(food);
					
					left +=  bmGift.getWidth() + spacing;
				
				} else {
					
					FoodPlateView food = new FoodPlateView(main);
					Bitmap bmFoodJ = null;
					int width, height;
					
					// Broken plates carry no food and are sized to the plate bitmap.
					if(brokenPlateCounter < numOfBrokenPlates) {
						
						food.init(bmPlate, bmFoodJ, this, null);
						food.setBrokenPlate(bmPlateBroken);
						width = bmPlate.getWidth();
						height = bmPlate.getHeight();
						brokenPlateCounter++;
					} else {
						Logger.debug("JANE", foodImages.size() + " " + lastSnackItemUsed);
						// Food plates take the image and the snack item at the same index, then
						// advance the shared index.
						bmFoodJ = foodImages.get(lastSnackItemUsed);

						width = bmFoodJ.getWidth();
						height = bmFoodJ.getHeight();
						Preconditions.checkNotNull(bmFoodJ, "foodJ is null " + lastSnackItemUsed + " " + numOfShownFoodViews + " " + numOfPlates + " " + foodImages.size());
						food.init(bmPlate, bmFoodJ, this, snackItems.get(lastSnackItemUsed));
						lastSnackItemUsed++;
					}
					
					params = new FrameLayout.LayoutParams(width, height);
					params.leftMargin = left;
					params.topMargin = 0;
					Logger.debug("JANE", "init " + params.topMargin);
					final int[] progressBarLocation = new int[2];
					progressBar.getLocationOnScreen(progressBarLocation);
					final int[] bottomButtonLineLocation = new int[2];
					bottomButtonLine.getLocationOnScreen(bottomButtonLineLocation);
					bottomButtonLineLocation[1] += bottomButtonLine.getHeight() - progressBarLocation[1];
					params.bottomMargin = bottomButtonLineLocation[1];
					params.rightMargin = 0;
					
					params.gravity = Gravity.BOTTOM;
					food.setLayoutParams(params);
					foodPlates.add(food);
					
					frameScene.addView(food);
					// Every non-gift plate advances by the first food image's width, keeping an
					// even pitch whatever this image's size.
					left += bmFood.getWidth() + spacing;
				}
			}
			
			// Because startScrollTime is 0, the first scrollPlates call sets the time base instead
			// of jumping by the time since epoch.
			foodAnimator = new FoodPlateRunner();
			
			frameScene.invalidate();
			
			main.getUiHandler().postDelayed(foodAnimator, FOOD_MOVE_TIMEOUT);
			
			startScrollTime = 0;
			lastScrollTime = startScrollTime;
			
			// MediaPlayer.create returns null on failure, so music is optional; when it starts, it
			// loops until cleanup.
			mediaPlayer = MediaPlayer.create(main, R.raw.song6_noshaker);
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}
			
		} else {
			Logger.debug("Snack scene init failed numOfSnacks: " + numOfSnacks);
		}
	}

	/**
	 * Computed once per instance. Each throwaway TouchZone only has its geometry set by setGeom
	 * and read back from its layout params. The mouth centre point comes from the mouth zone,
	 * while the bounds passed to the frame layout end up as the food roll zone's.
	 */
	private void initTouchZoneBounds() {
		
		if (mouthDropZoneBounds != null) {
			return;
		}
		
		RelativeLayout.LayoutParams lp;
		lp = new RelativeLayout.LayoutParams(0, 0);
		TouchZone mouth = new TouchZone(main);
		mouth.setLayoutParams(lp);
		mouth.setGeom(TouchZones.MOUTH);
		lp = (RelativeLayout.LayoutParams) mouth.getLayoutParams();
		mouthDropZoneBounds = new SnackFrameLayout.TouchZoneBounds();
		mouthDropZoneBounds.x = lp.leftMargin;
		mouthDropZoneBounds.y = lp.topMargin;
		mouthDropZoneBounds.w = lp.width;
		mouthDropZoneBounds.h = lp.height;
		// Mouth centre used as the snap target in animateFoodToMouth; for example, bounds x 400, w
		// 200 give 500.
		mouthScenePositionX = mouthDropZoneBounds.x + mouthDropZoneBounds.w / 2.0f;
		mouthScenePositionY = mouthDropZoneBounds.y + mouthDropZoneBounds.h / 2.0f;
		
		lp = new RelativeLayout.LayoutParams(0, 0);
		TouchZone foodRollZone = new TouchZone(main);
		foodRollZone.setLayoutParams(lp);
		foodRollZone.setGeom(TouchZones.FOOD_ROLL_ZONE);
		lp = (RelativeLayout.LayoutParams) foodRollZone.getLayoutParams();
		mouthDropZoneBounds = new SnackFrameLayout.TouchZoneBounds();
		mouthDropZoneBounds.x = lp.leftMargin;
		mouthDropZoneBounds.y = lp.topMargin;
		mouthDropZoneBounds.w = lp.width;
		mouthDropZoneBounds.h = lp.height;
		
	}

	/**
	 * x and y are finger positions. Subtracting the grab offset keeps the finger at the same spot
	 * on the snack, and the top is clamped to the banner height so the snack stays below the
	 * banner.
	 */
	public void moveFood(int x, int y) {
		if (currentlyDraggedFood != null) {
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) currentlyDraggedFood.getLayoutParams();
			int bannerHeightInPx = main.getBannerHeightInPx(main);
			
			p.leftMargin = x - grabDX;
			p.topMargin = Math.max(y - grabDY, bannerHeightInPx);
			// Negative right and bottom margins equal to the view's size let the dragged view
			// extend past the frame's edges without shrinking.
			p.bottomMargin = -currentlyDraggedFood.getHeight();
			p.rightMargin = -currentlyDraggedFood.getWidth();
			p.gravity = Gravity.TOP;
			currentlyDraggedFood.setLayoutParams(p);
		}
	}
	
	/**
	 * Needs a drag in progress. A refused snack first triggers the reject reaction, then the food
	 * view goes back on its plate and scrolling restarts with a fresh time base.
	 */
	public void snapFoodBackToPlate() {
		if(!willEatSnack) {
			rejectSnack();
		}
		frameScene.removeView(currentlyDraggedFood);
		currentlyDraggedFoodPlate.addFoodView(currentlyDraggedFood);
		currentlyDraggedFood = null;
		currentlyDraggedFoodPlate = null;
		
		stopFoodDragging();
		
		resumePlateScrolling();
	}

	public void dropFoodInMouth(boolean isAboveMouth) {
		
		// While Ginger's reaction is blocked, every drop returns to the plate, even of an accepted
		// snack.
		if(isBlockGignersReactions()) {
			snapFoodBackToPlate();
			return;
		}
		
		if (willEatSnack) {
			animateFoodToMouth(isAboveMouth);
			
		} else {
			snapFoodBackToPlate();
			resumePlateScrolling();
			
		}
	}
	
	/**
	 * A drop right above the mouth is eaten at once. Otherwise the food glides to the mouth over
	 * SNAP_TO_MOUTH_DURATION ms, EAT_SNACK fires when it arrives, and eatSnack2 follows 100 ms
	 * later.
	 */
	private void animateFoodToMouth(boolean isAboveMouth) {
		if (isAboveMouth) {
			eatSnack();
			return;
		}
		
		toCenterAnimation = new AnimationSet(true);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) currentlyDraggedFood.getLayoutParams();
		// The translation centres the food on the mouth. With leftMargin 300, mouth x 500 and
		// width 200 it is -300 + 500 - 100 = 100 px to the right.
		float destX = -lp.leftMargin + mouthScenePositionX - currentlyDraggedFood.getWidth() / 2f;
		float destY = -lp.topMargin + mouthScenePositionY - currentlyDraggedFood.getHeight() / 2f;
		TranslateAnimation anim = new TranslateAnimation(0, destX, 0, destY);
		toCenterAnimation.setDuration(SNAP_TO_MOUTH_DURATION);
		// Fill-after keeps the food at the mouth until eatSnack2 removes it.
		toCenterAnimation.setFillAfter(true);
		toCenterAnimation.setFillEnabled(true);
		toCenterAnimation.addAnimation(anim);
		toCenterAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation a) {
				// The scene may have been exited during the animation; if so, the eat actions are
				// skipped.
				if (!isEntered()) return;
				main.getStateManager().fireAction(GingersActions.EAT_SNACK);
				main.getUiHandler().postDelayed(new Runnable() {
					public void run() {
						eatSnack2();
					}
				}, 100);
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {
			}
		});
		// The mouth index is set before MOUTH_OPEN is fired, so the state sees the
		// animate-to-mouth case.
		main.getSnackState().setMouthOpenIndex(SnackScene.ANIMATE_FOOD_TO_MOUTH);
		main.getStateManager().fireAction(GingersActions.MOUTH_OPEN);
		currentlyDraggedFood.startAnimation(toCenterAnimation);
	}

	/**
	 * The drop-above-mouth flag is set before EAT_SNACK is fired. The dragged food is then removed
	 * for good instead of going back to its plate.
	 */
	private void eatSnack() {
		if (!isEntered()) return;
		main.getSnackState().setDropAboveMouth(true);
		main.getStateManager().fireAction(GingersActions.EAT_SNACK);
		
		frameScene.removeView(currentlyDraggedFood);
		
		currentlyDraggedFood = null;
		currentlyDraggedFoodPlate = null;
		stopFoodDragging();
		resumePlateScrolling();
	}
	
	/**
	 * Ends the animated path with BITE_IT and the same teardown as eatSnack.
	 */
	private void eatSnack2() {
		if (!isEntered()) return;
		toCenterAnimation = null;
		main.getStateManager().fireAction(GingersActions.BITE_IT);
		frameScene.removeView(currentlyDraggedFood);
		currentlyDraggedFood = null;
		currentlyDraggedFoodPlate = null;
		stopFoodDragging();
		resumePlateScrolling();
	}

	/**
	 * Ignored when the scene is not entered. The decision is cached on the snack item: with none
	 * yet, the snack state decides and the item stores the answer; a stored yes also allows the
	 * last offered snack to be eaten again; a stored no refuses.
	 */
	public void grabFoodPlate(FoodPlateView foodPlate, float x, float y) {
		if (!isEntered()) {
			return;
		}
		
		main.getSnackState().setLastSnackItem(foodPlate.getSnackItem());

		if(foodPlate.getSnackItem().getWillEatSnack() == null) {
			willEatSnack = main.getSnackState().willEatSnack();
			
			// cache the decision so the same snack gets the same answer next time
			foodPlate.getSnackItem().setWillEatSnack(willEatSnack);
			
			willEatSnack = foodPlate.getSnackItem().getWillEatSnack();
			
		} else if (foodPlate.getSnackItem().getWillEatSnack()) {
			
			// snack was accepted before, so allow eating it again
			main.getSnackState().setCanEatLastOfferedSnack(true);
			
			willEatSnack = true;
		} else {
			willEatSnack = false;
		}
		
		frameScene.setAcceptSnack(willEatSnack);
		frameScene.resetMouthOpenIndex();
		
		// Grab offset inside the plate, which moveFood subtracts from every finger position.
		this.grabDX = (int) x;
		this.grabDY = (int) y;
		this.currentlyDraggedFoodPlate = foodPlate;
		// The food view is detached from its plate and re-added to the frame at the plate's left
		// margin and top, so it can move freely.
		this.currentlyDraggedFood = foodPlate.removeFoodView();
		FrameLayout.LayoutParams lpPlate = (FrameLayout.LayoutParams) foodPlate.getLayoutParams();
		FrameLayout.LayoutParams lpFood = new FrameLayout.LayoutParams(
				currentlyDraggedFood.getWidth(), currentlyDraggedFood.getHeight());
		lpFood.leftMargin = lpPlate.leftMargin;
		// plate top relative to the scene
		lpFood.topMargin = frameScene.getTop() + foodPlate.getTop();
		final int[] progressBarLocation = new int[2];
		progressBar.getLocationOnScreen(progressBarLocation);
		final int[] bottomButtonLineLocation = new int[2];
		bottomButtonLine.getLocationOnScreen(bottomButtonLineLocation);
		bottomButtonLineLocation[1] += bottomButtonLine.getHeight() - progressBarLocation[1];
		lpFood.bottomMargin = bottomButtonLineLocation[1];
		
		lpFood.rightMargin = lpPlate.rightMargin;
		lpFood.gravity = Gravity.BOTTOM;
		currentlyDraggedFood.setLayoutParams(lpFood);
		frameScene.addView(currentlyDraggedFood);
		startFoodDragging();
		
		// Scrolling pauses for the whole drag; every drop path calls resumePlateScrolling.
		pausePlateScrolling();
	}
	
	/**
	 * The stopped runner does nothing on its next run and does not repost itself.
	 */
	private void pausePlateScrolling() {
		foodAnimator.stop();
	}
	
	public void resumePlateScrolling() {
		// Resetting both times to now keeps the paused interval out of the next dt, so plates
		// don't jump forward.
		startScrollTime = lastScrollTime = System.currentTimeMillis();
		// The old runner is stopped before the new one is posted, so only one runner keeps moving
		// the plates.
		foodAnimator.stop();
		foodAnimator = new FoodPlateRunner();
		main.getUiHandler().postDelayed(foodAnimator, FOOD_MOVE_TIMEOUT);
	}
	
	/**
	 * One scroll step, skipped while a snack is dragged. Each plate moves right by speed times
	 * elapsed seconds, wraps to the left start when it passes the frame width, and has its bottom
	 * margin recomputed.
	 */
	private void scrollPlates() {
		if(currentlyDraggedFood != null) {
			return;
		}
		
		if (startScrollTime == 0) {
			startScrollTime = lastScrollTime = System.currentTimeMillis();
		}
		// Elapsed seconds since the last step. At 100 px/s, a 16 ms step gives 1.6, rounded to 2
		// px.
		float dt = (System.currentTimeMillis() - lastScrollTime) / 1000.0f;
		FoodPlateView plateToRemove = null;
		for (FoodPlateView foodPlate : foodPlates) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) foodPlate.getLayoutParams();
			lp.leftMargin += Math.round(PLATE_SPEED * dt);
			// The overshoot dx carries into the wrapped position, so plates keep their spacing
			// after wrapping.
			if (lp.leftMargin >= frameScene.getWidth()) {
				int dx = lp.leftMargin - frameScene.getWidth();
				if (onPlateCycle(foodPlate)) plateToRemove = foodPlate;
				lp.leftMargin = (int) (LEFT_START_LOCATION + dx - spacing);
			}
			
			final int[] progressBarLocation = new int[2];
			progressBar.getLocationOnScreen(progressBarLocation);
			final int[] bottomButtonLineLocation = new int[2];
			bottomButtonLine.getLocationOnScreen(bottomButtonLineLocation);
			bottomButtonLineLocation[1] += bottomButtonLine.getHeight() - progressBarLocation[1];
			lp.bottomMargin = bottomButtonLineLocation[1];
			
			lp.rightMargin = -foodPlate.getWidth();
			lp.gravity = Gravity.BOTTOM;
			foodPlate.setLayoutParams(lp);
		}
		
		// Removal waits until after the loop because removing from the LinkedList while iterating
		// it would throw ConcurrentModificationException; only the last plate flagged in a step is
		// removed.
		if (plateToRemove != null) {
			foodPlates.remove(plateToRemove);
		}
		
		frameScene.invalidate();
		
		lastScrollTime = System.currentTimeMillis();
	}
	
	/**
	 * Called when a plate wraps around. Plates whose food was taken are refilled while owned food
	 * covers the shown count. Otherwise they are removed while more than four remain, and made
	 * broken after that. Returns true when the caller must drop the plate from the list.
	 */
	private boolean onPlateCycle(FoodPlateView plate) {
		boolean res = false;
		boolean isExtraSportsBgWithPurchasedItems = main.getFoodManager().getNumber() >= numOfShownFoodViews;
		
		// With 3 owned food and 5 shown, the first empty plate is removed (count 4) and the next
		// one becomes broken (count 3).
		if(!plate.isFoodPlateAdded() && !plate.isBrokenPlate() && !plate.isNativeAd()) {
			if(isExtraSportsBgWithPurchasedItems) {
				plate.showFoodView();
			} else if (numOfShownFoodViews > MIN_NUM_OF_PLATES) {
				// remove the plate
				LEFT_START_LOCATION += plate.getWidth() + spacing;
				frameScene.removeView(plate);
				numOfShownFoodViews--;
				res = true;
			} else {
				plate.setBrokenPlate(plateImages.get(1));
				numOfShownFoodViews--;
			}
		}
		
		// The snack item is reset on every wrap, whichever branch ran.
		if(plate.getSnackItem() != null) {
			plate.getSnackItem().resetSnack();
		}
		
		return res;
	}

	public void setSnackingProgressVisible(boolean visible) {
		// Once all puzzles are unlocked the bar stays hidden and completion is not checked.
		if (main.getProgressPuzzleViewHelper().areAllPuzzlesUnlocked()) {
			progressBar.hide(R.drawable.pb_food);
			return;
		}
		
		if (visible) {
			progressBar.show(R.drawable.pb_food, R.drawable.pb_ending_line_food, userProgress.getSnackingProgress());
		} else {
			progressBar.hide(R.drawable.pb_food);
		}
		onSnackingProgressChange();
	}
	
	public void onSnackingProgressChange() {
		int progress = userProgress.getSnackingProgress();
		progressBar.setCompleted(progress);
		// Progress is bumped by one before onSnackingComplete runs.
		if (userProgress.isSnackingComplete()) {
			userProgress.increaseSnackingProgress(1);
			onSnackingComplete();
		}
	}
	
	private void onSnackingComplete() {
		// Completion is shown only while the base scene is entered and puzzles remain; it starts
		// the button's frame animation and opens the next puzzle part.
		if (!main.getSceneManager().getBaseScene().isEntered()) return;
		if (main.getProgressPuzzleViewHelper().areAllPuzzlesUnlocked()) return;
		snackButton.setImageResource(R.drawable.snack_button_animation);
		AnimationDrawable snackButtonAnimation = ((AnimationDrawable) snackButton.getDrawable());
		snackButtonAnimation.start();
		main.getSceneManager().getBaseScene().openNextPuzzlePart(BaseScene.OpenCandlesFromType.SNACK_GAME);
	}

	public void openMouth(int type) {
		if (!isEntered()) {
			return;
		}
		main.getSnackState().setMouthOpenIndex(type);
		main.getStateManager().fireAction(GingersActions.MOUTH_OPEN);
	}

	public void rejectSnack() {
		if (!isEntered()) {
			return;
		}
		main.getSnackState().setRejectSnackIndex(SnackScene.REJECT_ZONE);
		main.getStateManager().fireAction(GingersActions.REJECT_SNACK);
	}
	
	public void rejectSnack(int direction) {
		if (!isEntered()) {
			return;
		}
		main.getSnackState().setRejectSnackIndex(direction);
		main.getStateManager().fireAction(GingersActions.REJECT_SNACK);
	}

	public void openPurchaseScreenFromBrokenPlate() {
		if (!isEntered()) {
			return;
		}
		main.getStateManager().fireAction(GingersActions.OPEN_PURCHASE_SCREEN_FROM_BROKEN_PLATE); 
	}
	
	public void showRitchMediaAd() {
		if (!isEntered()) {
			return;
		}
		
		main.getStateManager().fireAction(GingersActions.EXIT_SNACK_GAME_SHOW_PREMIUM);
	}
	
	/**
	 * Read only by init, so it must be set before onEnter to add a gift plate; cleanup resets it
	 * to false.
	 */
	public void showGift(boolean showIt) {
		showGift = showIt;
	}
	
	public void startFoodDragging() {
		processTouches = true;
	}
	
	public void stopFoodDragging() {
		processTouches = false;
	}
	
	public boolean canProcessTouches() {
		return processTouches;
	}
	
	/**
	 * Does nothing unless init built the scene. It cleans and removes the plates, clears the
	 * bitmap lists, cancels a running snap, detaches the frame, stops the runner and releases the
	 * music.
	 */
	private void cleanup() {
		if(!initialized) {
			return;
		}
		
		frameScene.cleanup();
		
		processTouches = false;
		showGift = false;
		
		for (FoodPlateView foodPlate : foodPlates) {
			foodPlate.clean();
			frameScene.removeView(foodPlate);
		}

		foodPlates.clear();
		
		foodImages.clear();
		plateImages.clear();
		
		if (toCenterAnimation != null) {
			toCenterAnimation.cancel();
		}
		toCenterAnimation = null;
		
		if (currentlyDraggedFood != null) {
			scene.removeView(currentlyDraggedFood);
		}
		
		currentlyDraggedFoodPlate = null;
		currentlyDraggedFood = null;
		
		frameScene.setOnTouchListener(null);
		scene.removeView(frameScene);
		frameScene = null;
		
		foodAnimator.stop();
		
		snackItems = null;
		
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		
		initialized = false;
	}
	
	/**
	 * Static runner that looks up the snack scene through the application on each run. It stops
	 * reposting once stop is called or the scene is no longer entered.
	 */
	private static class FoodPlateRunner implements Runnable {
		public boolean stopped=false;
		public void run() {
			final SnackScene scene = GingersBirthdayApplication.getMainActivity().getSceneManager().getSnackScene();
			if (!scene.isEntered()) return;
			if (!stopped) {
				scene.scrollPlates();
				GingersBirthdayApplication.getMainActivity().getUiHandler().postDelayed(this, FOOD_MOVE_TIMEOUT);
			}
		}
		public void stop() {
			stopped = true;
		}
	}

	public FoodView getCurrentlyDraggedFood() {
		return currentlyDraggedFood;
	}

	public AnimationSet getToCenterAnimation() {
		return toCenterAnimation;
	}

	public void finishedSnackEat() {
		blockGignersReactions = false;
	}
	
	/**
	 * Blocks reactions until finishedSnackEat and tells the frame layout, when one exists, about
	 * the move reaction.
	 */
	public void startSnackEat() {
		blockGignersReactions = true;
		if(frameScene != null) {
			frameScene.notifySnackMoveReaction();
		}
	}

	public boolean isBlockGignersReactions() {
		return blockGignersReactions;
	}

	public boolean isBlockedForPuzzleDisplay() {
		return blockedForPuzzleDisplay;
	}

	public void setBlockedForPuzzleDisplay(boolean blockedForPuzzleDisplay) {
		this.blockedForPuzzleDisplay = blockedForPuzzleDisplay;
	}
}
