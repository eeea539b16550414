/*
 * Drives the snack mini-game. onAction routes gesture and snack events to animation steps, while
 * the scene reports what was offered and where food is through the public setters. A typical round
 * is setLastSnackItem, then willEatSnack to decide and record the outcome, then EAT_SNACK
 * (eatSnack, which needs a positive decision) and FINISH_SNACK_EAT. canEatLastOfferedSnack, the
 * mouth and reject frame indexes and the openMouthIntro flag are shared across these calls, and
 * eaten snacks feed UserProgress. onEnter resets per-visit counters and releases the microphone;
 * onExit clears the offer state and reacquires the microphone when it can.
 */
package com.ixtenix.gingersbirthday.gamelogic;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.animations.MasterPoseAnimation;
import com.ixtenix.gingersbirthday.animations.snack.RejectSnackAnimationInterface;
import com.ixtenix.gingersbirthday.animations.snack.SnackBurpAnimation;
import com.ixtenix.gingersbirthday.animations.snack.SnackEatAnimation;
import com.ixtenix.gingersbirthday.animations.snack.SnackFartAnimation;
import com.ixtenix.gingersbirthday.animations.snack.SnackIdleAnimation;
import com.ixtenix.gingersbirthday.animations.snack.SnackRejectAnimation;
import com.ixtenix.gingersbirthday.animations.snack.SnackRejectNoAnimation;
import com.ixtenix.gingersbirthday.db.SnackItem;
import com.ixtenix.gingersbirthday.db.SnackItem.SnackCategory;
import com.ixtenix.gingersbirthday.scene.SnackScene;
import com.ixtenix.talkingfriends.animations.IdleAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;
import com.ixtenix.util.Util;

import java.util.EnumMap;
import java.util.Random;

public class SnackState extends State {

    static final int MIN_FOOD_PACK = 4;

    private Main main;
    private UserProgress userProgress;
    private SnackScene scene;

    /**
     * Seeded from the clock, so the eat, reject and burp-or-fart choices differ between runs.
     */
    private Random rand = new Random(System.currentTimeMillis());
    /**
     * Three-slot ring of recent eat decisions, written by willEatSnack at lastSnacksIndex; true
     * means eaten.
     */
    private boolean[] lastSnacksEaten;
    private int lastSnacksIndex;
    private SnackItem lastSnackItem;
    private AnimatingThread snackOfferAnimation;

    private SnackEatAnimation snackEatAnimation;
    private boolean canEatLastOfferedSnack;

    /**
     * Frame the eat animation starts from. -1 (the initial value, and again after onExit) plays
     * the master pose instead, and -3 starts a SnackEatAnimation built with false.
     */
    private int lastMouthOpenIndex = -1;
    private int rejectSnackIndex;
    /**
     * Stays true until a mid-frame open-mouth has played its intro; eating or rejecting sets it
     * back, so the next open plays the intro again.
     */
    private boolean openMouthIntro = true;
    private boolean dropAboveMouth;

    private MasterPoseAnimation masterPoseAnimation;
    private RejectSnackAnimationInterface snackRejectAnimation;

    private long analyticsTimestamp;
    private int numOfSnacksEaten;

    /**
     * Categories eaten from during this visit. A missing key means none yet, which makes the next
     * snack of that category pass the category rule.
     */
    private EnumMap<SnackCategory, Boolean> eatenFromCategory;

    public SnackState(Main main) {
        this.main = main;
        userProgress = main.getUserProgress();
        scene = main.getSceneManager().getSnackScene();
    }

    @Override
    public void onEnter(Integer enterCode, State previousState) {
        super.onEnter(enterCode, previousState);

        Logger.debug("previousState" + previousState + " " + enterCode);
        // Passes true only when the state was entered with code -2.
        main.getSceneManager().onSnackStateEnter((enterCode.intValue() == -2));

        numOfSnacksEaten = 0;
        eatenFromCategory = new EnumMap<SnackCategory, Boolean>(SnackCategory.class);
        // Starting all true means there is no rejection history, so the two-of-three rule cannot
        // fire until two rejections are recorded.
        lastSnacksEaten = new boolean[] { true, true, true };

        Engine.getEngine().releaseMicrophone();
        main.getMainState().resetAnimations();
        resetAnalytics();
    }

