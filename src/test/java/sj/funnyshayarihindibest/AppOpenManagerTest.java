package sj.funnyshayarihindibest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void returningToForegroundShowsLoadedAdThenLoadsNext() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<? extends Activity> controller = AppLauncher.launch();
        Field field = FunnyShayariApp.class.getDeclaredField("appOpenManager");
        field.setAccessible(true);
        AppOpenManager manager = (AppOpenManager) field.get(null);
        ShayariActivityTest.idle();
        assertTrue(manager.isAdAvailable());

        controller.pause().stop();
        ShayariActivityTest.idle();
        controller.restart().resume();
        // Shown and closed: the ad is used up and the next one is on its way.
        assertFalse(manager.isAdAvailable());
        ShayariActivityTest.idle();
        assertTrue(manager.isAdAvailable());

        // ProcessLifecycleOwner outlives the test: leave it stopped for the next one.
        controller.pause().stop().destroy();
        ShayariActivityTest.idle();
    }
}
