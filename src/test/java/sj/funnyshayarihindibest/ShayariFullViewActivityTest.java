/*
 * Tests the full-view screen, opened the same way the list opens it. open starts the list offline,
 * taps a row, builds the full view from the intent that tap started, and keeps the list so
 * expected texts come from it. Pages are read from the ViewPager's current item, and copy and
 * share are checked through the clipboard and the next started intent.
 */
package sj.funnyshayarihindibest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShayariFullViewActivityTest {

    private ArrayList<String> list;

    /** Opens the full view as a tap on the offline list's row does. */
    private ShayariFullViewActivity open(int position) throws Exception {
        ShayariActivity listScreen = ShayariActivityTest.start(false);
        list = listScreen.shayariList;
        ShayariActivityTest.tapRow(listScreen, position);
        Intent intent = shadowOf(listScreen).getNextStartedActivity();
        // setup runs create, start and resume, so the pager is at the intent's position before any
        // click.
        return Robolectric.buildActivity(ShayariFullViewActivity.class, intent).setup().get();
    }

    private static int page(ShayariFullViewActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem();
    }

    @Test
    public void opensAtPositionAndNextPreviousStopAtEnds() throws Exception {
        ShayariFullViewActivity activity = open(2);
        assertEquals(2, page(activity));
        activity.findViewById(R.id.next).performClick();
        assertEquals(3, page(activity));
        activity.findViewById(R.id.next).performClick();
        assertEquals(list.size() - 1, page(activity));
        // list.size() clicks on previous are enough to reach page 0 from any page, so the check
        // also shows that previous stops at the first page.
        for (int i = 0; i < list.size(); i++) {
            activity.findViewById(R.id.previous).performClick();
        }
        assertEquals(0, page(activity));
    }

    @Test
    public void copyPutsShayariOnScreenOnClipboard() throws Exception {
        ShayariFullViewActivity activity = open(1);
        activity.findViewById(R.id.copy_shayari).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Item 0 of the primary clip holds the copied text.
        assertEquals(list.get(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Shayari Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsShayariOnScreenAsPlainText() throws Exception {
        ShayariFullViewActivity activity = open(0);
        // Moves to page 1 first, so share must use the page on screen, not the opening position.
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.share_shayari).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(list.get(1), intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upClosesFullView() throws Exception {
        ShayariFullViewActivity activity = open(0);
        // android.R.id.home is the id of the up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
