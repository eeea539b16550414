/*
 * Drives the home screen: onAction maps each touch, swipe and HUD action to an animation on
 * Ginger, a screen opened over the game, or the next State, where returning this keeps the home
 * screen. Three fields remember the last poke, vertical swipe and whistle animation, so a later
 * action can test whether one still runs or stop it; resetAnimations clears them. Whistling runs
 * its own loop: whistleStart posts an updater on the UI handler that re-posts itself every 100 ms
 * until whistleStop removes it, and a tick may complete the whistle part and open the puzzle.
 * Puzzle events from the event bus then give the next item and restart the progress.
 */
package com.ixtenix.gingersbirthday.gamelogic;

import android.net.Uri;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.grid.NativeGamesConfig;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gamewall.GameWall;
import com.ixtenix.gingersbirthday.Events;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.SoftViews;
import com.ixtenix.gingersbirthday.animations.GingerBlinksAnimation;
import com.ixtenix.gingersbirthday.animations.GingerIntroAnimation;
import com.ixtenix.gingersbirthday.animations.GingersBirthdayAnimations;
import com.ixtenix.gingersbirthday.animations.GingersBirthdaySpeechAnimation;
import com.ixtenix.gingersbirthday.animations.GingersBitrhdayListenAnimationFactory;
import com.ixtenix.gingersbirthday.animations.PartyWhistleAnimation;
import com.ixtenix.gingersbirthday.animations.touch.PokeBodyAnimation;
import com.ixtenix.gingersbirthday.animations.touch.PokeBodyFallAnimation;
import com.ixtenix.gingersbirthday.animations.touch.PokeFlagsAnimation;
import com.ixtenix.gingersbirthday.animations.touch.PokeHeadAnimation;
import com.ixtenix.gingersbirthday.animations.touch.PokeHeadFallAnimation;
import com.ixtenix.gingersbirthday.animations.touch.VerticalSwipeAnimation;
import com.ixtenix.gingersbirthday.scene.MainScene;
import com.ixtenix.talkingfriends.animations.DefaultTalkAnimationFactory;
import com.ixtenix.talkingfriends.animations.IdleAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.util.IntentUtils;
import com.ixtenix.util.Util;

/**
 * Home screen state: Ginger answers touches, whistles and idles here, and the HUD buttons lead
 * to the other states.
 */
public class MainState extends State implements EventListener {

    /**
     * How often the whistle progress bar is refreshed while the whistle blows.
     */
    private static final long WHISTLE_PROGRESS_INTERVAL = 100;

    private final Main main;
    private final UserProgress userProgress;
    private final HorizontalSwipeHandler swipeHandler;

    private SimpleAnimation pokeAnimation;
    private VerticalSwipeAnimation verticalSwipeAnimation;
    private PartyWhistleAnimation whistleAnimation;

    private long whistleTimeStamp;
    private boolean whistlingCompleteBefore;

    /**
     * Each run refreshes the progress and schedules itself again, so the loop goes on until
     * whistleStop removes it from the handler; posting it a second time would run two loops side
     * by side.
     */
    private final Runnable whistleProgressUpdater = new Runnable() {
        @Override
        public void run() {
            onWhistleProgress();
            main.getUiHandler().postDelayed(this, WHISTLE_PROGRESS_INTERVAL);
        }
    };

    public MainState(Main main) {
        this.main = main;
        userProgress = main.getUserProgress();
        swipeHandler = new HorizontalSwipeHandler(main);
        // Both events arrive in onEvent, which tells them apart by id; of these two, its else
        // branch takes the animation-finished event.
        main.getEventBus().addListener(Events.PUZZLE_UNLOCKED_EVENT, this);
        main.getEventBus().addListener(Events.PUZZLE_UNLOCKED_ANIMATION_FINISHED_EVENT, this);
    }

    @Override
    public void onEnter(Integer enterCode, State previousState) {
        super.onEnter(enterCode, previousState);

        // enterCode must not be null, since comparing it with -2 unboxes it. The scene manager
        // handles the entry, and whether it is the game's start, before the intro animation below
        // begins.
        main.getSceneManager().onMainStateEnter(previousState, enterCode == -2);
        main.getSceneManager().onMainStateEnteringContinue();

        // -2 is the start of the game: Ginger gets up.
        if (enterCode == -2) {
            new GingerIntroAnimation().playAnimation();
        }
    }

    @Override
    public void onExit(Integer exitCode, State nextState) {
        super.onExit(exitCode, nextState);

        main.getSceneManager().onMainStateExit();
    }

