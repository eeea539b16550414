/*
 * Runs the candle mini-game scene. Each enter builds a fresh MainCakeView at the back of the scene
 * layout, starts its game and looping music, hides the main scene's body and flag zones and the
 * base scene's buttons, and shows banners and the candle progress bar. Exit undoes these steps and
 * then releases the view and the player. The counter shows candleCount, which goes back to zero on
 * every enter and only goes up through increaseCandleCount. requireExit and disableCandles act
 * only on the live view, so they do nothing once cleanup has cleared it.
 */
package com.ixtenix.gingersbirthday.scene;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.gamelogic.GingersActions;
import com.ixtenix.gingersbirthday.gamelogic.UserProgress;
import com.ixtenix.gingersbirthday.view.HorizontalProgressBar;
import com.ixtenix.gingersbirthday.view.MainCakeView;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.scenes.Scene;

public class CandleGameScene extends Scene {
    private Main main;
    private MainCakeView mainView;
    private HorizontalProgressBar progressBar;
    private UserProgress userProgress;
    private ImageView candleGameButton;
    private RelativeLayout puzzleButtonWrapper;
    private ViewGroup scene;
    private TextView candleCounter;
    private int candleCount;
    private MediaPlayer mediaPlayer;
    private ImageView candleGameCloseButton;
    private TouchZoneManager touchZoneManager;

    public CandleGameScene(Main main, ViewGroup scene, TouchZoneManager touchZoneManager) {
        this.main = main;
        this.scene = scene;
        this.touchZoneManager = touchZoneManager;
        progressBar = main.findViewById(R.id.progressBar);
        userProgress = main.getUserProgress();
        candleGameButton = scene.findViewById(R.id.candleGameButton);
        candleCounter = scene.findViewById(R.id.candleCounter);
        try {
            // If the font fails to load, the exception is swallowed and the counter keeps its
            // default typeface.
            Typeface font = Typeface.createFromAsset(main.getAssets(), "fonts/Grobold.ttf");
            candleCounter.setTypeface(font);
        } catch (Exception e) {}

        puzzleButtonWrapper = scene.findViewById(R.id.puzzleButtonWrapper);
        candleGameCloseButton = scene.findViewById(R.id.candleGameCloseButton);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        init();
        setCandleGameProgressVisible(true);
        hideTouchZones();
        main.showBanners();
        setCandleGameCounter();
    }

    private void setCandleGameCounter() {
        candleCounter.setText(candleCount + "");
    }

    private void init() {
        // The count starts over on every entry. The new view goes in at index 0, so it is drawn
        // behind the scene's other children.
        candleCount = 0;
        mainView = new MainCakeView(main);
        mainView.setup();
        scene.addView(mainView, 0);
        mainView.startGame();

        // Only ACTION_DOWN fires the exit action, and only while this scene is entered. Every
        // other event returns false, so it is not consumed here.
        candleGameCloseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (CandleGameScene.this.isEntered() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    main.getStateManager().fireAction(GingersActions.EXIT_CANDLE_GAME);
                    return true;
                }

                return false;
            }
        });

        candleCounter.setBackgroundResource(R.drawable.candle_counter);
        main.getSceneManager().getBaseScene().hideAllButtonsForCandleScene();
        // MediaPlayer.create returns null when it cannot create a player, so playback is guarded.
        // cleanup stops and releases this player.
        mediaPlayer = MediaPlayer.create(main, R.raw.song3_adjusted3);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        main.hideBanners();
        setCandleGameProgressVisible(false);
        showTouchZones();
        cleanup();
    }

    private void hideTouchZones() {
        main.getSceneManager().getMainScene().getBodyZone().setVisibility(ViewGroup.GONE);
        main.getSceneManager().getMainScene().getFlagZone().setVisibility(ViewGroup.GONE);
    }

    private void showTouchZones() {
        main.getSceneManager().getMainScene().getBodyZone().setVisibility(ViewGroup.VISIBLE);
        main.getSceneManager().getMainScene().getFlagZone().setVisibility(ViewGroup.VISIBLE);
    }

    /**
     * The view is taken out of the layout before its game is stopped. Setting mainView to null
     * makes requireExit and disableCandles return early after exit.
     */
    private void cleanup() {
        scene.removeView(mainView);
        mainView.stopGame();
        mainView.cleanup();
        mainView = null;

        touchZoneManager.removeButtonZone(R.id.candleGameCloseButton);
        candleGameCloseButton.setOnTouchListener(null);

        main.getSceneManager().getBaseScene().showAllButtonsAfterCandleGame();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * When all puzzles are unlocked the bar is hidden whatever show says, and the progress refresh
     * below is skipped. Otherwise the bar is shown or hidden and the progress is refreshed either
     * way, so even hiding runs the completion check.
     */
    public void setCandleGameProgressVisible(boolean show) {
        //if all puzzles are unlocked, the progress bar stays hidden
        if (main.getProgressPuzzleViewHelper().areAllPuzzlesUnlocked()) {
            progressBar.hide(R.drawable.pb_cake);
            return;
        }

        if (show) {
            progressBar.show(R.drawable.pb_cake, R.drawable.pb_ending_line_cake, userProgress.getCandleGameProgress());
        } else {
            progressBar.hide(R.drawable.pb_cake);
        }

        onCandleGameProgressIncrease();
    }

    public void onCandleGameProgressIncrease() {
        int candleGameProgress = userProgress.getCandleGameProgress();
        Logger.debug("Candle game progress: " + candleGameProgress);
        progressBar.setCompleted(candleGameProgress);
        setCandleGameCounter();

        // When UserProgress reports the first completion, progress is raised by one before the
        // next puzzle part is opened.
        if (userProgress.isCandleGameFirstCompleted()) {
            userProgress.increaseCandleGameProgress(1);
            onCandleGameComplete();
        }
    }

    public void onCandleGameComplete() {
        // The button is revealed only when the base scene is entered and some puzzle is still
        // locked.
        if (!main.getSceneManager().getBaseScene().isEntered()) {
            return;
        }

        if (main.getProgressPuzzleViewHelper().areAllPuzzlesUnlocked()) {
            return;
        }

        puzzleButtonWrapper.setVisibility(View.VISIBLE);
        candleGameButton.setVisibility(View.VISIBLE);

        // The cast assumes this resource inflates to an AnimationDrawable. Its frames are started
        // right after the image is set.
        candleGameButton.setImageResource(R.drawable.candle_game_button_animation);
        ((AnimationDrawable)candleGameButton.getDrawable()).start();
        main.getSceneManager().getBaseScene().openNextPuzzlePart(BaseScene.OpenCandlesFromType.CANDLE_GAME);
    }

    public void startCandleCounterAnimation() {
        candleCounter.setBackgroundResource(R.drawable.candle_counter_animation);
        ((AnimationDrawable)candleCounter.getBackground()).start();
    }

    public void increaseCandleCount() {
        candleCount++;
    }

    public void requireExit() {
        requireExit(null);
    }

    public void requireExit(final Runnable action) {
        // The view is kept in a local variable so the callback still reaches the same view even if
        // mainView is cleared before the clap ends. The caller's action runs before demandExit.
        final MainCakeView view = mainView;
        if (view == null) {
            return;
        }

        view.clapThenExecute(new Runnable() {
            @Override
            public void run() {
                if (action != null) {
                    action.run();
                }

                view.demandExit();
            }
        });
    }

    public void disableCandles() {
        if (mainView == null) {
            return;
        }

        mainView.disableCandles();
    }
}
