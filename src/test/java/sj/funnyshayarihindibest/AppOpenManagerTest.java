/*
 * Tests the app-open ad cycle through the app's static appOpenManager, which is read by reflection
 * after a full launch. Setup idles so the stub's one-second load finishes and leaves an ad ready.
 * backgroundAndReturn stops and restarts the activity so the process lifecycle reports a return to
 * the foreground. The stubs show nothing, so a shown ad only means its callbacks ran and the
 * manager cleared it.
 */
package sj.funnyshayarihindibest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    private ActivityController<? extends Activity> controller;
    private AppOpenManager manager;

    @Before
    public void launchAndLoadAd() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        controller = AppLauncher.launch();
        Field field = FunnyShayariApp.class.getDeclaredField("appOpenManager");
        field.setAccessible(true);
        // get(null) works only because the field is static.
        manager = (AppOpenManager) field.get(null);
        ShayariActivityTest.idle();
    }

    @After
    public void leaveProcessStopped() {
        // ProcessLifecycleOwner outlives the test: leave it stopped for the next one.
        controller.pause().stop().destroy();
        ShayariActivityTest.idle();
    }

    private void backgroundAndReturn() {
        controller.pause().stop();
        // ProcessLifecycleOwner dispatches the stop only after a short delay. Idling first lets
        // the stop land; otherwise the restart would fall inside that window and raise no
        // foreground event.
        ShayariActivityTest.idle();
        controller.restart().resume();
    }

    @Test
    public void returningToForegroundShowsLoadedAdThenLoadsNext() {
        assertTrue(manager.isAdAvailable());

        backgroundAndReturn();
        // Shown and closed: the ad is used up and the next one is on its way.
        assertFalse(manager.isAdAvailable());
        // Runs the stub's one-second load of the next ad.
        ShayariActivityTest.idle();
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void expiredAdIsNotShownAndOneThatFailsToShowIsReplaced() throws Exception {
        // Loaded five hours ago: expired, so a return to the foreground loads a fresh one.
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Takes 5 * 60 * 60 * 1000 = 18,000,000 ms off the recorded time without moving the clock,
        // so the stub ad itself is not yet past its four-hour limit.
        loadTime.setLong(manager, loadTime.getLong(manager) - 5 * 60 * 60 * 1000);
        assertFalse(manager.isAdAvailable());
        backgroundAndReturn();
        ShayariActivityTest.idle();
        assertTrue(manager.isAdAvailable());

        // The ads' own clock says it expired, so it fails to show: it is dropped and another loaded.
        Object failing = ShayariActivityTest.field(manager, "appOpenAd");
        // Moves the SystemClock that the stub ad measures against past its four-hour limit, so its
        // show reports failure.
        ShadowSystemClock.advanceBy(Duration.ofHours(5));
        backgroundAndReturn();
        ShayariActivityTest.idle();
        assertNotSame(failing, ShayariActivityTest.field(manager, "appOpenAd"));
    }
}
