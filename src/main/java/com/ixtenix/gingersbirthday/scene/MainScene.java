/*
 * Builds the main scene's touch zones on first entry, and starts or stops the shared message queue
 * as the scene is entered and left. The zones are created lazily in init(), so the zone fields,
 * their getters and hideAllTouchZones/showAllTouchZones depend on onEnter having run at least
 * once. A full-screen back zone sees touches anywhere and cancels the head-swipe action once the
 * head slide has left its zone and the finger lifts, nears the bottom edge, or is cancelled
 * outside the body zone. Whistle progress is read from UserProgress and shown on the progress bar.
 * When whistling completes, the button animates and the base scene opens the next puzzle part.
 */
package com.ixtenix.gingersbirthday.scene;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.engine.touchzone.Gesture;
import com.ixtenix.engine.touchzone.TouchZone;
import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.TouchZones;
import com.ixtenix.gingersbirthday.gamelogic.GingersActions;
import com.ixtenix.gingersbirthday.gamelogic.UserProgress;
import com.ixtenix.gingersbirthday.gestures.SlideGestureManager;
import com.ixtenix.gingersbirthday.view.HorizontalProgressBar;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.scenes.Scene;

public class MainScene extends Scene {

	private final Main main;
	private final TouchZoneManager touchZoneManager;

	private ImageView whistleButton;

	private TouchZone headZone;
	private TouchZone bodyZone;
	private TouchZone flagZone;
	private TouchZone headBackZone;
	private TouchZone debugZone;

	private SlideGestureManager headSlideManager;
	private SlideGestureManager bodySlideManager;
	private HorizontalProgressBar progressBar;

	private UserProgress userProgress;
	
	/**
	 * Set once the zones exist, so that re-entering the scene does not register a second set of
	 * zones with the manager.
	 */
	private boolean init;

	public MainScene(Main main, TouchZoneManager touchZoneManager) {
		this.main = main;
		this.touchZoneManager = touchZoneManager;
		
		// Looked up in the constructor rather than in init(), so the whistle methods can reach the
		// bar on the first entry.
		progressBar = main.findViewById(R.id.progressBar);

		userProgress = main.getUserProgress();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		
		if (!init) {
			init();
		}
				
		main.showBanners();
		// Runs only while the scene is entered; onExit stops it again.
		MainProxy.messageQueue.startProcessing(main);
		
		loadRewardedVideo();
	}
	
	public void loadRewardedVideo() {
		// Makes outside calls a no-op while the scene is not shown.
		if (!isEntered()) {
			return;
		}
		
		main.loadRewardedVideo();
	}

	@Override
	public void onExit() {

		// Hidden before super.onExit(), because setWhistleProgressVisible does nothing unless
		// isEntered() is true.
		setWhistleProgressVisible(false);
		
		super.onExit();

		MainProxy.messageQueue.stopProcessing();
	}

	private void init() {
		initButtonsAndTouchZones();

		// Must follow initButtonsAndTouchZones, which creates debugZone.
		debugZone.setVisibility(TalkingFriendsApplication.isInDebugMode() ? View.VISIBLE : View.GONE);
		
		init = true;
	}

