/*
 * Drives the entry points that outside code calls into the app and checks what each one visibly
 * does, building real Robolectric activities where a context is needed. One test feeds identifiers
 * and a notch string through a BradedexInterface instance and reads them back through static
 * getters, checks a login callback and a signature, then confirms that onExit delivers event -10
 * through the main looper. Another walks the news provider through init, show, fetch, a dialog
 * click and close, recording each callback in order. A third builds the testing-tools component
 * from a stub core component, and the last checks that flagging an external app launch on a view
 * handler stops the engine's microphone listening.
 */
package com.ixtenix.gingersbirthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.bradedex.demand.BradedexInterface;
import com.bradedex.demand.BradedexRealize;
import com.ixtenix.engine.Engine;
import com.ixtenix.felis.core.config.RemoteConfigRepository;
import com.ixtenix.felis.core.di.FelisCoreComponent;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;
import com.ixtenix.felis.testingtools.dependency.TestingToolsDependency;
import com.ixtenix.felis.testingtools.di.TestingToolsComponent;
import com.ixtenix.felis.testingtools.di.TestingToolsComponentImpl;
import com.ixtenix.promo.news.NewsProvider;
import com.ixtenix.promo.news.OnNewsProvider;
import com.ixtenix.talkingfriends.ViewHandler;
import com.ixtenix.talkingfriends.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

/**
 * The calls that the code offers to programs outside it, made as those programs make them.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferedCallsTest {

    @Test
    public void theUnityLayersCallsKeepTheirValuesSignAndEndTheGame() {
        // Init takes a live activity, so one is built and fully set up first; the values set next
        // through the instance are then read back through static getters on the class.
        BradedexRealize.Init(Robolectric.buildActivity(Activity.class).setup().get());
        BradedexInterface unity = new BradedexRealize();
        unity.AppId("12");
        unity.OpenId("open-1");
        unity.PhoneBang("notch:80");
        // A one-element array lets the lambda below record that the login callback ran, since a
        // lambda can only capture effectively final locals.
        boolean[] loggedIn = {false};
        // Registered before InitComplete(true); the assertion below expects both that this
        // callback has run and that getInitComplete reports true once both calls are made.
        BradedexRealize.isGameLogin(true, () -> loggedIn[0] = true);
        unity.InitComplete(true);
        assertEquals("12", BradedexRealize.UnitygetAppid());
        assertEquals("open-1", BradedexRealize.UnitygetOpenid());
        assertEquals("notch:80", BradedexRealize.mBangData);
        assertTrue(loggedIn[0] && BradedexRealize.getInitComplete());
        // The expected value is a fixed signature for this message and key, so any change to how
        // ActivitySignature builds or encodes its result fails here.
        assertEquals("3nybhbi3iqa8ino29wqQcBydtNk=", BradedexRealize.ActivitySignature("The quick brown fox jumps over the lazy dog", "key"));

        List<Integer> fired = new ArrayList<>();
        // Registers for id -10 and records every id delivered, so the check below fails if onExit
        // sends nothing or sends more than that one event.
        EventBus.getInstance().addListener(-10, (id, data) -> fired.add(id));
        BradedexRealize.onExit();
        // Runs the work queued on the main looper so that an event posted there by onExit reaches
        // the listener before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(-10), fired);
    }

    @Test
    public void newsAreFetchedShownReadAndClosed() {
        // Each callback appends a fixed label, so the final list records both which callbacks ran
        // and in what order.
        List<String> heard = new ArrayList<>();
        NewsProvider.init(Robolectric.buildActivity(Activity.class).setup().get(), new OnNewsProvider() {
            public void onReadyToShow(boolean ready) { heard.add("ready " + ready); }
            public void onShowFailed() { heard.add("show failed"); }
            public void onLoadFailed() { heard.add("load failed"); }
            public void onWillClose() { heard.add("close"); }
            public void onAdShowSuccess() { heard.add("shown"); }
            public void onNewsClick() { heard.add("click"); }
        });
        // Called before fetch; the expected list has nothing before "ready true", so showing with
        // nothing fetched must report no callback at all.
        NewsProvider.show();
        NewsProvider.fetch();
        // Once fetch has reported ready, show succeeds and opens an alert dialog; the expected
        // list shows that its positive button yields "click" and, after the looper runs, "close".
        NewsProvider.show();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A further show after the news was closed reports "show failed", so a fetched item can be
        // shown only once.
        NewsProvider.show();
        assertEquals(List.of("ready true", "shown", "click", "close", "show failed"), heard);
    }

    @Test
    public void theTestingToolsComponentHandsOnTheCoresPartsAndKeepsOneHolderAndDependency() {
        // Empty anonymous implementations give each part a distinct identity for the assertSame
        // checks below.
        RemoteConfigRepository config = new RemoteConfigRepository() { };
        EnvironmentInfoInternal environment = new EnvironmentInfoInternal() { };
        ServiceDiscoveryInternal discovery = new ServiceDiscoveryInternal() { };
        // The stub core component hands back those same instances; its getter names must match the
        // FelisCoreComponent methods exactly, including the suffixed one.
        TestingToolsComponent tools = TestingToolsComponentImpl.builder().withComponent(new FelisCoreComponent() {
            public RemoteConfigRepository getRemoteConfigRepository() { return config; }
            public EnvironmentInfoInternal getEnvironmentInfoInternal$core_release() { return environment; }
            public ServiceDiscoveryInternal getServiceDiscovery() { return discovery; }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public CoroutineScope getMainCoroutineScope() { return GlobalScope.INSTANCE; }
        });
        assertSame(config, tools.getRemoteConfigRepository());
        assertSame(environment, tools.getEnvironmentInfoInternal());
        assertSame(discovery, tools.getServiceDiscovery());
        // getTestingTools hands back one shared instance, while createHelper builds a new helper
        // on each call.
        assertSame(tools.getTestingTools(), tools.getTestingTools());
        assertNotSame(tools.createHelper(), tools.createHelper());
        TestingToolsDependency[] injected = new TestingToolsDependency[1];
        // inject passes its dependency to the given callback, and that object must be the same one
        // getDependency returns.
        tools.inject(dependency -> injected[0] = dependency);
        assertSame(tools.getDependency(), injected[0]);
        // withComponent itself throws on a null core component, before any build step is reached.
        assertThrows(NullPointerException.class, () -> TestingToolsComponentImpl.builder().withComponent(null));
    }

    @Test
    public void anOverlayThatLaunchesAnotherAppReleasesTheMicrophone() {
        // startGame brings up the full game, after which the engine's microphone is expected to be
        // listening.
        ActivityController<MainActivity> controller = GameTestSupport.startGame();
        // The handler reports itself resumed, paused and visible; setFlagExternalAppLaunched and
        // isExternalAppLaunched are not overridden, so ViewHandler's own code runs for them.
        ViewHandler overlay = new ViewHandler() {
            public boolean onResume() { return true; }
            public boolean onPause() { return true; }
            public boolean isViewVisible() { return true; }
        };
        assertTrue(Engine.getEngine().getMicrophone().isListening());
        // Setting the flag alone must stop listening; no pause or other activity lifecycle call
        // happens in between.
        overlay.setFlagExternalAppLaunched();
        assertFalse(Engine.getEngine().getMicrophone().isListening());
        assertTrue(overlay.isExternalAppLaunched());
        controller.destroy();
    }
}