    @Override
    public State onAction(int action) {
        // Every case returns the next state: this keeps the home screen, while the fall-down,
        // candle, snack and eating actions hand over to the state Main holds for each. Action -3
        // plays a blink, -16 opens the game wall, and an unknown action changes nothing.
        switch (action) {
            case -3:
                new GingerBlinksAnimation().playAnimation();
                return this;

            case GingersActions.POKE_HEAD:
                poke(true);
                return this;

            case GingersActions.POKE_BODY:
                poke(false);
                return this;

            case GingersActions.SWIPE_BODY:
                swipeHandler.swipeBody();
                return this;

            case GingersActions.SWIPE_HEAD:
                swipeHandler.swipeHead();
                return this;

            case GingersActions.POKE_FLAGS:
                new PokeFlagsAnimation().playAnimation();
                return this;

            case GingersActions.VERTICAL_SWIPE:
                // A new animation starts only when the last one has ended; while it runs, every
                // further swipe event goes to that same animation through stillSwiping instead of
                // starting another on top.
                if (!Util.isAnimationRunning(verticalSwipeAnimation)) {
                    verticalSwipeAnimation = new VerticalSwipeAnimation();
                    verticalSwipeAnimation.playAnimation();
                }
                verticalSwipeAnimation.stillSwiping();
                return this;

            case GingersActions.FALL_DOWN:
                return main.getFallDownState();

            case GingersActions.PUZZLE_BUTTON:
                checkProgressDoneAndOpenPuzzle();
                return this;

            case GingersActions.WHISTLE_BUTTON_PRESS:
                whistleAnimation = new PartyWhistleAnimation(-1);
                whistleAnimation.playAnimation();
                return this;

            case GingersActions.WHISTLE_BUTTON_RELEASE:
                // A release with no animation stored does nothing, and clearing the field makes a
                // second release a no-op as well.
                if (whistleAnimation != null) {
                    whistleAnimation.stopCycle(true);
                    whistleAnimation = null;
                }
                return this;

            case GingersActions.CANDLE_BUTTON:
                return main.getCandleGameState();

            case GingersActions.SNACK_BUTTON:
                return snackButtonState();

            case GingersActions.OPEN_PURCHASE_SCREEN:
                // openPurchaseScreen returns null, so its result is dropped and this is returned
                // to stay on the home screen.
                openPurchaseScreen();
                return this;

            case GingersActions.TOGGLE_RECORDING:
                Engine.getEngine().getRecorder().toggleRecording();
                return this;

            case GingersActions.EATING_WITH_GINGER_BUTTON:
                return main.getEatingWithGingerState();

            case GingersActions.START_CLIP:
                main.showRewardedVideo();
                return this;

            case GingersActions.OPEN_INFO:
                main.openOptions();
                return this;

            case GingersActions.OPEN_GRID:
                GridManager.openGrid(main);
                return this;

            case GingersActions.OPEN_STORE:
                // The shop page address comes from the games config; the Default handler deals
                // with a device that cannot open the link.
                IntentUtils.openUrlInBrowser(main, Uri.parse(NativeGamesConfig.getShopHtmlUrl(main)),
                        new IntentUtils.OnFailToOpenIntent.Default(main));
                return this;

            case -16:
                GameWall.open(main);
                return this;

            default:
                return this;
        }
    }

    @Override
    public void onCancelAction(int action) {
        // A cancelled body or head swipe resets that swipe in the handler; cancelling any other
        // action does nothing.
        switch (action) {
            case GingersActions.SWIPE_BODY:
                swipeHandler.resetBodySwipe();
                break;

            case GingersActions.SWIPE_HEAD:
                swipeHandler.resetHeadSwipe();
                break;

            default:
                break;
        }
    }

    /**
     * A poke that comes while the last poke still plays knocks Ginger down.
     */
    private void poke(boolean head) {
        // Example: a first head poke plays PokeHeadAnimation; a second poke while it still runs
        // plays PokeHeadFallAnimation, and since the field now holds that one, a third poke during
        // the fall plays a fall too. Head or body is picked by the current poke, whatever the last
        // one hit.
        if (Util.isAnimationRunning(pokeAnimation)) {
            pokeAnimation = head ? new PokeHeadFallAnimation() : new PokeBodyFallAnimation();
        } else {
            pokeAnimation = head ? new PokeHeadAnimation() : new PokeBodyAnimation();
        }
        pokeAnimation.playAnimation();
    }

    /**
     * Forgets the animations started here, so that none carries over into another state.
     */
    public void resetAnimations() {
        // The whistle is stopped, not just dropped; the poke and swipe animations are only
        // forgotten, so the next poke is a plain one and the next vertical swipe starts a new
        // animation.
        if (whistleAnimation != null) {
            whistleAnimation.stopCycle(true);
            whistleAnimation = null;
        }
        pokeAnimation = null;
        verticalSwipeAnimation = null;
    }

