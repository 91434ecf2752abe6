/*
 * Checks the news screen. Stored news shows without a wait, and an item tap opens
 * ActivityNewsSecondary with the item's title and text. An item with no pictures still opens its
 * picture page and, from there, the zoom screen. With the TBL_News table emptied, the screen
 * fetches three items from the server and stores them. Where views are built later, host.advance
 * is called inside the wait condition so that delayed work gets clock time on every check.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_News;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class News_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** Newest first; an item opens its detail with the title, the text and its pictures. */
    @Test
    public void listsTheNewsAndOpensOne() {
        Host host = new Host();
        Fixture.login(host);
        News_activity screen = host.launch(News_activity.class, null);
        ListView list = screen.findViewById(R.id.list_news);
        // No wait is used, because the stored news is expected in the list as soon as the screen
        // is up.
        List<String> rows = Screens.rows(list);
        assertEquals(rows.toString(), 3, rows.size());
        // Newest first puts the oldest item, the reopening notice, at index 2.
        assertTrue(rows.get(2), rows.get(2).startsWith("School reopens after summer break | ")
                && rows.get(2).endsWith(" | Classes resume at 8 am. Buses run on the usual routes."));

        // performItemClick goes through the list's item click listener, the same path as a tap on
        // row 2.
        shadowOf(list).performItemClick(2);
        ActivityNewsSecondary detail = (ActivityNewsSecondary) host.follow();
        assertEquals("School reopens after summer break", ((TextView) detail.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Classes resume at 8 am. Buses run on the usual routes.",
                ((TextView) detail.findViewById(R.id.txtViewMain)).getText().toString());
    }

    /** An item without pictures opens, and so does its empty picture page. */
    @Test
    public void opensAnItemWithoutPictures() {
        Host host = new Host();
        Fixture.login(host);
        // This item has no pictures, and it is expected at row 0 of the list.
        new TBL_News(host.app()).insertNews("1700", "Sports day", "Sports day is on Friday.", "",
                "2025-04-01", "2099-04-01", "2025-04-01 08:00:00");
        News_activity screen = host.launch(News_activity.class, null);
        ListView list = screen.findViewById(R.id.list_news);
        assertTrue(Screens.rows(list).get(0), Screens.rows(list).get(0).startsWith("Sports day | "));

        shadowOf(list).performItemClick(0);
        ActivityNewsSecondary detail = (ActivityNewsSecondary) host.follow();
        ViewGroup pager = detail.findViewById(R.id.autoScrollViewPager);
        // Each check moves the clock 100 ms, so the pager's delayed work can run; the wait ends
        // once its single page exists.
        host.waitFor("the picture page", () -> {
            host.advance(100);
            return pager.getChildCount() == 1;
        }, 30000);
        // Tapping the only page opens ActivityZoomImageView.
        pager.getChildAt(0).performClick();
        ActivityZoomImageView zoom = (ActivityZoomImageView) host.follow();
        // The zoom screen counts as ready once exactly one fragment exists and that fragment's
        // view has been created.
        host.waitFor("the zoomed page", () -> {
            host.advance(100);
            return zoom.getSupportFragmentManager().getFragments().size() == 1
                    && zoom.getSupportFragmentManager().getFragments().get(0).getView() != null;
        }, 30000);
    }

    /** With nothing stored, the news comes from the school's server. */
    @Test
    public void fetchesTheNewsWhenNoneIsStored() {
        Host host = new Host();
        Fixture.login(host);
        // Delete_All empties the table, so the screen has nothing stored and must fetch.
        new TBL_News(host.app()).Delete_All();
        News_activity screen = host.launch(News_activity.class, null);
        ListView list = screen.findViewById(R.id.list_news);
        host.waitFor("the news", () -> list.getAdapter() != null, 60000);
        assertEquals(3, list.getAdapter().getCount());
        // Both the list and the table hold three items, so the fetched news is also stored.
        assertEquals(3, new TBL_News(host.app()).getNews().size());
    }
}