    @Override
    public void onExit(Integer exitCode, State nextState) {
        super.onExit(exitCode, nextState);

        main.getSceneManager().onSnackStateExit();

        if (Engine.getEngine().acquireMicrophoneMaybe()) {
            Engine.getEngine().initListener();
        }

        lastSnackItem = null;
        snackOfferAnimation = null;
        canEatLastOfferedSnack = false;
        lastMouthOpenIndex = -1;
        rejectSnackIndex = -1;

        resetAnalytics();
    }

    @Override
    public State onAction(int actionType) {
        // The gestures listed below are swallowed and keep the state; any unlisted action returns
        // the main state and so leaves snack mode. Code -3 plays an idle animation.
        switch (actionType) {
            case -3:
                idle();
                return this;

            case GingersActions.POKE_BODY:
            case GingersActions.SWIPE_BODY:
            case GingersActions.SWIPE_HEAD:
            case GingersActions.SWIPE_RESET:
            case GingersActions.POKE_FLAGS:
            case GingersActions.VERTICAL_SWIPE:
            case GingersActions.OPEN_VIDEO_SHARING_BUTTON:
            case GingersActions.TOGGLE_RECORDING:
            case GingersActions.SWITCH_TO_SNACK_GAME:
                return this;

            case GingersActions.SNACK_BUTTON:
                return main.getMainState().snackButtonState();

            case GingersActions.OPEN_PURCHASE_SCREEN:
                return openPurcahseScreen();

            case GingersActions.OPEN_PURCHASE_SCREEN_FROM_BROKEN_PLATE:
                return openPurcahseScreenFromBrokenPlate();

            case GingersActions.EAT_SNACK:
                eatSnack();
                return this;

            case GingersActions.MOUTH_OPEN:
                openMouth();
                return this;

            case GingersActions.FINISH_SNACK_EAT:
                finishSnackEat();
                return this;

            case GingersActions.REJECT_SNACK:
                rejectSnack();
                return this;

            case GingersActions.BITE_IT:
                biteIt();
                return this;

            default:
                // Any other action leaves the snack state
                return main.getMainState();
        }
    }

    private void biteIt() {
        if (snackEatAnimation != null) {
            snackEatAnimation.biteIt();
        }
    }

    private void finishSnackEat() {
        Logger.debug("");

        // Once snacking progress reaches 100, a burp or a fart follows every time while progress
        // is at most 110, and otherwise half the time. For example, 105 always gets one and 150
        // gets one with 50% chance.
        if (userProgress.isEnoughSnacking() && (rand.nextInt(2) == 0 || userProgress.getSnackingProgress() <= 110)) {
            switch (rand.nextInt(2)) {
                case 0:
                    SnackBurpAnimation animation = new SnackBurpAnimation();
                    animation.playAnimation();
                    break;

                case 1:
                    SnackFartAnimation animation2 = new SnackFartAnimation();
                    animation2.playAnimation();
                    break;
            }
        }

        scene.finishedSnackEat();
    }

    private State openPurcahseScreen() {
        Logger.debug("");
        // A null from the main state means no screen was opened, so the snack state stays current.
        State state = main.getMainState().openPurchaseScreen();
        if (state != null) {
            return state;
        }
        return this;
    }

    private State openPurcahseScreenFromBrokenPlate() {
        Logger.debug("");

        // When offline the request is ignored and the state stays.
        if (!Util.isOnline(main)) {
            return this;
        }

        State state = main.getMainState().openPurchaseScreen();
        if (state != null) {
            return state;
        }
        return this;
    }

    private void openMouth() {
        Logger.debug("");
        // Acts when no eat animation is running, or when the running one is only holding the mouth
        // wide and its intro is over (&& binds tighter than ||).
        if ((!Util.isAnimationRunning(snackEatAnimation) || snackEatAnimation.isJustOpenWide()
                && !snackEatAnimation.isEatIntroRunning())) {
            if (lastMouthOpenIndex == -1) {
                masterPoseAnimation = new MasterPoseAnimation();
                masterPoseAnimation.playAnimation();

            } else if (lastMouthOpenIndex == -3) {
                snackEatAnimation = new SnackEatAnimation(false);
                snackEatAnimation.playAnimation();

            } else {
                snackEatAnimation = new SnackEatAnimation(true, openMouthIntro);
                snackEatAnimation.setFirstFrame(lastMouthOpenIndex);
                snackEatAnimation.playAnimation();

                // Later opens skip the intro until eatSnack or rejectSnack set the flag again.
                openMouthIntro = false;
            }
        }
    }

