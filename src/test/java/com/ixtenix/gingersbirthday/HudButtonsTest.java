/*
 * Robolectric tests of the HUD's extra buttons as the remote configuration turns them on or off.
 * Each test writes its configuration into the appConfig shared preferences before starting the
 * game, so the values are in place when the activity is created, then taps a button and checks
 * either the screen added on top of the content view or the intent that was started. This class
 * runs without native graphics and takes no screenshots.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.run;
import static com.ixtenix.gingersbirthday.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenix.gingersbirthdayfree.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HudButtonsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Starts the game with the remote configuration given as key, value pairs. */
    private void startGame(String... config) {
        // Arguments are read in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("appConfig", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < config.length; i += 2) {
            editor.putString(config[i], config[i + 1]);
        }
        // commit writes synchronously, so the values are stored before the activity is built.
        editor.commit();
        controller = GameTestSupport.startGame();
        main = controller.get();
    }

    @After
    public void endGame() {
        controller.destroy();
    }

    private String topScreenText() {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The last child of the content frame is the one added most recently, on top; null is
        // returned when it is not a TextView.
        View top = content.getChildAt(content.getChildCount() - 1);
        return top instanceof TextView ? ((TextView) top).getText().toString() : null;
    }

    @Test
    public void gridButtonOpensTheGridAndTheAdLabelFollowsItsSetting() {
        startGame("showAdLabel", "false");
        tap(main.findViewById(R.id.gridButton));
        assertEquals("Grid of games", topScreenText());

        // The snacks button shows the video ad button while the ad label stays hidden because
        // showAdLabel is false.
        main.getSceneManager().getBaseScene().toggleGetSnacksButton(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonVideoAd).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adLabelTextView).getVisibility());
        // The setting is changed while the game runs and the button is toggled again, showing the
        // label follows the current value, not only the one read at start.
        RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", Context.MODE_PRIVATE).edit()
                .putString("showAdLabel", "true").commit();
        main.getSceneManager().getBaseScene().toggleGetSnacksButton(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adLabelTextView).getVisibility());
    }

    @Test
    public void videoGalleryButtonOpensTheGalleryAndClearsItsBadge() {
        // The badge count is stored in prefs, not appConfig, before the game starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("videoGalleryBadge", "2").commit();
        startGame();
        TextView badge = main.findViewById(R.id.videoSharingGalleryButtonBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        tap(main.findViewById(R.id.videoSharingGalleryButton));
        assertTrue(topScreenText().startsWith("Video gallery"));
        assertEquals(View.GONE, badge.getVisibility());
        // Opening the gallery leaves the badge value as an empty string instead of removing it.
        assertEquals("", main.getSharedPreferences("prefs", 0).getString("videoGalleryBadge", null));
    }

    @Test
    public void videoGalleryButtonHidesWhenNoGalleryIsThere() {
        startGame("videoGalleryAvailable", "false");
        assertEquals(View.GONE, main.findViewById(R.id.videoSharingGalleryButton).getVisibility());
    }

    @Test
    public void storeButtonShowsWithAShopPageAndOpensIt() {
        // With a shop page configured the store button shows, and tapping it starts an ACTION_VIEW
        // intent for that exact URL.
        startGame("shopHtmlUrl", "http://localhost/shop.html");
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonStore).getVisibility());
        tap(main.findViewById(R.id.buttonStore));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost/shop.html", opened.getDataString());
    }

    @Test
    public void storeButtonHidesWithoutAShopPage() {
        startGame();
        // With no shopHtmlUrl set, the store button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.buttonStore).getVisibility());
    }

    @Test
    public void gamewallButtonOpensTheGamewall() {
        startGame();
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonGamewall).getVisibility());
        tap(main.findViewById(R.id.buttonGamewall));
        assertEquals("Gamewall", topScreenText());
    }

    @Test
    public void updatePromptShowsForTenSecondsAndOpensTheNewVersion() {
        startGame("updateUrl", "http://localhost/update");
        View prompt = main.findViewById(R.id.updateAppView);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        tap(prompt);
        // Lets the UI thread run 100 ms before looking for the started activity.
        run(100);
        assertEquals("http://localhost/update", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Together with the earlier 100 ms this passes just over ten seconds after the prompt was
        // tapped, by which time it must have hidden itself.
        run(10500);
        assertEquals(View.GONE, prompt.getVisibility());
    }
}
