/*
 * Checks TBL_News through insert, re-sync, picture download, max id and seen marking. A repeated
 * server id updates the title and returns false without adding to the unseen count. getNews lists
 * the newest first and flags each picture as still to fetch until updateDownloaded saves a local
 * path. A later row with id 9 and no picture leaves the maximum at 12.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_news;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_NewsTest {
    private static final String PIC = "http://school.example/files/news/";

    @Test
    public void newsIsUpdatedInPlaceAndItsPictureMarkedWhenSaved() {
        TBL_News table = new TBL_News(RuntimeEnvironment.getApplication());
        assertTrue(table.insertNews("11", "Sports day", "On the field", PIC + "11.png", "2025-04-01", "2025-04-30", "2025-04-01 08:00:00"));
        assertTrue(table.insertNews("12", "Book fair", "In the hall", PIC + "12.png", "2025-04-05", "2025-04-06", "2025-04-01 08:00:00"));
        assertEquals("2", table.getnotification());

        assertFalse(table.insertNews("11", "Sports day moved", "On the field, Friday", PIC + "11.png", "2025-04-04", "2025-04-30", "2025-04-01 08:00:00"));
        // The update to 11 is not new, so the count stays at the two inserted rows.
        assertEquals("2", table.getnotification());
        assertEquals(12, table.getMaxNewsID());
        List<bean_news> news = table.getNews();
        assertEquals(2, news.size());
        assertEquals("12", news.get(0).getServer_id()); // newest first
        assertEquals("Sports day moved", news.get(1).getTitle());
        assertEquals("1", news.get(0).getT_isupdate_available()); // its picture is still to be saved

        // The row is picked by its server id 12; the table holds only two rows, so 12 cannot be a
        // row number here.
        assertTrue(table.updateDownloaded("12", "/news/12.png"));
        bean_news saved = table.getNews().get(0);
        assertEquals("/news/12.png", saved.getLocal_path());
        assertEquals("0", saved.getT_isupdate_available());

        // server ids 9 and 12: the highest is 12
        assertTrue(table.insertNews("9", "Library week", "In the library", "", "2025-04-07", "2025-04-12", "2025-04-01 08:00:00"));
        // As a number 9 is below 12, even though "9" ranks above "12" as text.
        assertEquals(12, table.getMaxNewsID());
        // all seen: nothing new to count
        assertTrue(table.updateseen());
        assertEquals("0", table.getnotification());
    }
}
