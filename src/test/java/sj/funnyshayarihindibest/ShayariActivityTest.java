/*
 * Tests the list screen end to end against the database and ad stubs. writeDatabase points the
 * stub at a temporary JSON file, start sets the network and launches, idle drains the main looper,
 * and rows reads the text of the rows on screen. The static helpers are reused by the other test
 * classes. Saved lists carry over from one start to the next within a test, and the offline tests
 * rely on this.
 */
package sj.funnyshayarihindibest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShayariActivityTest {

    /**
     * Null until the first write. JUnit makes a new instance for each test, so each test gets its
     * own file.
     */
    private File database;

    @After
    public void useDefaultDatabase() {
        // Otherwise a later test would read this test's file. Once the property is cleared, the
        // stub falls back to its default file.
        System.clearProperty("firebase.database");
    }

    private void writeDatabase(String node) throws Exception {
        if (database == null) {
            database = File.createTempFile("database", ".json");
            database.deleteOnExit();
            // The property is set once per file, so later writes overwrite the same file and the
            // next listen reads the new content.
            System.setProperty("firebase.database", database.getPath());
        }
        // Wraps the node under the key "funny shayari", so a node of {} becomes {"funny shayari":
        // {}}. The tests rely on the app reading that key.
        Files.write(database.toPath(), ("{\"funny shayari\": " + node + "}").getBytes(StandardCharsets.UTF_8));
    }

    static ShayariActivity start(boolean online) throws Exception {
        AppLauncher.setNetwork(online);
        return (ShayariActivity) AppLauncher.launch().get();
    }

    static void idle() {
        // Also advances the clock through delayed posts, so the 300 ms database answer and the
        // one-second ad loads run here.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the runtime class, not its superclasses, so the field must be
        // declared on that class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static List<String> rows(ShayariActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so these are the rows laid out on screen, not the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.shayaritext)).getText().toString());
        }
        return rows;
    }

    static void tapRow(ShayariActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Gives null for a row that is not laid out, so the position must be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static boolean dialogShowing() {
        // Throws if no dialog was ever created, because getLatestDialog then returns null.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void startShowsTitledBarAndLoadingDialogUntilListIsIn() throws Exception {
        writeDatabase("{\"1\": {\"text\": \"one\"}}");
        ShayariActivity activity = start(true);
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Funny Shayari", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        View barContainer = activity.findViewById(androidx.appcompat.R.id.action_bar_container);
        assertEquals(0xffac1900, ((ColorDrawable) field(barContainer, "mBackground")).getColor());
        // The database stub has not answered yet, so the loading dialog is still up.
        assertTrue(dialogShowing());
        idle();
        assertFalse(dialogShowing());
        assertEquals(Collections.singletonList("one"), rows(activity));
    }

    @Test
    public void offlineFirstStartShowsBundledListReversedAndLaterStartShowsSavedList() throws Exception {
        ShayariActivity activity = start(false);
        List<String> bundled = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.hindi_jokes)));
        // An offline first start reverses the bundled array, so a, b, c shows as c, b, a.
        Collections.reverse(bundled);
        assertEquals(bundled, rows(activity));
        assertEquals(bundled, activity.getSavedList("shayari"));
        assertFalse(dialogShowing());

        activity.saveList(new ArrayList<>(Arrays.asList("saved one", "saved two")), "shayari");
        // The second offline start shows the saved list in its stored order, not reversed.
        assertEquals(Arrays.asList("saved one", "saved two"), rows(start(false)));
    }

    @Test
    public void onlineListShowsLastChildFirstWithLineBreaksAndIsSavedForOffline() throws Exception {
        // The keys are out of order on purpose. The stub sorts them 1, 2, 10 and the list shows
        // them last first, while "_n" in the text becomes a line break.
        writeDatabase("{\"2\": {\"text\": \"second_nline\"}, \"10\": {\"text\": \"tenth\"}, \"1\": {\"text\": \"first\"}}");
        ShayariActivity activity = start(true);
        idle();
        List<String> expected = Arrays.asList("tenth", "second\nline", "first");
        assertEquals(expected, rows(activity));
        assertFalse(dialogShowing());

        // An offline start shows the same rows, which proves the online list was saved.
        assertEquals(expected, rows(start(false)));
    }

    @Test
    public void unreadableDatabaseToastsErrorAndClosesDialog() throws Exception {
        writeDatabase("{ not json");
        // The unparseable file makes the stub call onCancelled 300 ms later.
        start(true);
        idle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogShowing());
    }

    @Test
    public void refreshOnlineShowsChangedDatabase() throws Exception {
        writeDatabase("{\"1\": {\"text\": \"old\"}}");
        ShayariActivity activity = start(true);
        idle();
        // There is no toast after the first load, so the success toast checked below comes from
        // the refresh.
        assertNull(ShadowToast.getLatestToast());
        writeDatabase("{\"1\": {\"text\": \"old\"}, \"2\": {\"text\": \"new\"}}");
        shadowOf(activity).clickMenuItem(R.id.refresh);
        idle();
        // Keys 1 and 2 are shown last first, giving "new" then "old".
        assertEquals(Arrays.asList("new", "old"), rows(activity));
        assertEquals("Refreshed Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogShowing());
    }

    @Test
    public void scrollingWhileRefreshWaitsForDatabaseKeepsList() throws Exception {
        StringBuilder node = new StringBuilder("{\"1\": {\"text\": \"row 1\"}");
        for (int i = 2; i <= 40; i++) {
            node.append(", \"").append(i).append("\": {\"text\": \"row ").append(i).append("\"}");
        }
        writeDatabase(node + "}");
        ShayariActivity activity = start(true);
        idle();
        shadowOf(activity).clickMenuItem(R.id.refresh);
        ((RecyclerView) activity.findViewById(R.id.list)).scrollBy(0, 3000);
        idle();
        // Row 40, the highest key, is the list's first row, and it is still first on screen after
        // the refresh.
        assertEquals("row 40", rows(activity).get(0));
    }

    @Test
    public void refreshOfflineAsksForInternetAndClosesDialog() throws Exception {
        ShayariActivity activity = start(false);
        // An offline refresh toasts at once, so no idle is needed.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals("Please turn on internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogShowing());
    }

    @Test
    public void upClosesListScreen() throws Exception {
        ShayariActivity activity = start(false);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapWithoutAdOpensFullViewWithListAndPosition() throws Exception {
        ShayariActivity activity = start(false);
        // Null before idle, because the stub's load lands one second later.
        assertNull(field(activity, "interstitialAd"));
        tapRow(activity, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShayariFullViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(rows(activity), intent.getSerializableExtra("shayari_list"));
        assertEquals(2, intent.getIntExtra("position", -1));
    }

    @Test
    public void loadedInterstitialShowsOnFirstTapThenFullViewOpens() throws Exception {
        ShayariActivity activity = start(false);
        idle();
        assertNotNull(field(activity, "interstitialAd"));
        tapRow(activity, 1);
        // Showing the ad clears the field, so the second tap opens the full view with no ad.
        assertNull(field(activity, "interstitialAd"));
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));

        tapRow(activity, 3);
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void expiredInterstitialThatFailsToShowIsDroppedAndFullViewOpens() throws Exception {
        ShayariActivity activity = start(false);
        idle();
        // Two hours passes the stub interstitial's one-hour limit, so its show reports failure.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        tapRow(activity, 1);
        assertNull(field(activity, "interstitialAd"));
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void bannerFillsAdContainerWidth() throws Exception {
        ShayariActivity activity = start(false);
        FrameLayout container = activity.findViewById(R.id.ad_view_container1);
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertTrue(container.getWidth() > 0);
        // The stub AdView sizes itself to its AdSize width times density, so 360 dp at density 2
        // gives 720 px. Equal widths therefore mean the app asked for the container's width in dp.
        assertEquals(container.getWidth(), banner.getWidth());
    }
}
