/*
 * Robolectric tests of the app's launch path. Before each test the static Constant flags are
 * cleared and the stub server is started; afterwards its published version is set back to 0 and
 * the launcher activity is torn down. The helpers follow FirstActivity's queue of started
 * activities, first the agreement, then the permission request, then the splash, and build each
 * one from its recorded intent as the system would start it.
 */
package com.bradedex.demand;

import static com.ixtenix.gingersbirthday.GameTestSupport.run;
import static com.ixtenix.gingersbirthday.GameTestSupport.screenshot;
import static com.ixtenix.gingersbirthday.GameTestSupport.shown;
import static com.ixtenix.gingersbirthday.GameTestSupport.startGame;
import static com.ixtenix.gingersbirthday.GameTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.PrivacyAgreementActivity;
import com.bradedex.privacy.agreement.R;
import com.ixtenix.gingersbirthday.CpsApplication;
import com.ixtenix.gingersbirthday.MainActivity;
import com.ixtenix.gingersbirthday.OrdinarySplash;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/**
 * The start from the launcher, as a user goes through it: the agreement, the permissions, the
 * update check and the splash, up to the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTest.OnADevice.class)
public class StartTest {

    /** The app on a device, which defines the platform's runtime permissions; Robolectric does not. */
    public static class OnADevice extends CpsApplication {
        @Override
        public void onCreate() {
            // Registers RECORD_AUDIO as a dangerous permission of the platform package before the
            // app's own onCreate runs, so the start treats it as a runtime permission; the first
            // test expects it to be the one permission asked.
            PermissionInfo audio = new PermissionInfo();
            audio.name = Manifest.permission.RECORD_AUDIO;
            audio.packageName = "android";
            audio.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(getPackageManager()).addPermissionInfo(audio);
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch(); every test launches, so end() can always tear it down.
     */
    private ActivityController<FirstActivity> launcher;

    @Before
    public void newInstall() throws Exception {
        // These flags are static and outlive a test, so each test clears them to start as a fresh
        // launch.
        Constant.isOpenGame = false;
        Constant.isOpenWebView = false;
        Constant.isFinishPrivacyAgreement = false;
        // Each test starts the stub server; the offline test stops it again before it launches.
        ReplacementServer.start();
    }

    @After
    public void end() {
        // Sets the published version back to 0, so the 534 that one test publishes cannot hold
        // back later launches.
        ReplacementServer.publish(0);
        launcher.pause().stop().destroy();
    }

    private FirstActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launch intent must point at FirstActivity.
        assertEquals(FirstActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as a tap on the icon would.
        launcher = Robolectric.buildActivity(FirstActivity.class, intent).setup();
        return launcher.get();
    }

    private static PrivacyAgreementActivity agreement(FirstActivity first) {
        // getNextStartedActivity removes the intent it returns, so each helper reads the next
        // screen FirstActivity opened, here the agreement.
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals(PrivacyAgreementActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyAgreementActivity.class, intent).setup().get();
    }

    private static String text(PrivacyAgreementActivity agreement, int id) {
        return ((TextView) agreement.findViewById(id)).getText().toString();
    }

    /** Accepts the agreement and the permission tip; the permissions that are then asked. */
    private static ShadowActivity.PermissionsRequest accept(FirstActivity first, PrivacyAgreementActivity agreement) {
        // Accept first shows a tip dialog; its positive button goes on, and idling the main looper
        // runs the posted steps that finish the agreement and make FirstActivity request
        // permissions.
        agreement.findViewById(R.id.jk_agreement_accept).performClick();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agreement.isFinishing());
        // the system's permission screen
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(first).getNextStartedActivity().getAction());
        // The recorded request holds the code and permissions that the tests pass back to
        // onRequestPermissionsResult, as the system would after the user answers.
        return shadowOf(first).getLastRequestedPermission();
    }

    private static Intent game(FirstActivity first) {
        // FirstActivity finishes once it starts the next screen, and its background steps may take
        // up to 8 seconds before that.
        waitFor("the game", 8000, first::isFinishing);
        return shadowOf(first).getNextStartedActivity();
    }

    @Test
    public void fromTheLauncherThroughTheAgreementAndTheSplashToTheGame() {
        FirstActivity first = launch();
        PrivacyAgreementActivity agreement = agreement(first);
        assertTrue(text(agreement, R.id.jk_agreement_content).contains("感谢您选择本游戏"));
        screenshot(agreement, "agreement");
        ShadowActivity.PermissionsRequest asked = accept(first, agreement);
        // Accepting stores false under key "1"; the default of true makes a missing key fail this
        // check.
        assertFalse(app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).getBoolean("1", true));
        // The accept also reaches the stub server as an event whose "event" field is "1"; it
        // arrives later, hence the wait.
        waitFor("the accept event", 3000, () -> ReplacementServer.getEvents().stream().anyMatch(e -> "1".equals(e.optString("event"))));
        // RECORD_AUDIO is the only permission asked: the dangerous one that OnADevice defines.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent splashIntent = game(first);
        assertEquals(OrdinarySplash.class.getName(), splashIntent.getComponent().getClassName());

        // Built from the recorded intent, the splash shows its ad with a Close control within 8
        // seconds, and tapping that control opens MainActivity.
        ActivityController<OrdinarySplash> splash = Robolectric.buildActivity(OrdinarySplash.class, splashIntent).setup();
        waitFor("the splash ad", 8000, () -> shown(splash.get().getWindow().getDecorView(), "Close") != null);
        screenshot(splash.get(), "splash");
        shown(splash.get().getWindow().getDecorView(), "Close").performClick();
        Intent mainIntent = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        // The splash is torn down here, because launcher is the only controller that end()
        // destroys.
        splash.pause().stop().destroy();

        // GameTestSupport starts the game from the splash's intent, and its home screen is
        // captured.
        ActivityController<MainActivity> main = startGame(mainIntent);
        screenshot(main.get(), "home");
        main.pause().stop().destroy();
    }

    @Test
    public void withoutTheServerTheBundledAgreementShows() {
        // With the server stopped before launch, the agreement shows the bundled content string
        // and the new-user title.
        ReplacementServer.stop();
        FirstActivity first = launch();
        PrivacyAgreementActivity agreement = agreement(first);
        assertEquals(app.getString(R.string.agreement_content), text(agreement, R.id.jk_agreement_content));
        assertEquals(app.getString(R.string.agreement_title_new), text(agreement, R.id.agreement_title_tv));
    }

    @Test
    public void aNewUserWhoRefusesEndsTheApp() {
        FirstActivity first = launch();
        PrivacyAgreementActivity agreement = agreement(first);
        // Time passes before and after the refuse tap so the screen's steps can run.
        run(1600);
        agreement.findViewById(R.id.jk_agreement_refused_to).performClick();
        run(900);
        // A new user who refuses gets no next screen, and the whole process is killed, not just
        // the activity finished.
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aReturningUserWhoRefusesANewVersionGoesOnToTheGame() {
        // OldUser and isUserAgree mark a returning user who agreed before; such a user sees the
        // plain title, not the new-user one, and refusing still leads to the splash.
        app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit().putBoolean("OldUser", true).commit();
        app.getSharedPreferences("bradedexAgreement", Context.MODE_PRIVATE).edit().putBoolean("isUserAgree", true).commit();
        FirstActivity first = launch();
        PrivacyAgreementActivity agreement = agreement(first);
        assertEquals(app.getString(R.string.agreement_title), text(agreement, R.id.agreement_title_tv));
        run(1600);
        agreement.findViewById(R.id.jk_agreement_refused_to).performClick();
        assertEquals(OrdinarySplash.class.getName(), game(first).getComponent().getClassName());
    }

    @Test
    public void aLinkOpensItsPageWithTheOfflinePageReloadAndClose() {
        FirstActivity first = launch();
        PrivacyAgreementActivity agreement = agreement(first);
        TextView details = agreement.findViewById(R.id.jk_agreement_details);
        // The details text holds five links; the second one opens TheLawWebview on the privacy
        // page.
        ClickableSpan[] links = ((Spanned) details.getText()).getSpans(0, details.length(), ClickableSpan.class);
        assertEquals(5, links.length);
        links[1].onClick(details);
        Intent page = shadowOf(first).getNextStartedActivity();
        assertEquals(TheLawWebview.class.getName(), page.getComponent().getClassName());
        ActivityController<TheLawWebview> law = Robolectric.buildActivity(TheLawWebview.class, page).setup();
        WebView web = law.get().findViewById(R.id.LawWebView);
        assertEquals("https://cdn.agreement-docs.example/privacy.html", shadowOf(web).getLastLoadedUrl());

        // That page title counts as a failed load: the no-network tip shows and the WebView loads
        // the bundled errorHtml instead, and refresh hides the tip again.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "网页无法打开");
        assertEquals(View.VISIBLE, law.get().findViewById(R.id.noNetWorkTipLy).getVisibility());
        assertEquals(app.getString(R.string.errorHtml), shadowOf(web).getLastLoadData().data);
        law.get().findViewById(R.id.refreshBtn).performClick();
        assertEquals(View.GONE, law.get().findViewById(R.id.noNetWorkTipLy).getVisibility());

        // Stopping the page shows the agreement_tip toast; start and resume bring the page back
        // before Close is tapped.
        law.pause().stop();
        assertEquals(app.getString(R.string.agreement_tip), ShadowToast.getTextOfLatestToast());
        law.start().resume();
        // Close finishes the page and clears Constant.isOpenWebView.
        law.get().findViewById(R.id.WebViewClose).performClick();
        assertTrue(law.get().isFinishing());
        assertFalse(Constant.isOpenWebView);
    }

    @Test
    public void refusedPermissionsStillOpenTheGame() {
        FirstActivity first = launch();
        ShadowActivity.PermissionsRequest asked = accept(first, agreement(first));
        // A denied permission still ends at the splash, just like a granted one.
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(OrdinarySplash.class.getName(), game(first).getComponent().getClassName());
    }

    @Test
    public void aNewerPublishedVersionHoldsTheGame() {
        // With version 534 published, FirstActivity has neither finished nor started a screen 1.5
        // seconds after the permission is granted.
        ReplacementServer.publish(534);
        FirstActivity first = launch();
        ShadowActivity.PermissionsRequest asked = accept(first, agreement(first));
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        run(1500);
        assertFalse(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
