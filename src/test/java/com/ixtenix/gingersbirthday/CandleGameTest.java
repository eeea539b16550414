/*
 * Robolectric tests for the candle mini-game, run with native graphics so screenshots draw real
 * pixels. Each test starts the game through GameTestSupport, which waits until Ginger stands on
 * the home screen, then taps the candle game button, and the activity is destroyed afterwards. The
 * tests touch the candle holes on the cake view and wait, in real time, on engine frames, the
 * counter text, the user progress and the state manager, because the engine plays its animations
 * on its own thread.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.run;
import static com.ixtenix.gingersbirthday.GameTestSupport.tap;
import static com.ixtenix.gingersbirthday.GameTestSupport.touch;
import static com.ixtenix.gingersbirthday.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.engine.Engine;
import com.ixtenix.gingersbirthday.view.MainCakeView;
import com.ixtenix.gingersbirthdayfree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CandleGameTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Holds the game's views; while the candle game runs, its first child is the cake view.
     */
    private ViewGroup scene;

    @Before
    public void startGame() {
        controller = GameTestSupport.startGame();
        main = controller.get();
        scene = main.findViewById(R.id.scene);
        // Every test therefore begins inside the candle game, not on the home screen.
        tap(main.findViewById(R.id.candleGameButton));
    }

    @After
    public void endGame() {
        controller.destroy();
    }

    private MainCakeView cake() {
        // The cast fails with ClassCastException if the scene's first child is not the cake, as
        // after the game is closed.
        return (MainCakeView) scene.getChildAt(0);
    }

    private int counter() {
        // Throws NumberFormatException if the counter shows anything but a whole number.
        return Integer.parseInt(((TextView) main.findViewById(R.id.candleCounter)).getText().toString());
    }

    /** Touches each candle hole once, as a player tapping at the candles. */
    private void touchCandles() {
        MainCakeView cake = cake();
        // Children 1 to 5 of the cake view are taken as the five candle holes; child 0 is never
        // touched.
        for (int i = 1; i <= 5; i++) {
            View candle = cake.getChildAt(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) candle.getLayoutParams();
            // x is the cake's left edge plus the candle's left margin plus half its width, the
            // candle's middle in scene coordinates; for example left 100, margin 40 and width 60
            // give x = 170. y uses a quarter of the height, so the touch lands near the top of the
            // candle.
            float x = cake.getLeft() + params.leftMargin + candle.getWidth() / 2f;
            float y = cake.getTop() + params.topMargin + candle.getHeight() / 4f;
            // The events go to the scene, not the candle, so the scene's own touch handling has to
            // find the candle from x and y.
            touch(scene, MotionEvent.ACTION_DOWN, x, y);
            touch(scene, MotionEvent.ACTION_UP, x, y);
        }
    }

    @Test
    public void candleButtonShowsTheCakeGame() {
        assertSame(main.getCandleGameState(), main.getStateManager().getCurrentState());
        assertTrue(scene.getChildAt(0) instanceof MainCakeView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.candleCounter).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.whistleButton).getVisibility());
        // Waits up to five seconds for the engine's latest first frame to come from the
        // gingerCandleBlow/ images.
        waitFor("Ginger at the cake", 5000, () -> Engine.getEngine().getLastBmps().get(0).getPath().startsWith("gingerCandleBlow/"));
        run(1500);
        GameTestSupport.screenshot(main, "candle_game");
    }

    @Test
    public void blowingLitCandlesRaisesTheCounterAndAFullGameOpensAPuzzlePart() {
        // All candles are touched on each pass because the test does not know which one is lit;
        // this stops once the counter reads above zero.
        waitFor("a candle blown", 20000, () -> {
            touchCandles();
            return counter() > 0;
        });
        // Each counted candle is worth 20 progress points, so five candles give 100.
        assertEquals(20 * counter(), main.getUserProgress().getCandleGameProgress());

        waitFor("five candles blown", 40000, () -> {
            touchCandles();
            return main.getUserProgress().isCandleGameComplete();
        });
        // Once the game is complete, the first puzzle button and the candle game button show
        // animation drawables.
        assertTrue(((ImageView) main.findViewById(R.id.puzzleButton1)).getDrawable() instanceof AnimationDrawable);
        assertTrue(((ImageView) main.findViewById(R.id.candleGameButton)).getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void threeMissedCandlesEndTheGame() {
        // With no touches at all, the game must end on its own and return to the main state within
        // 40 seconds.
        waitFor("three misses and the home screen", 40000, () -> main.getStateManager().getCurrentState() == main.getMainState());
        assertEquals(0, main.getUserProgress().getCandleGameProgress());
        assertEquals(View.VISIBLE, main.findViewById(R.id.whistleButton).getVisibility());
    }

    @Test
    public void closeButtonBringsBackTheHomeScreen() {
        run(500);
        // Only ACTION_DOWN is sent, so the assertions that follow show the close button acts on
        // the press alone.
        touch(main.findViewById(R.id.candleGameCloseButton), MotionEvent.ACTION_DOWN, 5, 5);
        assertSame(main.getMainState(), main.getStateManager().getCurrentState());
        // Closing puts a view other than the cake at the front of the scene.
        assertTrue(scene.getChildAt(0) != null && !(scene.getChildAt(0) instanceof MainCakeView));
        assertEquals(View.VISIBLE, main.findViewById(R.id.candleGameButton).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.candleGameCloseButton).getVisibility());
    }
}
