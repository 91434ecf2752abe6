/*
 * Exercises TBL_Gallery_category on one table instance: insert, re-sync, download marking, seen
 * marking and id queries. A repeated server id updates the row in place and returns false, so the
 * category count, the unseen count and the comma-joined id string all stay at two. getCategory
 * lists the newest first and flags each picture as still to fetch until updateDownloaded stores a
 * local path. The last inserts check that the highest id is found by number.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_Gallery_category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_Gallery_categoryTest {
    private static final String PIC = "http://school.example/files/gallery/";

    @Test
    public void categoriesAreUpdatedInPlaceAndTheirIdsSentBack() {
        TBL_Gallery_category table = new TBL_Gallery_category(RuntimeEnvironment.getApplication());
        // With no rows the id string is "0" rather than empty.
        assertEquals("0", table.getCategoryIDs());
        assertTrue(table.insertGallery_category("5", "Annual day", "On stage", "5.png", "2025-04-01", "3", PIC + "5.png",
                "false", false, "2025-04-01 08:00:00"));
        assertTrue(table.insertGallery_category("6", "Picnic", "At the zoo", "6.png", "2025-04-03", "2", PIC + "6.png",
                "false", false, "2025-04-01 08:00:00"));
        assertEquals("2", table.getnotification());

        assertFalse(table.insertGallery_category("5", "Annual day 2025", "On stage", "5.png", "2025-04-01", "4", PIC + "5.png",
                "false", false, "2025-04-01 08:00:00"));
        assertEquals("2", table.getnotification());
        List<beans_Gallery_category> categories = table.getCategory();
        assertEquals(2, categories.size());
        assertEquals("6", categories.get(0).getServer_id()); // newest first
        assertEquals("Annual day 2025", categories.get(1).getEvent());
        assertEquals("1", categories.get(0).getT_isupdate_available());
        // Compared as sets because the test does not fix the order of the comma-joined ids.
        assertEquals(new HashSet<>(Arrays.asList("5", "6")), new HashSet<>(Arrays.asList(table.getCategoryIDs().split(","))));

        assertTrue(table.updateDownloaded("6", true, "/gallery/6.png"));
        assertEquals("0", table.getCategory().get(0).getT_isupdate_available());

        // all seen: nothing new to count
        assertTrue(table.updateseen());
        assertEquals("0", table.getnotification());
        // server ids 9 and 10: the highest is 10
        assertTrue(table.insertGallery_category("9", "Sports day", "Relay", "9.png", "2025-04-08", "5", PIC + "9.png",
                "false", false, "2025-04-08 08:00:00"));
        assertTrue(table.insertGallery_category("10", "Science fair", "Models", "10.png", "2025-04-10", "6", PIC + "10.png",
                "false", false, "2025-04-10 08:00:00"));
        // As numbers 10 beats 9; compared as text "9" would rank above "10", so this checks
        // numeric ordering.
        assertEquals(10, table.getMaxCategoryID());
    }
}