    private void rejectSnack() {

        if (!Util.isAnimationRunning(snackEatAnimation) || snackEatAnimation.isJustOpenWide()) {
            // Chooses by rejectSnackIndex: -2 plays the "no" animation, -1 plays the master pose,
            // and any other value plays a reject animation starting at that frame.
            if (rejectSnackIndex == -2) {
                snackRejectAnimation = new SnackRejectNoAnimation();
                ((SnackRejectNoAnimation) snackRejectAnimation).playAnimation();

            } else if (rejectSnackIndex == -1) {
                masterPoseAnimation = new MasterPoseAnimation();
                masterPoseAnimation.playAnimation();

            } else {
                snackRejectAnimation = new SnackRejectAnimation(true);
                snackRejectAnimation.setFirstFrame(rejectSnackIndex);
                ((SnackRejectAnimation) snackRejectAnimation).playAnimation();
            }

            if (!openMouthIntro) {
                openMouthIntro = true;
            }
        }

    }

    private void idle() {
        if (scene.getCurrentlyDraggedFood() == null) {
            (new SnackIdleAnimation()).playAnimation();
        }
    }

    public boolean willEatSnack() {
        // Throws IllegalArgumentException outside the state, and NullPointerException if
        // setLastSnackItem has not been called since the last exit.
        Preconditions.checkArgument(isEntered(), "Trying to eat snack, but not in snack state! ");
        Preconditions.checkNotNull(lastSnackItem, "lastSnackItem is null");

        // The rules are tried in order and the first match decides: a fishbowl is rejected, sweets
        // are rejected when full, the first snack of a category is eaten, a snack is eaten after
        // two recent rejections, and otherwise a coin flip decides.
        try {
            SnackCategory category = lastSnackItem.getSnackCategory();
            if (lastSnackItem.getName().equals("fishbowl")) {
                canEatLastOfferedSnack = false;
                Logger.debug("SNACK", lastSnackItem.getName() + " rejected");
                return canEatLastOfferedSnack;
            }

            // If Ginger is full on snacks, he always rejects sweets
            if (userProgress.isEnoughSnacking() && category == SnackCategory.SWEETS) {
                canEatLastOfferedSnack = false;
                Logger.debug("SNACK", "Ginger is full he rejects SWEETS in 100% ");
                return canEatLastOfferedSnack;
            }

            if (eatenFromCategory.get(category) == null) {
                canEatLastOfferedSnack = true;
                Logger.debug("SNACK", "Eating enabled, because has not eaten from category " + category);
                return canEatLastOfferedSnack;
            }

            // Ginger eats if he rejected at least two of the last three snacks
            if (hasNotEatenSnacksInAtleastTwoOutOfThreeLastTries()) {
                canEatLastOfferedSnack = true;
                Logger.debug("SNACK", "Eating enabled, because hasEatenSnacksInAtleastTwoOutOfThreeLastTries");
                return canEatLastOfferedSnack;
            }

            // If everything else is OK - let's do some luck
            if (rand.nextBoolean()) {
                canEatLastOfferedSnack = false;
                Logger.debug("SNACK", "Ginger rejects food in 50 %");
                return canEatLastOfferedSnack;
            }
            canEatLastOfferedSnack = true;
            Logger.debug("SNACK", "Eating enabled");
            return canEatLastOfferedSnack;
        } finally {
            // The history check above ran before this write, so it saw the three previous
            // decisions and not the current one.
            lastSnacksIndex = (lastSnacksIndex + 1) % lastSnacksEaten.length;
            // Assignment, not comparison: it stores the decision in the slot, and only an eaten
            // snack marks its category. Example: with the ring [true,true,true] and the index at
            // 0, two rejections write slots 1 and 2 to give [true,false,false], so the next snack
            // that passes the first two rules is eaten.
            if (lastSnacksEaten[lastSnacksIndex] = canEatLastOfferedSnack) {
                eatenFromCategory.put(lastSnackItem.getSnackCategory(), true);
            }
        }
    }

