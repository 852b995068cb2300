/*
 * Runs the app under Robolectric. setNetwork fixes what the connectivity service reports, and
 * launch builds the manifest's launcher activity through create, start and resume. The start test
 * chains the two, then drains the main looper so the delayed database answer lands before the
 * title and list are printed. The other test classes reuse setNetwork and launch, so a change to
 * either changes how every test starts the app.
 */
package sj.funnyshayarihindibest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the app with Robolectric playing the device, and prints the list screen's title and list:
 * mvn -B test -Dtest=AppLauncher [-Dfirebase.database=path/to/database.json]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Marks the network connected over Wi-Fi, or leaves no active network. */
    static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null leaves no active network at all, rather than a network that is disconnected.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Starts the manifest's launcher activity, as a tap on its icon does. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so the test follows whichever activity is the launcher. If
        // there is no launcher, this is null and the next line throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void start() throws Exception {
        // Runs the initializer that hooks ProcessLifecycleOwner into activity callbacks, so the
        // process lifecycle follows the launched activity.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        setNetwork(true);
        ShayariActivity activity = (ShayariActivity) launch().get();
        // runToEndOfTasks also runs delayed posts, such as the stub database's answer 300 ms
        // later, before the list is read.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        System.out.println(activity.getSupportActionBar().getTitle());
        for (String shayari : activity.shayariList) {
            System.out.println("---\n" + shayari);
        }
    }
}
