/*
 * Owns one instance of each scene, all built in the constructor around a single TouchZoneManager
 * tied to the state manager and the scene layout. It turns state-machine enter and exit callbacks
 * into scene onEnter/onExit calls. Most callbacks check isEntered() first, so a repeated callback
 * does not enter or exit a scene twice. The main-exit and eating-exit callbacks instead throw
 * IllegalStateException through Preconditions when the scenes are in an unexpected state. The base
 * scene is initialised lazily on the first main-state entry.
 */
package com.ixtenix.gingersbirthday.scene;

import android.widget.RelativeLayout;

import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthdayfree.R;

public class SceneManager {

	private final BaseScene baseScene;
	private final MainScene mainScene;
	private final CandleGameScene candleGameScene;
	private final SnackScene snackScene;
	private final FallDownScene fallDownScene;
	private EatingWithGingerScene eatingWithGingerScene;

	private TouchZoneManager touchZoneManager;

	private boolean init;

	public SceneManager(Main main) {

		RelativeLayout canvasFrameLayout = main.findViewById(R.id.scene);
		// The main, candle-game and eating scenes all share this one manager.
		touchZoneManager = new TouchZoneManager(main.getStateManager(), canvasFrameLayout);

		baseScene = new BaseScene(main, this);
		mainScene = new MainScene(main, touchZoneManager);
		candleGameScene = new CandleGameScene(main, canvasFrameLayout, touchZoneManager);
		snackScene = new SnackScene(main, canvasFrameLayout);
		fallDownScene = new FallDownScene(main);
		eatingWithGingerScene = new EatingWithGingerScene(main, touchZoneManager);
	}
	
	public BaseScene getBaseScene() {
		return baseScene;
	}

	private void init() {
		// Throws if run twice; onMainStateEnter guards it with the init flag.
		Preconditions.checkState(!init, "Already initialized");

		baseScene.init();
		
		init = true;
	}

	public TouchZoneManager getTouchZoneManager() {
		return touchZoneManager;
	}
	
	public void onMainStateEnter(State state, boolean afterRestart) {
		if (!init) {
			init();
		}
		
		if (!mainScene.isEntered()) {
			mainScene.onEnter();
		}
	}

	public void onMainStateExit() {
		Preconditions.checkState(mainScene.isEntered(), "mainScene.isEntered() is false");
		mainScene.onExit();
	}

	public void onMainStateEnteringContinue() {
		// The first call enters the base scene; later calls only tell it the preferences changed.
		if (!baseScene.isEntered()) {
			baseScene.onEnter();
		} else {
			baseScene.afterPreferencesChange();
		}
	}

	public void onCandleGameEnter(boolean afterStartUp) {
		// When afterStartUp is true the scene is not entered by this call.
		if (afterStartUp) {
			return;
		}
		
		if (!candleGameScene.isEntered()) {
			candleGameScene.onEnter();
		}
	}

	public void onCandleGameExit() {
		if (candleGameScene.isEntered()) {
			candleGameScene.onExit();
		}
	}

	public void onSnackStateExit() {
		if (snackScene.isEntered()) {
			snackScene.onExit();
		}
	}

	public void onSnackStateEnter(boolean afterStartUp) {
		if (afterStartUp) {
			return;
		}
		
		if (!snackScene.isEntered()) {
			snackScene.onEnter();
		}
	}
	
	public void onFallDownStateExit() {
		fallDownScene.onExit();
	}

	public void onFallDownStateEnter() {
		if (!fallDownScene.isEntered()) {
			fallDownScene.onEnter();
		}
	}

	public void onEatingWithGingerStateExit() {
		// Requires that onEatingWithGingerStateEnter has already exited the base and main scenes
		// and entered the eating scene.
		Preconditions.checkState(!baseScene.isEntered(), "baseScene.isEntered() is true");
		Preconditions.checkState(!mainScene.isEntered(), "mainScene.isEntered() is true");
		Preconditions.checkState(eatingWithGingerScene.isEntered(), "eatingWithGingerScene.isEntered() is false");
		
		// The base scene is re-entered before the main scene, and the eating scene is exited last.
		baseScene.onEnter();
		mainScene.onEnter();
		eatingWithGingerScene.onExit();
	}

	public void onEatingWithGingerStateEnter() {
		if (baseScene.isEntered()) {
			baseScene.onExit();
		}
		
		if (mainScene.isEntered()) {
			mainScene.onExit();
		}
		
		if (!eatingWithGingerScene.isEntered()) {
			eatingWithGingerScene.onEnter();
		}
	}

	public EatingWithGingerScene getEatingWithGingerScene() {
		return eatingWithGingerScene;
	}

	public MainScene getMainScene() {
		return mainScene;
	}

	public CandleGameScene getCandleGameScene() {
		return candleGameScene;
	}

	public SnackScene getSnackScene() {
		return snackScene;
	}
	
	public FallDownScene getFallDownScene() {
		return fallDownScene;
	}
}