    /**
     * Counts the false slots and is true when at least two of the three stored decisions were
     * rejections.
     */
    private boolean hasNotEatenSnacksInAtleastTwoOutOfThreeLastTries() {
        boolean result = false;
        int sum = 0;
        for (int i = 0; i < lastSnacksEaten.length; i++) {
            if (!lastSnacksEaten[i]) {
                sum++;
            }
        }
        result = sum >= 2;
        return result;
    }

    public boolean isGingerWaitingToEat() {
        // Uses the same readiness test as rejectSnack. When the animation is busy it also
        // withdraws permission to eat the last offered snack, so isLastOfferedSnackEaten then
        // reports false.
        if ((!Util.isAnimationRunning(snackEatAnimation) || snackEatAnimation.isJustOpenWide())) {
            return true;
        } else {
            canEatLastOfferedSnack = false;
            return false;
        }
    }

    private void eatSnack() {
        // Needs a prior positive willEatSnack; otherwise the checkState below throws
        // IllegalStateException.
        Preconditions.checkArgument(isEntered(), "EatingSnack snack, but not in snack state! ");

        if (canEatLastOfferedSnack) {

            // A running eat animation, such as one holding the mouth open, is told to eat in place
            // rather than being replaced.
            if (Util.isAnimationRunning(snackEatAnimation)) {
                snackEatAnimation.eatSnack();
                snackEatAnimation.setDropAboveMouth(dropAboveMouth);
                // The drop-above-mouth hint is used by one eat and then cleared.
                dropAboveMouth = false;

            } else {

                snackEatAnimation = new SnackEatAnimation();
                snackEatAnimation.setDropAboveMouth(dropAboveMouth);
                dropAboveMouth = false;
                snackEatAnimation.playAnimation();
            }

            scene.startSnackEat();

            onSnackEat();

            if (!openMouthIntro) {
                openMouthIntro = true;
            }

        } else {
            Preconditions.checkState(false, "canEatLastOfferedSnack is: " + canEatLastOfferedSnack);
        }
    }

    private void onSnackEat() {
        numOfSnacksEaten++;
        // Progress is raised before the check. With 25 per snack from 0, the eats that reach 25,
        // 50, 75 and 100 notify the scene and may consume food, and the fifth eat, at 125, does
        // neither.
        userProgress.increaseSnackingProgress(25);
        if (userProgress.canConsumeFoodCurrency()) {
            scene.onSnackingProgressChange();
            if (!main.isFullVersion(false) && !main.getProgressPuzzleViewHelper().areAllPuzzlesUnlocked()) {
                main.getFoodManager().consumedFood(-1, true);
            }
        }
    }

    public void setLastSnackItem(SnackItem lastSnackItem) {
        this.lastSnackItem = lastSnackItem;
    }

    private void resetAnalytics() {
        analyticsTimestamp = System.currentTimeMillis();
    }

    @Override
    public ListenAnimationFactory getListenAnimationFactory() {
        return null;
    }

    @Override
    public SpeechAnimation getSpeechAnimation() {
        return null;
    }

    @Override
    public TalkAnimationFactory getTalkAnimationFactory() {
        return null;
    }

    @Override
    public AnimatingThread newIdleAnimation() {
        // Idle falls back to the masterPose animation.
        return new IdleAnimation(main.getStateManager(), this, "masterPose", 0);
    }

    @Override
    public boolean shouldListen() {
        return false;
    }

    /**
     * Reports the stored decision, which isGingerWaitingToEat may have cleared.
     */
    public boolean isLastOfferedSnackEaten() {
        return canEatLastOfferedSnack;
    }

    public void setMouthOpenIndex(int mouthOpenIndex) {
        lastMouthOpenIndex = mouthOpenIndex;
    }

    public void setRejectSnackIndex(int rejectSnackIndex) {
        this.rejectSnackIndex = rejectSnackIndex;
    }

    public void setCanEatLastOfferedSnack(boolean canEatLastOfferedSnack) {
        this.canEatLastOfferedSnack = canEatLastOfferedSnack;

    }

    public void setDropAboveMouth(boolean dropAboveMouth) {
        this.dropAboveMouth = dropAboveMouth;
    }

    public long getStateEnterTimeStamp() {
        // Time of the last onEnter or onExit, since both reset it.
        return analyticsTimestamp;
    }

}
