/*
 * Robolectric tests of the game's ads against the stub server: the splash ad and its fallback when
 * the server is down, the home banner and where it leaves the touch zones, an interstitial shown
 * over the engine, and a video that gives snacks. Each test resets the ad SDK's statics by
 * reflection and starts either from the splash or through startGame(). The tests poll with waitFor
 * because ads load on background threads, and end() destroys whichever activity the test stored in
 * controller.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.run;
import static com.ixtenix.gingersbirthday.GameTestSupport.shown;
import static com.ixtenix.gingersbirthday.GameTestSupport.tap;
import static com.ixtenix.gingersbirthday.GameTestSupport.touch;
import static com.ixtenix.gingersbirthday.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenix.engine.Engine;
import com.ixtenix.gingersbirthday.animations.touch.PokeHeadAnimation;
import com.ixtenix.gingersbirthdayfree.R;
import com.jk.inventory.activity.JKActivity;
import com.jk.inventory.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    /**
     * The activity each test drives; end() destroys it, so every test must set it.
     */
    private ActivityController<? extends Activity> controller;

    /**
     * The ad SDK keeps its state in statics, which outlive a test; every test starts as a new
     * install of the app does.
     */
    @Before
    public void newInstall() throws Exception {
        set(Class.forName("com.jk.inventory.network.NetManager"), null, "mNetManager", null);
        set(Class.forName("com.jk.inventory.network.NetManager"), null, "mAdJsonDao", null);
        set(Class.forName("com.jk.inventory.requets.ShowAd"), null, "mAdJsonDao", null);
        set(com.jk.inventory.manager.AdInitManager.class, null, "inInitSuccess", false);
        set(com.ixtenix.inventory.adapter.JkInit.class, com.ixtenix.inventory.adapter.JkInit.getInstance(), "isInit", false);
    }

    private static void set(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    @After
    public void end() {
        controller.destroy();
    }

    private MainActivity startGame() throws Exception {
        // The stub server starts first so that the game's ad requests find it.
        ReplacementServer.start();
        ActivityController<MainActivity> game = GameTestSupport.startGame();
        controller = game;
        // the age notice
        shadowOf(game.get()).getNextStartedActivity();
        return game.get();
    }

    @Test
    public void splashAdShowsAndItsCloseOpensTheGame() throws Exception {
        ReplacementServer.start();
        controller = Robolectric.buildActivity(OrdinarySplash.class).setup();
        Activity splash = controller.get();
        // The splash ad loads in the background, so the test waits up to 5 seconds for a view
        // showing the text "splash ad".
        waitFor("the splash ad", 5000, () -> shown(splash.getWindow().getDecorView(), "splash ad") != null);
        GameTestSupport.screenshot(splash, "splash");
        View close = (View) shown(splash.getWindow().getDecorView(), "Close");
        close.performClick();
        // Closing the ad opens MainActivity and finishes the splash.
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTheAdServerDownTheSplashOpensTheGameAllTheSame() {
        ReplacementServer.stop();
        controller = Robolectric.buildActivity(OrdinarySplash.class).setup();
        Activity splash = controller.get();
        // With no server, the splash gives up on its ad and within 8 seconds finishes and opens
        // MainActivity all the same.
        waitFor("the game", 8000, () -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeScreenShowsABanner() throws Exception {
        MainActivity main = startGame();
        // A banner height above zero means the banner has been placed; the test allows up to 15
        // seconds for it.
        waitFor("the banner", 15000, () -> main.getBannerHeightInPx(main) > 0);
        ViewGroup holder = main.findViewById(R.id.bannerHolder);
        assertTrue(holder.getChildCount() > 0);
        // The stub server also received a load-success event, with eventType
        // ADEVEN_AD_LOAD_SUCCESS (5).
        assertTrue(ReplacementServer.getEvents().stream().anyMatch(e -> e.optInt("eventType") == StringUtils.ADEVEN_AD_LOAD_SUCCESS));
        GameTestSupport.screenshot(main, "home_with_banner");
    }

    /** A press and release on the window at x, y of the view, as a finger there. */
    private static void tapOnTheScreen(View view, float x, float y) {
        // getLocationInWindow gives the view's top-left corner in window pixels. Sending the
        // events to the root view at that point makes the window route them by position, so a
        // banner lying over the spot would take the touch, as it would from a finger.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        touch(window, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        touch(window, MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
    }

    @Test
    public void withABannerTheTopButtonsLieBelowItAndGingersHeadStaysWhereItWas() throws Exception {
        MainActivity main = startGame();
        waitFor("the banner", 15000, () -> main.getBannerHeightInPx(main) > 0);
        run(100);
        View scene = main.findViewById(R.id.scene);
        // Touch zones live in a 320 by 500 space and are scaled to the screen here: a zone with x
        // 100 and w 40 on a 640-pixel-wide screen centers at (100 + 20) * 2 = 240.
        float headX = (TouchZones.HEAD.x + TouchZones.HEAD.w / 2f) * main.metrics.widthPixels / 320f;
        // the top of his head, which a banner's height would leave if the zones moved down
        float headY = (TouchZones.HEAD.y + TouchZones.HEAD.h / 10f) * main.metrics.heightPixels / 500f;
        tapOnTheScreen(scene, headX, headY);
        // A poke at the top of the head must start PokeHeadAnimation, which shows the zones kept
        // their place under the banner.
        assertTrue(Engine.getEngine().getCurrentAnimation() instanceof PokeHeadAnimation);

        // Opens the candle game; its close button, tapped through the window, must bring back the
        // main state.
        tap(main.findViewById(R.id.candleGameButton));
        run(500);
        View close = main.findViewById(R.id.candleGameCloseButton);
        tapOnTheScreen(close, close.getWidth() / 2f, close.getHeight() / 2f);
        assertSame(main.getMainState(), main.getStateManager().getCurrentState());

        // The banner may be rebuilt after the candle game, so the test waits for it again.
        waitFor("the banner back", 15000, () -> main.getBannerHeightInPx(main) > 0);
        run(100);
        View info = main.findViewById(com.ixtenix.talkingfriends.R.id.buttonInfo);
        // The info button, tapped through the window below the banner, must show the options
        // settings text.
        tapOnTheScreen(info, info.getWidth() / 2f, info.getHeight() / 2f);
        assertTrue(shown(main.getWindow().getDecorView(), main.getString(R.string.options_settings)) != null);
    }

    @Test
    public void theWhistlesEndShowsAnInterstitial() throws Exception {
        MainActivity main = startGame();
        Intent[] interstitial = new Intent[1];
        // showInterstitial is retried until it starts an activity, because an interstitial may not
        // be loaded yet; the test allows up to 20 seconds.
        waitFor("an interstitial", 20000, () -> {
            main.showInterstitial("Ginger2Whistle", "Home");
            interstitial[0] = shadowOf(main).getNextStartedActivity();
            return interstitial[0] != null;
        });
        assertEquals(JKActivity.class.getName(), interstitial[0].getComponent().getClassName());
        ActivityController<JKActivity> shown = Robolectric.buildActivity(JKActivity.class, interstitial[0]).setup();
        // The engine pauses under the ad and is still paused 1.6 seconds later.
        assertTrue(Engine.getEngine().isPaused());
        run(1600);
        assertTrue("the game waits under the ad", Engine.getEngine().isPaused());
        // The server must receive a show event, with eventType ADEVEN_AD_SHOW and adStyle 2.
        waitFor("the show event", 3000, () -> ReplacementServer.getEvents().stream()
                .anyMatch(e -> e.optInt("adStyle") == 2 && e.optInt("eventType") == StringUtils.ADEVEN_AD_SHOW));
        // The close control is the second child of the ad layout's first child, a path tied to
        // JKActivity's view tree; clicking it resumes the engine.
        ViewGroup ad = (ViewGroup) ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ad.getChildAt(0)).getChildAt(1).performClick();
        assertTrue("the game goes on once the ad is closed", !Engine.getEngine().isPaused());
        shown.destroy();
    }

    @Test
    public void aWatchedVideoGivesItsSnacks() throws Exception {
        MainActivity main = startGame();
        View getSnacks = main.findViewById(R.id.buttonVideoAd);
        // The snacks button becomes visible once a video is ready; the test allows up to 15
        // seconds.
        waitFor("a video", 15000, () -> getSnacks.getVisibility() == View.VISIBLE);
        tap(getSnacks);
        // Tapping the button shows a view with the text "video ad"; closing that view must give
        // the snacks.
        TextView video = shown(main.getWindow().getDecorView(), "video ad");
        assertTrue(video != null);
        ((View) shown(main.getWindow().getDecorView(), "Close")).performClick();
        // 13 snacks: the 8 counted before plus the 5 of the reward, as the test writes it.
        assertEquals(8 + 5, main.getFoodManager().getNumber());
    }
}
