/*
 * Runs a tap-the-candles minigame: a full-screen layout scales cake art to cover the screen,
 * slides the cake up, then pops candles out of five holes until the player misses three. startGame
 * builds the step clock and plays the intro; the intro's exit waits on a latch that the cake slide
 * or stopGame releases, and then it posts the clock to the UI handler. On every 40 ms step the
 * clock may start a candle and advance each candle view. Each candle's behaviour decides how a
 * touch or a timeout counts. Counted blows raise the pace and notify the state manager; the third
 * miss leads through quit to an exit request.
 */
package com.ixtenix.gingersbirthday.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.BitmapProxy;
import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.engine.sound.Sound;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.db.CandleItem;
import com.ixtenix.gingersbirthday.gamelogic.CandleGameState;
import com.ixtenix.gingersbirthday.gamelogic.GingersActions;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.animations.AuxAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class MainCakeView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Every step count below is a millisecond span divided by this, e.g. a 500 ms unitTime gives
     * 12 steps.
     */
    private static final int    delta           = 40;                   // 25 steps per second
    private static final float  ow              = 768;                  // source art image width
    private static final float  oh              = 1152;                 // source art image height
    private static final float  cakeTop         = 750;                  // source art px where candles start
    /**
     * Source-art y where the front layer of the cake is placed, mapped to the screen the same way
     * as cakeTop.
     */
    private static final float  cakeBottom      = 788;
    private static final int    oHeight         = 232;
    private static final int    oHalfW          = 80;
    /**
     * moveCandle adds 1/flameFactor to flame per step, so each flame frame stays up for three
     * steps.
     */
    private static final int    flameFactor     = 3;                    // flame speed down
    private static final int    nHoles          = 5;                    // num of candle/holes used on cake
    private static final int    nu              = 25;
    private static final int    nuFlame         = 10;

    /**
     * Per-hole source-art offsets: x from the view's left edge, and y relative to cakeTop
     * (negative, so it is above that line); setup scales both and takes 5 more off y.
     */
    private static final int[][] candleCoords   = {
            {85, 118 - 285}, {180, 127 - 285}, {308, 117 - 285}, {423, 129 - 285},
            {539, 121 - 285}
    };
    private static final String[]  candleNames    = {
            "candleNormal",
            "candleQuick",
            "candleDelayed",
            "candleEvil",
            "candleFat",
            "candleFirecracker",
            "candleIce",
            "candleOnOff",
            "candleSparkling",
            "candleTwin",
            "candleWild",
    };
    /**
     * Misses in the current game; each GameRunner resets it, and missed() calls quit() when it
     * reaches three.
     */
    private              int        nMissed        = 0;

    /**
     * One generator shared by candle choice, spawn timing and the random sound picks.
     */
    private static Random rnd = new Random();

    private              GameRunner            game;
    private              CandleImageView[]     candles;
    private              CakeSlider            cakeSlider;
    /**
     * Current pace in milliseconds. Candles read it in init to size their phases, GameRunner reads
     * it for the gap before the next candle, and incSpeed lowers it after counted blows, down to
     * minUnitTime.
     */
    private              int                   unitTime;
    private              int                   initUnitTime = 500;
    private              float                 scale;
    /**
     * startGame creates it with count 1; IntroAnimation.onExit waits on it before posting the
     * first step, and either the end of the cake slide or stopGame releases it.
     */
    private CountDownLatch           latch;
    /**
     * Set by quit() after the third miss; it stops new candles, touches and further misses.
     */
    private boolean                  quit;
    private boolean                  candlesDisabled;
    private List<CandleItem>              unlockedCandles;
    /**
     * Running total of counted blows, which drives incSpeed; GameRunner seeds it from puzzle
     * unlocks.
     */
    private int                           candlesDown;

    public MainCakeView(Context context) {
        super(context);

        // The view takes its own touches; onTouch hit-tests them against the candle views.
        setOnTouchListener(this);
    }

    /**
     * Reports a counted blow. It does nothing once candles are disabled or after the state manager
     * has left the candle game state, so a late blow cannot fire an action in another state.
     */
    private void blowCandleAction() {
        if (candlesDisabled) {
            return;
        }

        StateManager sm = ((Main)getContext()).getStateManager();
        CandleGameState candleState = ((Main)getContext()).getCandleGameState();

        if (sm.getCurrentState() == candleState) {
            ((Main)getContext()).getStateManager().fireAction(GingersActions.CANDLE_PRESSED);
        }
    }

    /**
     * The flag is set before exitGame so missed(), touched() and startCandle stop reacting while
     * the exit runs.
     */
    private void quit() {
        quit = true;
        exitGame();
    }

    /**
     * If the candle game counts as complete, Ginger claps with no callback, so the clap's exit
     * calls demandExit; new candles also stop and the counter animation starts. Otherwise the exit
     * is requested at once.
     */
    private void exitGame() {
        Main main = (Main) TalkingFriendsApplication.getMainActivity();
        if (main.getUserProgress().isCandleGameComplete()) {
            Engine.getEngine().playAnimation(new ClapAnimation());
            disableCandles();
            main.getSceneManager().getCandleGameScene().startCandleCounterAnimation();
        } else {
            demandExit();
        }
    }

    /**
     * Must run before the first layout pass, because onLayout uses the CakeSlider built at the
     * end. The children are added as cake back, five candle views, then cake front, so the front
     * image is drawn over the candles.
     */
    public void setup() {
        Main main = (Main) TalkingFriendsApplication.getMainActivity();

        unlockedCandles = main.getGingersItemsManager().unlockedCandles;

        int sw = main.metrics.widthPixels;
        int sh = main.metrics.heightPixels;
        float iw = main.imgWidth;
        float ih = main.imgHeight;
        float marginX = 0;
        float marginY = 0;

        // set size
        float screenRatio = sw / (float) sh;
        float imageRatio = iw / ih;
        // fit
        if (screenRatio < imageRatio) {
            // bleeding horizontally
            scale = sh / ih;
            float bleed = (scale * iw) - sw;
            marginX = -(int) (bleed / 2);
        } else {
            // bleeding vertically
            scale = sw / iw;
            float bleed = (scale * ih) - sh;
            marginY = -(int) (bleed / 2);
        }

        LayoutParams rlp = new RelativeLayout.LayoutParams(
                (int)(iw * scale), (int)(ih * scale));

        // Both opposite margins get the same negative value, so the overflow is split evenly on
        // the two sides.
        rlp.leftMargin = (int)marginX;
        rlp.rightMargin = (int)marginX;
        rlp.topMargin = (int)marginY;
        rlp.bottomMargin = (int)marginY;

        setLayoutParams(rlp);

        // A missing or unreadable asset is rethrown unchecked, so setup fails instead of building
        // a cake without its image.
        BitmapProxy cake = new BitmapProxy("candlegame/cake.png");
        Bitmap cakeBitmap = null;
        try {
            cakeBitmap = cake.loadBitmap(TalkingFriendsApplication.getMainActivity());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        ImageView imageView = new ImageView(main);
        // With ScaleType.MATRIX the bitmap is drawn through this matrix, so the scale here must
        // match the view size set in the layout params below.
        Matrix mat = new Matrix();
        mat.preScale(scale, scale);
        imageView.setImageMatrix(mat);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        // Maps source-art y values (art 1152 px high) onto the loaded image height; with imgHeight
        // 1152 it is 1 and only scale applies.
        float by = main.imgHeight / oh;
        LayoutParams lp = new LayoutParams(
                (int)(cakeBitmap.getWidth() * scale),
                (int)(cakeBitmap.getHeight() * scale));
        lp.topMargin = (int)(by * cakeTop * scale);

        imageView.setLayoutParams(lp);
        imageView.setImageBitmap(cakeBitmap);
        addView(imageView);
        // Stays hidden until the cake slide first positions it and makes it visible.
        imageView.setVisibility(INVISIBLE);


        // One view per hole; a view gets images and a size only when a candle is first started in
        // it.
        candles = new CandleImageView[nHoles];
        for (int ii = 0; ii < nHoles; ++ii) {
            float x = by * candleCoords[ii][0] * scale;
            float y = by * (candleCoords[ii][1] - 5) * scale;

            CandleImageView civ = new CandleImageView(main, x, y, ii);
            addView(civ);
            candles[ii] = civ;
        }

        // The front layer sits lower than the back, at cakeBottom, and is drawn over the candle
        // views added above.
        BitmapProxy front = new BitmapProxy("candlegame/cake_front.png");
        Bitmap frontBitmap = null;
        try {
            frontBitmap = front.loadBitmap(TalkingFriendsApplication.getMainActivity());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        ImageView frontView = new ImageView(main);
        Matrix matf = new Matrix();
        matf.preScale(scale, scale);
        frontView.setImageMatrix(matf);
        frontView.setScaleType(ImageView.ScaleType.MATRIX);

        LayoutParams flp = new LayoutParams(
                (int)(frontBitmap.getWidth() * scale),
                (int)(frontBitmap.getHeight() * scale));

        flp.topMargin = (int)(by * cakeBottom * scale);

        frontView.setLayoutParams(flp);
        frontView.setImageBitmap(frontBitmap);
        addView(frontView);
        frontView.setVisibility(INVISIBLE);

        cakeSlider = new CakeSlider(imageView, frontView, scale, ih);
    }

    /**
     * Only the first layout starts the slide, since bringUpTheCake ignores later calls; bottom is
     * this view's bottom edge in its parent.
     */
    @Override
    public void onLayout(boolean changed, int left,
                         int top, int right,
                         int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        cakeSlider.bringUpTheCake(bottom);
    }

    /**
     * A fresh latch is created per game before the runner, because the runner's constructor starts
     * the intro whose exit waits on it.
     */
    public void startGame() {
        latch = new CountDownLatch(1);
        game = new GameRunner();
    }

    /**
     * Needs startGame first. The stop flag makes the next posted run return without re-posting,
     * and countDown frees an intro still waiting, which then posts the stopped runner once.
     */
    public void stopGame() {
        game.stop();
        latch.countDown();
    }

    public void cleanup() { }

    /**
     * Ginger claps (when the game is complete), then the callback runs instead of the exit.
     */
    public void clapThenExecute(Runnable callback) {
        Engine.getEngine().playAnimation(new ClapAnimation(callback));
    }

    /**
     * The check runs on the UI thread and fires only while the candle game state is current, so
     * repeated requests after the state has changed do nothing.
     */
    public void demandExit() {
        ((Main) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StateManager sm = ((Main)getContext()).getStateManager();
                CandleGameState candleState = ((Main)getContext()).getCandleGameState();

                if (sm.getCurrentState() == candleState) {
                    ((Main)getContext()).getStateManager().fireAction(GingersActions.EXIT_CANDLE_GAME);
                }
            }
        });
    }

    /**
     * Moves the cake back and front layers from the view's bottom edge up to their setup positions
     * over 400 ms on a worker thread, then releases the game latch.
     */
    private class CakeSlider {

        ImageView cakeTopView;
        ImageView cakeBottomView;
        float ih;
        float scale;
        /**
         * Guards against starting a second slide on later layout passes.
         */
        boolean started;

        CakeSlider(ImageView timv, ImageView bimv,
                   float s, float h) {
            cakeTopView = timv;
            cakeBottomView = bimv;
            scale = s;
            ih = h;
        }

        void bringUpTheCake(final int bottom) {
            if (started) {
                return;
            }
            started = true;
            Thread runr = new Thread() {
                public void run() {
                    // Handshake with the UI thread: the worker holds mon while posting, so the
                    // runnable's notify cannot run until wait has released the monitor. Each frame
                    // is therefore applied before the next one is computed.
                    final Object mon = new Object();
                    final RelativeLayout.LayoutParams toplp
                            = (RelativeLayout.LayoutParams) cakeTopView.getLayoutParams();
                    final RelativeLayout.LayoutParams botlp
                            = (RelativeLayout.LayoutParams) cakeBottomView.getLayoutParams();
                    final int tmarg = toplp.topMargin;
                    final int bmarg = botlp.topMargin;
                    // E.g. bottom 1280 and tmarg 833 give dist 447; at 200 ms the top margin is
                    // 1280 - 223 = 1057, and it reaches 833 at 400 ms.
                    float dist = (bottom - tmarg);
                    long st = System.currentTimeMillis();
                    while (true) {
                        synchronized (mon) {
                            long et = System.currentTimeMillis();
                            if (et < st + 400) { // 400 == 10 steps at 25fps
                                toplp.topMargin = bottom - (int) (((et - st) / 400f * dist));
                                // The front keeps its setup offset (bmarg - tmarg) from the back,
                                // so both layers move as one.
                                botlp.topMargin = (bottom - (int) (((et - st) / 400f * dist)))
                                        + (bmarg - tmarg);
                                ((Main) getContext()).runOnUiThread(new Runnable() {
                                    public void run() {
                                        cakeTopView.setLayoutParams(toplp);
                                        cakeBottomView.setLayoutParams(botlp);
                                        cakeBottomView.setVisibility(VISIBLE);
                                        cakeTopView.setVisibility(VISIBLE);

                                        synchronized (mon) {
                                            mon.notify();
                                        }
                                    }
                                });
                                try {
                                    // Interrupts are ignored; the loop recomputes from the clock
                                    // and carries on.
                                    mon.wait();
                                } catch (InterruptedException e) {
                                }
                                // time spent on this frame
                                long diff = System.currentTimeMillis() - et;
                                // Sleeps off the rest of a 40 ms frame; a frame that took longer
                                // goes straight on.
                                if (diff < 40) {
                                    try {
                                        Thread.sleep(40 - diff);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                    }

                    // The last frame stops short of 400 ms, so the exact setup margins are
                    // restored here.
                    toplp.topMargin = tmarg;
                    botlp.topMargin = bmarg;
                    ((Main) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            cakeTopView.setLayoutParams(toplp);
                            cakeBottomView.setLayoutParams(botlp);
                        }
                    });
                    // Lets the intro start the game; this assumes startGame has already created
                    // the latch.
                    latch.countDown();
                }
            };
            runr.start();
        }
    }

    /**
     * Stops new candles and misses; candles already up still animate and can be blown, but
     * blowCandleAction reports nothing.
     */
    public void disableCandles() {
        candlesDisabled = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
        int pointerId;
        int idx;
        // Only new pointers count. Returning true for ACTION_DOWN is what keeps the rest of the
        // gesture, including ACTION_POINTER_DOWN for extra fingers, coming to this view.
        if (evt.getActionMasked() == MotionEvent.ACTION_DOWN) {
            idx = 0;
            pointerId = evt.getPointerId(idx);
        } else if (evt.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            idx = evt.getActionIndex();
            pointerId = evt.getPointerId(idx);
        } else {
            return true;
        }

        if (idx >= evt.getPointerCount() || pointerId < 0) {
            return true;
        }

        int x = (int) evt.getX(idx);
        int y = (int) evt.getY(idx);

        // Margins give each candle's position in this view's coordinates, the same frame as the
        // event's x and y; every candle whose box holds the point gets touched.
        for (CandleImageView civ : candles) {
            RelativeLayout.LayoutParams clp
                    = (RelativeLayout.LayoutParams) civ.getLayoutParams();
            int cx = clp.leftMargin;
            int cy = clp.topMargin;
            int cw = civ.getWidth();
            int ch = civ.getHeight();

            if (x >= cx && x < cx + cw
                    && y >= cy && y < cy + ch) {
                civ.touched();
            }
        }
        return true;
    }

    /**
     * Game clock posted on the UI handler. Each run turns elapsed time into a step, may start a
     * candle, advances every candle and re-posts itself for the next step boundary.
     */
    private class GameRunner
            implements Runnable {

        boolean stop;
        /**
         * Taken when startGame builds the runner, so the intro and the cake slide count as elapsed
         * time and the first run already has a large step number.
         */
        long start = System.currentTimeMillis();
        int currStep;
        int nextCandleStep;
        IntroAnimation anim;

        GameRunner() {
            unitTime = initUnitTime;
            Main main = (Main) TalkingFriendsApplication.getMainActivity();
            // Only matters after the first counted blow, since unitTime is reset here and only
            // incSpeed reads candlesDown; it is capped at 10, the value used when all puzzles are
            // unlocked.
            candlesDown = main.getProgressPuzzleViewHelper().getNumOfPuzzleUnlocks();
            if (main.getProgressPuzzleViewHelper().areAllPuzzlesUnlocked()) {
                // Start at hard level, when all puzzles are unlocked.
                candlesDown = 10;
            }
            if (candlesDown > 10) {
                candlesDown = 10;
            }
            anim = new IntroAnimation();
            anim.playAnimation();
            nMissed = 0;
            quit = false;
        }

        /**
         * A candle may start only at or after nextCandleStep; term and each init push that step
         * forward.
         */
        void startCandle(int step) {
            if (quit) return;
            if (candlesDisabled) return;
            if (step < nextCandleStep) return;

            List<CandleImageView> avail = new ArrayList<CandleImageView>(nHoles);
            for (CandleImageView civ : candles) {
                if (!civ.active) {
                    avail.add(civ);
                }
            }
            if (avail.size() == 0) {
                return;
            }
            // just to discourage 5 on
            if (rnd.nextInt(nHoles) < (nHoles - avail.size())) {
                return;
            }
            // which one, if any, to start
            avail.get(rnd.nextInt(avail.size())).init(getNextCandle());
            Engine.getEngine().playAuxAnimation(new CandlePopupAnimation());
        }

        /**
         * unlockedCandles must be non-empty, since Random.nextInt(0) throws.
         */
        String getNextCandle() {
            int nextIndex = rnd.nextInt(unlockedCandles.size());
            CandleItem item = unlockedCandles.get(nextIndex);
            return item.getName();
        }

        /**
         * E.g. unitTime 500 gives 500*6/40 = 75 steps times a factor in [0.1, 1), so 7 to 74 steps
         * beyond currStep + width.
         */
        void setNextCandleStep(int width) {
            nextCandleStep = currStep + width
                    + (int) (((unitTime * 6.0f / delta)
                    * (rnd.nextFloat() * 0.9f + 0.1f)));
        }

        void stop() {
            stop = true;
        }

        /**
         * Once stopped, a run returns without re-posting, which ends the chain of posts.
         */
        public void run() {
            if (stop) {
                return;
            }
            currStep = (int) ((System.currentTimeMillis() - start) / delta);
            startCandle(currStep);
            for (CandleImageView civ : candles) {
                civ.cycle(currStep);
            }
            // now wait for next step
            long st = System.currentTimeMillis();
            // Re-posts for the next 40 ms boundary: at 1010 ms elapsed on step 25 the delay is
            // 26*40 - 1010 = 30 ms. If the work ran past the boundary, it posts with no delay.
            int candleStep = (int) ((st - start) / delta);
            long noww;
            if (candleStep != currStep) {
                // already late for the next step
                noww = 0;
            } else {
                noww = (candleStep + 1) * delta - (st - start);
            }
            ((Main) TalkingFriendsApplication.getMainActivity())
                    .getUiHandler().postDelayed(this, noww);
        }
    }

    /**
     * Plays at top priority. Its exit blocks until the latch opens and then posts the first game
     * step.
     */
    private class IntroAnimation extends SimpleAnimation {
        IntroAnimation() {
            setActionPriority(Integer.MAX_VALUE);
        }

        public void onEntry() {
            super.onEntry();
            loadImageDir("gingerCandleBlow");
            addImages(0, 3);
            addImage(3);
            getAnimationElt(0).setSound("candleBreathIn02");
        }

        public void onExit() {
            super.onExit();
            Main home = (Main)TalkingFriendsApplication.getMainActivity();
            try {
                latch.await();
            } catch (InterruptedException e) {
            }
            home.getUiHandler().post(game);
        }

    }

    /**
     * Plays at top priority. With no callback its exit requests the game exit; with one, the
     * callback runs instead.
     */
    public class ClapAnimation extends SimpleAnimation {
        private Runnable          callback;

        ClapAnimation() {
            this(null);
        }

        ClapAnimation(Runnable cb) {
            callback = cb;
            setActionPriority(Integer.MAX_VALUE);
        }

        public void onEntry() {
            super.onEntry();

            Main main = (Main) TalkingFriendsApplication.getMainActivity();
            // Loads no frames unless the candle game counts as complete.
            if (!main.getUserProgress()
                    .isCandleGameComplete()) {
                return;
            }

            String[] sa = new String[]{
                    "candleBlowHandClap01",
                    "candleBlowHandClap02",
                    "candleBlowHandClap07",
                    "candleBlowHandClap08"
            };

            loadImageDir("gingerCandleBlow");
            addImages(15, Integer.MAX_VALUE);
            getAnimationElt(0).setSound(sa[rnd.nextInt(sa.length)]);
        }

        public void onExit() {
            super.onExit();
            if (callback == null) {
                demandExit();
            } else {
                callback.run();
            }
        }
    }

    /**
     * Short idle animation from frames 4 and 5 of the candle-blow images.
     */
    public static class CakeLookLeftAnimation extends SimpleAnimation {

        public void onEntry() {
            super.onEntry();
            loadImageDir("gingerCandleBlow");
            addImage(4);
            addImageNTimes(5, 5);
            addImage(4);
        }
    }

    /**
     * The same pattern as the look-left animation, using frames 7 and 8.
     */
    public static class CakeLookRightAnimation extends SimpleAnimation {

        public void onEntry() {
            super.onEntry();
            loadImageDir("gingerCandleBlow");
            addImage(7);
            addImageNTimes(8, 5);
            addImage(7);
        }
    }

    /**
     * Shows frame 6 once.
     */
    public static class CakeBlinkAnimation extends SimpleAnimation {

        public void onEntry() {
            super.onEntry();
            loadImageDir("gingerCandleBlow");
            addImage(6);
        }
    }

    /**
     * Plays one of five random sounds when a candle pops up.
     */
    public static class CandlePopupAnimation extends AuxAnimation {
        private static String[] sounds = {
                "gameMove11",
                "gameMove12",
                "gameMove13",
                "gameMove14",
                "gameMove15",
        };
        private Sound sound;

        public void onEntry() {
            super.onEntry();
            sound = Engine.getEngine().wavSounds.getSound(
                    sounds[rnd.nextInt(sounds.length)]);
            sound.setStopDelay(500);
            playSound(sound);
        }
    }

    /**
     * Plays the miss sound that missed() picks.
     */
    public static class CandleMissAnimation extends AuxAnimation {
        private Sound sound;
        private String soundName;

        CandleMissAnimation(String n) {
            soundName = n;
        }

        public void onEntry() {
            super.onEntry();
            sound = Engine.getEngine().wavSounds.getSound(soundName);
            sound.setStopDelay(500);
            playSound(sound);
        }
    }

    /**
     * pos is a side index 0 to 2: frame pos*2+9 is shown four times and then pos*2+10, so side 0
     * uses 9/10, side 1 uses 11/12 and side 2 uses 13/14.
     */
    public static class CandleBlowAnimation extends SimpleAnimation {
        private static String[] sounds = {
                "candleBlow01",
                "candleBlow02",
                "candleBlow03",
                "candleBlow04",
                "candleBlow05",
        };
        private int pos;

        CandleBlowAnimation(int p) {
            pos = p;
        }

        public void onEntry() {
            super.onEntry();
            loadImageDir("gingerCandleBlow");
            addImageNTimes(pos * 2 + 9, 4);
            addImage(pos * 2 + 10);
            getAnimationElt(0).setSound(sounds[rnd.nextInt(sounds.length)]);
        }
    }

    /**
     * Per-candle rules. douse returns true when a touch counts and the candle should skip ahead in
     * its timeline; finish runs from term.
     */
    private interface Behaviour {
        public Bitmap getFlameBitmap();
        public void step();
        public void finish();
        public boolean douse();
        public void adjPrevStep(int adj);
    }

    /**
     * One hole on the cake. A candle's life is counted in steps from its first cycle: it rises
     * until partOne, stands until partTwo, sinks until partThree, then term() runs. height is how
     * far the candle sits below its top position, in unscaled pixels.
     */
    private class CandleImageView
            extends ImageView {

        private static final int nImages        = 6;
        private static final int minUnitTime    = 75;
        private static final float  candleGameNorm  = 10.0f;
        /**
         * Lower bound for the standing phase before it is converted to steps.
         */
        private static final int minPartTwoMillis = 1000;

        private int pos;
        private Behaviour behaviour;

        private int partOne;
        private int partTwo;
        private int partThree;
        private int height;

        private int heightStep;
        private int heightGoal;
        private int firstStep;
        private int currStep;
        private float flame;
        private int touched;
        private boolean active;

        private float imageWidth;
        private float imageHeight;

        private Bitmap[] images;
        private float x;
        private float y;

        CandleImageView(Context context, float x, float y, int pos) {
            super(context);
            this.x = x;
            this.y = y;
            this.pos = pos;

            Matrix mat = new Matrix();
            mat.preScale(scale, scale);
            setImageMatrix(mat);
            setScaleType(ImageView.ScaleType.MATRIX);
        }

        /**
         * Loads the six frames <name>0001.png to <name>0006.png. Size and left margin are set only
         * for this view's first candle; later candles reuse that size.
         */
        void setupCandle(String name) {
            images = new Bitmap[nImages];
            for (int inum = 0; inum < nImages; inum++) {
                String fileName = String.format(Locale.US, "candlegame/%s%04d.png",
                        name, inum + 1);
                BitmapProxy bm = new BitmapProxy(fileName);

                try {
                    images[inum] = bm.loadBitmap(TalkingFriendsApplication.getMainActivity());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            if (imageWidth == 0) {
                imageWidth = images[0].getWidth();
                imageHeight = images[0].getHeight();

                LayoutParams rlp = new RelativeLayout.LayoutParams(
                        (int)(imageWidth * scale),
                        (int)(imageHeight * scale));

                float by = ((Main) TalkingFriendsApplication
                        .getMainActivity()).imgHeight / oh;
                rlp.topMargin = Math.round(by * cakeTop * scale + y
                        + (height * scale));
                rlp.leftMargin = Math.round(x);

                setLayoutParams(rlp);
            }
        }

        /**
         * Until touched, the behaviour picks the flame frame. After a blow, flame starts at 4, so
         * frames 4 and 5 each show for three steps and then frame 5 stays up.
         */
        private void moveCandle() {
            LayoutParams rlp = (LayoutParams) getLayoutParams();
            if (touched == 0) {
                setImageBitmap(behaviour.getFlameBitmap());
            } else {
                int quart = (int) flame;
                if (quart <= 5) {
                    setImageBitmap(images[quart]);
                }
            }
            flame += (1f / flameFactor);
            float by = ((Main) TalkingFriendsApplication.getMainActivity())
                    .imgHeight / oh;

            // Recomputed each step from height, so a height of 0 shows the candle at its top and
            // the full height sinks it by one image height.
            rlp.topMargin = Math.round(by * cakeTop * scale + y
                    + (height * scale));
            requestLayout();
        }

        /**
         * E.g. unitTime 500 gives partOne 12, a standing phase of max(5000, 1000)/40 = 125 so
         * partTwo 137, and partThree 149; with a 120 px image, heightStep is 10 and height starts
         * at 120.
         */
        void init(String name) {
            setupCandle(name);
            partOne = (unitTime * 1) / delta;
            partTwo = (unitTime * 10);
            partTwo = partTwo > minPartTwoMillis ? partTwo : minPartTwoMillis;
            partTwo = partTwo / delta;
            partTwo += partOne;

            int delay = 0;
            if ("candleDelayed".equals(name)) {
                // start later
                delay = (int)((rnd.nextFloat() * minPartTwoMillis + minPartTwoMillis / 2));
                delay = delay / delta;
                partTwo += delay;
            }

            partThree = partTwo + (unitTime * 1) / delta;
            // Integer division, so height starts at a multiple of heightStep that can be a little
            // under imageHeight.
            heightStep = (int) ((imageHeight / partOne));
            height = heightStep * partOne;
            heightGoal = 0;

            firstStep = 0;
            active = true;
            touched = 0;
            flame = 0;

            // The next candle may start only after this one's rise plus a random gap.
            game.setNextCandleStep(partOne);

            if ("candleQuick".equals(name)) {
                behaviour = new QuickBehaviour();
            } else if ("candleEvil".equals(name)) {
                behaviour = new EvilBehaviour();
            } else if ("candleFat".equals(name)
                    || "candleTwin".equals(name)) {
                behaviour = new DoubleBehaviour();
            } else if ("candleFirecracker".equals(name)) {
                behaviour = new FireCrackerBehaviour();
            } else if ("candleDelayed".equals(name)) {
                behaviour = new DelayedBehaviour(delay);
            } else {
                behaviour = new DefaultBehaviour();
            }
        }

        /**
         * Ends the candle: the next spawn is scheduled, finish may count a miss, the candle drops
         * to full depth and the view goes idle.
         */
        void term() {
            game.setNextCandleStep(0);
            behaviour.finish();
            height = heightStep * partOne;
            moveCandle();
            active = false;
        }

        /**
         * The first cycle records the global step, so currStep counts from this candle's start;
         * touched() shifts firstStep to jump the timeline.
         */
        void cycle(final int step) {
            if (!active) {
                return;
            }
            if (firstStep == 0) {
                firstStep = step;
            }
            currStep = step - firstStep;

            behaviour.step();
            moveCandle();
        }

        /**
         * Needs two blows. The first only pushes the candle a quarter down and returns false; if
         * no second blow comes within partOne*4 steps (48 at partOne 12), the count resets and the
         * candle rises again.
         */
        private class DoubleBehaviour extends DefaultBehaviour {
            int lastTouch;
            int nTouches;

            @Override
            public synchronized void step() {
                super.step();
                if (nTouches == 1 && currStep > lastTouch + partOne * 4) {
                    nTouches--;
                    // restore a bit of flame
                    heightGoal = 0;
                }
            }

            @Override
            public synchronized boolean douse() {
                nTouches++;
                if (nTouches > 1) {
                    return super.douse();
                } else {
                    lastTouch = currStep;
                    int ang;
                    // Holes 0–1 map to side 0, hole 2 to side 1 and holes 3–4 to side 2 of the
                    // blow animation.
                    if (pos < 2) {
                        ang = 0;
                    } else if (pos < 3) {
                        ang = 1;
                    } else {
                        ang = 2;
                    }
                    // doubles need some particular cheering
                    new CandleBlowAnimation(ang).playAnimation();
                    heightGoal = (heightStep * partOne) / 4;
                    return false;
                }
            }
        }

        /**
         * Stands only d steps (at least 20, i.e. 800 ms) before the timeline jumps to partTwo,
         * even when untouched; e.g. unitTime 500 gives d = 25 instead of a 125-step standing
         * phase.
         */
        private class QuickBehaviour extends DefaultBehaviour {
            int d = (unitTime * 2) / delta;

            QuickBehaviour() {
                if (d < 20) {
                    d = 20;    // just in case
                }
            }

            @Override
            public void step() {
                super.step();
                if (currStep >= partOne + d
                        && currStep < partTwo) {
                    // ensure we're done here even if missed it
                    firstStep -= (partTwo - currStep);
                    // firstStep and prevStep move by the same amount so the next dStep stays 1
                    // rather than the size of the jump.
                    adjPrevStep(partTwo - currStep);
                }
            }
        }

        /**
         * lightUpStep is in this candle's steps; before it the view shows the last of the six
         * frames and touches do nothing.
         */
        private class DelayedBehaviour extends DefaultBehaviour {
            int lightUpStep;

            DelayedBehaviour(int ll) {
                lightUpStep = ll;
            }

            @Override
            public Bitmap getFlameBitmap() {
                if (currStep < lightUpStep) {
                    return images[nImages - 1];
                } else {
                    return super.getFlameBitmap();
                }
            }

            @Override
            public synchronized boolean douse() {
                if (currStep < lightUpStep) {
                    return false;
                } else {
                    return super.douse();
                }
            }
        }

        /**
         * After a blow, it sinks one extra heightStep per step on top of the normal sinking and is
         * ended by term() on the fourth step.
         */
        private class FireCrackerBehaviour extends DefaultBehaviour {
            int nSteps;

            @Override
            public void step() {
                super.step();
                if (touched == 0) {
                    return;
                }
                if (nSteps == -1) {
                    return;
                }
                nSteps++;
                if (nSteps > 3) {
                    term();
                } else {
                    if (active) {
                        height -= heightStep * dStep;
                        if (height < 0) {
                            height = 0;
                        }
                    }
                }
            }
        }

        /**
         * Blowing it counts as a miss and, with hit false, adds no blow, speed or state action;
         * letting it burn out costs nothing, since finish is empty.
         */
        private class EvilBehaviour extends DefaultBehaviour {
            @Override
            public boolean douse() {
                hit = false;
                missed();
                return super.douse();
            }

            @Override
            public void finish() {

            }
        }


        /**
         * Base timeline: move toward heightGoal while rising or standing, then sink back, and at
         * partThree call term.
         */
        private class DefaultBehaviour implements Behaviour {
            private static final int maxMisses = 3;
            int prevStep;
            int dStep;
            boolean hit = true;

            @Override
            public Bitmap getFlameBitmap() {
                // flame grows 1/3 per step, so frames 0, 1 and 2 each last three steps and repeat.
                return images[(((int) flame % 3))];
            }

            @Override
            public void adjPrevStep(int adj) {
                prevStep += adj;
            }

            @Override
            public void step() {
                // Steps since the last call, so a late or skipped cycle moves the candle by as
                // many heightSteps.
                dStep = currStep - prevStep;
                // The rising and standing phases share the same rule: move toward heightGoal (0
                // unless a double candle was blown once), clamped at both ends.
                if (currStep < partOne) {
                    if (height <= heightGoal) {
                        height += heightStep * dStep;
                        if (height > heightGoal) {
                            height = heightGoal;
                        }
                    } else {
                        height -= heightStep * dStep;
                        if (height < 0) {
                            height = 0;
                        }
                    }
                } else if (currStep < partTwo) {
                    if (height <= heightGoal) {
                        height += heightStep * dStep;
                        if (height > heightGoal) {
                            height = heightGoal;
                        }
                    } else {
                        height -= heightStep * dStep;
                        if (height < 0) {
                            height = 0;
                        }
                    }
                } else if (currStep < partThree) {
                    // Sinks back to the full starting depth, never past it.
                    height += heightStep * dStep;
                    if (height > heightStep * partOne) {
                        height = heightStep * partOne;
                    }
                } else {
                    term();
                }
                // Must follow the phase work, since the next dStep is measured from here.
                prevStep = currStep;
            }

            @Override
            public void finish() {
                // A candle that reaches term without being blown counts as a miss.
                if (touched == 0) {
                    missed();
                }
            }

            @Override
            public boolean douse() {
                // touched is raised first, so touched() rejects any later touch on this candle.
                ++touched;
                flame = 4;
                int ang;
                if (pos < 2) {
                    ang = 0;
                } else if (pos < 3) {
                    ang = 1;
                } else {
                    ang = 2;
                }
                new CandleBlowAnimation(ang).playAnimation();

                if (hit) {
                    blowCandleAction();
                    ++candlesDown;
                    incSpeed();
                }
                return true;
            }

            /**
             * Does nothing after quit or once candles are disabled, so misses stop counting as
             * soon as the game is ending.
             */
            protected void missed() {
                if (quit) {
                    return; // ease up
                }
                if (candlesDisabled) {
                    return;
                }
                // missed
                Engine.getEngine().playAuxAnimation(
                        new CandleMissAnimation(
                                ((nMissed + 1) < maxMisses)
                                        ? "wrong1" : "MegaWrong1"));

                if (++nMissed == maxMisses) {
                    quit();
                }
            }
        }

        /**
         * E.g. candlesDown 0 gives 1/0.8 - 0.2 = 1.05, clamped to 500; 1 gives ≈0.976 → 488; 10
         * gives ≈0.569 → 284; at about 41 the pace reaches the 75 ms floor.
         */
        private void incSpeed() {
            float inc = 1 / (0.8f + (candlesDown / candleGameNorm)
                    * 0.5f) - 0.2f;
            unitTime = (int) (initUnitTime * inc);
            if (unitTime > initUnitTime) {
                unitTime = initUnitTime;
            } else if (unitTime < minUnitTime) {
                unitTime = minUnitTime;
            }
        }

        void touched() {
            if (touched > 0) {
                return; // only blow out once
            }

            if (quit) {
                return; // ease up
            }
            if (!active) {
                return;
            }
            if (currStep < partOne) {
                if (behaviour.douse()) {
                    // Jumps to partTwo + partOne - currStep, mirroring the rise: a candle blown
                    // after k of its partOne rising steps has k sinking steps left, so it goes
                    // down from where it stopped.
                    firstStep -= (partTwo + partOne - currStep * 2);
                    behaviour.adjPrevStep(partTwo + partOne - currStep * 2);
                }
            } else if (currStep < partTwo) {
                if (behaviour.douse()) {
                    // Jumps straight to partTwo, so the candle starts sinking on the next step.
                    firstStep -= (partTwo - currStep);
                    behaviour.adjPrevStep(partTwo - currStep);
                }
            } else if (currStep < partThree) {
                // While sinking, a blow still counts but the timeline is left alone.
                behaviour.douse();
            }
        }
    }
}