	private void initButtonsAndTouchZones() {

		whistleButton = main.findViewById(R.id.whistleButton);

		headBackZone = new TouchZone(main);
		touchZoneManager.addTouchZone(headBackZone, TouchZones.FULL_SCREEN2);

		headBackZone.newGesture(new Gesture(headBackZone) {

			@Override
			protected void processEvent(int pointerIndex, int event, int x, int y) {
				// True within 20 px of the zone's bottom; for a height of 800, any y above 780
				// counts.
				boolean touchedBottomEdge = headBackZone != null && y > headBackZone.getHeight() - 20;
				// The head swipe is cancelled on lift or at the bottom edge, but only while the head
				// slide has left its zone.
				if ((event == MotionEvent.ACTION_UP || touchedBottomEdge) && headSlideManager != null && headSlideManager.isOutOfZone()) {
					main.getStateManager().cancelAction(GingersActions.SWIPE_HEAD);
				}
			}

			@Override
			protected void cancelEvent(int pointerIndex, int event, int x, int y) {
				super.cancelEvent(pointerIndex, event, x, y);
			
				int locationOnScreen[] = new int[2];
				if (bodyZone != null) {
					bodyZone.getLocationOnScreen(locationOnScreen);
					
					// A point counts as outside only when it is outside on both axes. A point to
					// the left of the body but within its height therefore does not cancel the
					// swipe.
					boolean outsideBodyHorizontally = x < locationOnScreen[0] || x > locationOnScreen[0] + bodyZone.getWidth();
					boolean outsideBodyVertically = y < locationOnScreen[1] || y > locationOnScreen[1] + bodyZone.getHeight();
					
					if (outsideBodyHorizontally && outsideBodyVertically) {
						if (headSlideManager != null && headSlideManager.isOutOfZone()) {
							main.getStateManager().cancelAction(GingersActions.SWIPE_HEAD);
						}
					}
				}
			}
		});

		flagZone = new TouchZone(main);
		touchZoneManager.addTouchZone(flagZone, TouchZones.FLAGS);
		touchZoneManager.addClickZone(flagZone, GingersActions.POKE_FLAGS);

		bodyZone = new TouchZone(main);
		touchZoneManager.addTouchZone(bodyZone, TouchZones.BODY);

		headZone = new TouchZone(main);
		touchZoneManager.addTouchZone(headZone, TouchZones.HEAD);
		headSlideManager = new SlideGestureManager(touchZoneManager, headZone, GingersActions.SWIPE_HEAD,
				GingersActions.SWIPE_HEAD, GingersActions.VERTICAL_SWIPE, GingersActions.POKE_HEAD);
		// Only the head slide manager gets this setting; the back zone's gesture reads its
		// isOutOfZone().
		headSlideManager.customOutOfZone(true);

		headZone.newGesture(headSlideManager);

		bodySlideManager = new SlideGestureManager(touchZoneManager, bodyZone, GingersActions.SWIPE_BODY,
				GingersActions.SWIPE_BODY, GingersActions.VERTICAL_SWIPE, GingersActions.POKE_BODY);
		bodyZone.newGesture(bodySlideManager);

		debugZone = new TouchZone(main);
		touchZoneManager.addTouchZone(debugZone, TouchZones.DEBUG);
		touchZoneManager.addClickZone(debugZone, -5);
	}

	/**
	 * Only the flag, body and head zones are toggled; the back and debug zones keep their
	 * visibility.
	 */
	public void hideAllTouchZones() {
		flagZone.setVisibility(View.GONE);
		bodyZone.setVisibility(View.GONE);
		headZone.setVisibility(View.GONE);
	}

	public void showAllTouchZones() {
		flagZone.setVisibility(View.VISIBLE);
		bodyZone.setVisibility(View.VISIBLE);
		headZone.setVisibility(View.VISIBLE);
	}

	public void setWhistleProgressVisible(boolean visible) {
		
		Logger.debug("WHISTLE", "entered: " + isEntered());
		
		if (!isEntered()) {
			return;
		}
		
		// Checked first: once every puzzle is unlocked the bar stays hidden, whatever visible asks
		// for.
		boolean allPuzzlesCompletedAfterVistleComplete = main.getProgressPuzzleViewHelper().areAllPuzzlesUnlocked();
		
		if (allPuzzlesCompletedAfterVistleComplete) {
			progressBar.hide(R.drawable.pb_whistle);
		} else {
			if (visible) {
				progressBar.show(R.drawable.pb_whistle, R.drawable.pb_ending_line_whistle, userProgress.getWhistlingProgress());
			} else {
				progressBar.hide(R.drawable.pb_whistle);
			}
			// Refreshes the fill after either branch, so a re-shown bar matches the current
			// progress.
			onWhistleProgressChange();
		}
	}

	public void onWhistleProgressChange() {
		// The progress value is passed to the bar as a percentage.
		final int percentComplete = userProgress.getWhistlingProgress();
		Logger.debug("WHISTLE" + percentComplete);
		progressBar.setCompleted(percentComplete);
	}

	public void onWhistlingComplete() {
		boolean allPuzzlesCompletedAfterVistleComplete = main.getProgressPuzzleViewHelper().areAllPuzzlesUnlocked();
		
		if (!allPuzzlesCompletedAfterVistleComplete) {
			// The cast below requires this drawable resource to inflate to an AnimationDrawable.
			whistleButton.setImageResource(R.drawable.whistle_button_animation);
			((AnimationDrawable) whistleButton.getDrawable()).start();
			
			main.getSceneManager().getBaseScene().openNextPuzzlePart(BaseScene.OpenCandlesFromType.WHISTLE);
		}
	}

	public TouchZoneManager getTouchZoneManager() {
		return touchZoneManager;
	}

	public SlideGestureManager getHeadSlideGestureManager() {
		return headSlideManager;
	}

	public SlideGestureManager getBodySlideGestureManager() {
		return bodySlideManager;
	}

	public TouchZone getBodyZone() {
		return bodyZone;
	}

	public TouchZone getHeadZone() {
		return headZone;
	}

	public TouchZone getFlagZone() {
		return flagZone;
	}

}
