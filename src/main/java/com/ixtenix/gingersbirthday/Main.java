package com.ixtenix.gingersbirthday;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixtenix.engine.Engine;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.gingersbirthday.db.GingersItemsManager;
import com.ixtenix.gingersbirthday.food.FoodManager;
import com.ixtenix.gingersbirthday.gamelogic.CandleGameState;
import com.ixtenix.gingersbirthday.gamelogic.EatingWithGingerState;
import com.ixtenix.gingersbirthday.gamelogic.FallDownState;
import com.ixtenix.gingersbirthday.gamelogic.MainState;
import com.ixtenix.gingersbirthday.gamelogic.SnackState;
import com.ixtenix.gingersbirthday.gamelogic.UserProgress;
import com.ixtenix.gingersbirthday.scene.SceneManager;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;

import java.util.ArrayList;
import java.util.List;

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
    private static final int ART_HEIGHT = 1152;

    public DisplayMetrics metrics;
    public int imgWidth;
    public int imgHeight;

    protected Handler mHandler;
    protected long exitTime;

    private StateManager stateManager;
    private UserProgress userProgress;
    private FoodManager foodManager;
    private GingersItemsManager gingersItemsManager;
    private ProgressPuzzleViewHelper progressPuzzleViewHelper;
    private SceneManager sceneManager;

    private MainState mainState;
    private SnackState snackState;
    private CandleGameState candleGameState;
    private EatingWithGingerState eatingWithGingerState;
    private FallDownState fallDownState;

    private final List<OnBannerHeightChangeListener> bannerHeightChangeListeners = new ArrayList<>();
    private int bannerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        metrics = getResources().getDisplayMetrics();
        imgWidth = ART_WIDTH;
        imgHeight = ART_HEIGHT;
        mHandler = new Handler();

        stateManager = new StateManager();
        userProgress = new UserProgress(this);

        foodManager = new FoodManager(this, getEventBus());
        foodManager.afterPropertiesSet();
        gingersItemsManager = new GingersItemsManager(this, userProgress);
        progressPuzzleViewHelper = new ProgressPuzzleViewHelper(this, gingersItemsManager.unlockItemsQueue.items.size());

        sceneManager = new SceneManager(this);

        mainState = new MainState(this);
        snackState = new SnackState(this);
        candleGameState = new CandleGameState(this);
        eatingWithGingerState = new EatingWithGingerState(this);
        fallDownState = new FallDownState(this);

        Engine.getEngine().start((ImageView) findViewById(R.id.gameView), stateManager);
        stateManager.start(mainState);
    }

    @Override
    protected void onDestroy() {
        Engine.getEngine().stop();
        super.onDestroy();
    }

    public void hideSp() {
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void killAppProcess() {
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

    public boolean isFullVersion(boolean b) {
        return false;
    }

    public boolean foodBuyAvailable() {
        return true;
    }

    public boolean isGameWallAvailable() {
        return false;
    }

    public void openVideoGallery() {
    }

    public void showBanners() {
    }

    public void hideBanners() {
    }

    public void loadRewardedVideo() {
    }

    public boolean isRewardedVideoLoaded() {
        return false;
    }

    public int getBannerHeightInPx(Context context) {
        return bannerHeight;
    }

    public void addOnBannerHeightChangeListener(OnBannerHeightChangeListener listener) {
        bannerHeightChangeListeners.add(listener);
    }

    public void removeOnBannerHeightChangeListener(OnBannerHeightChangeListener listener) {
        bannerHeightChangeListeners.remove(listener);
    }
}