    /**
     * The snack button opens the snack game, and closes it when it is open.
     */
    public State snackButtonState() {
        // Compared by identity: when the snack state is current, returning this goes back to the
        // home screen.
        if (main.getStateManager().getCurrentState() == main.getSnackState()) {
            return this;
        }
        return main.getSnackState();
    }

    /**
     * Opens the food shop over the current scene; the state stays, so null comes back.
     */
    public State openPurchaseScreen() {
        main.checkAndOpenSoftView(SoftViews.FOOD_PURCHASE);
        return null;
    }

    /**
     * Opens the progress puzzle once whistling, snacking and the candle game are all done;
     * otherwise the buttons of the unfinished ones blink.
     */
    public void checkProgressDoneAndOpenPuzzle() {
        // Reached from the puzzle button and from the whistle loop once whistling has finished the
        // progress.
        if (userProgress.isProgressDone()) {
            main.getProgressPuzzleViewHelper().unlockNextPuzzle();
        } else {
            main.getSceneManager().getBaseScene().animateUncompletedButtons();
        }
    }

    /**
     * An unlocked puzzle gives Ginger his next item, and the activities start again; the item is
     * shown once the puzzle's animation ends.
     */
    @Override
    public void onEvent(int eventId, Object data) {
        if (eventId == Events.PUZZLE_UNLOCKED_EVENT) {
            // Order matters: the item is unlocked first, then the activity progress is cleared and
            // the game progress raised, and only after both is the base scene refreshed so it
            // shows the new values.
            main.getGingersItemsManager().unlockNextPuzzleItem();
            userProgress.resetUserProgress();
            userProgress.increaseGameProgress();
            main.getSceneManager().getBaseScene().afterPreferencesChange();
        } else {
            main.getGingersItemsManager().showUnlockNotifyMessage();
        }
    }

    public void whistleStart() {
        // The time stamp is taken on every call, even when whistling has already started and the
        // method returns at once.
        whistleTimeStamp = System.currentTimeMillis();
        if (!userProgress.isWhistlingStopped()) {
            return;
        }
        // Remembers whether whistling was already enough before this blow. Example: progress
        // already at 100 % gives true here, so no tick of this blow calls onWhistlingComplete
        // again.
        whistlingCompleteBefore = userProgress.isEnoughWhistling();
        userProgress.startWhistleBlowing();
        getMainScene().setWhistleProgressVisible(true);
        // post runs the updater at once; it then repeats itself every 100 ms.
        main.getUiHandler().post(whistleProgressUpdater);
    }

    public void whistleStop() {
        whistleTimeStamp = System.currentTimeMillis();
        if (userProgress.isWhistlingStopped()) {
            return;
        }
        userProgress.stopWhistleBlowing();
        // The repeating updater is removed first, then one last update takes the value at the
        // moment of stopping, and only then is the bar hidden.
        main.getUiHandler().removeCallbacks(whistleProgressUpdater);
        onWhistleProgress();
        getMainScene().setWhistleProgressVisible(false);
    }

    /**
     * Runs on the UI handler, from each tick of the loop and once from whistleStop.
     */
    private void onWhistleProgress() {
        getMainScene().onWhistleProgressChange();
        // The whistle part of the puzzle opens once, when the progress first reaches 100 %.
        if (!whistlingCompleteBefore && userProgress.isEnoughWhistling()) {
            whistlingCompleteBefore = true;
            getMainScene().onWhistlingComplete();
            // The puzzle opens by itself only when whistling was the last activity left; otherwise
            // the puzzle button path opens it later.
            if (userProgress.isProgressDone()) {
                checkProgressDoneAndOpenPuzzle();
            }
        }
    }

    private MainScene getMainScene() {
        return main.getSceneManager().getMainScene();
    }

    /**
     * Milliseconds since the epoch of the last whistleStart or whistleStop call, set even when
     * that call did nothing else.
     */
    public long getWhistleTimeStamp() {
        return whistleTimeStamp;
    }

    @Override
    public ListenAnimationFactory getListenAnimationFactory() {
        return new GingersBitrhdayListenAnimationFactory();
    }

    @Override
    public SpeechAnimation getSpeechAnimation() {
        return new GingersBirthdaySpeechAnimation();
    }

    @Override
    public TalkAnimationFactory getTalkAnimationFactory() {
        return new DefaultTalkAnimationFactory();
    }

    @Override
    public boolean shouldListen() {
        return true;
    }

    @Override
    public AnimatingThread newIdleAnimation() {
        return new IdleAnimation(main.getStateManager(), this, GingersBirthdayAnimations.masterPose, 0);
    }
}
