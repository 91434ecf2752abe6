/*
 * Stores photos for two categories in TBL_Gallery_photos and reads category 5 back. The photo
 * passed with "0" in the flag after its URL (id 53) is left out of getphotos. A repeated server id
 * replaces the row's fields and returns false, and the list is ordered by id. Saving a local path
 * clears the update flag, and a re-sync with a later updated timestamp sets it again.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_gallery_photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_Gallery_photosTest {
    private static final String PIC = "http://school.example/files/gallery/photos/";

    @Test
    public void aCategoryListsItsPublishedPhotosOnce() {
        TBL_Gallery_photos table = new TBL_Gallery_photos(RuntimeEnvironment.getApplication());
        assertTrue(table.insertGallery_photo("52", "52.png", "Dance", "5", PIC + "52.png", "1", "2025-04-01 08:00:00"));
        assertTrue(table.insertGallery_photo("51", "51.png", "Prize", "5", PIC + "51.png", "1", "2025-04-01 08:00:00"));
        assertTrue(table.insertGallery_photo("53", "53.png", "Hidden", "5", PIC + "53.png", "0", "2025-04-01 08:00:00"));
        assertTrue(table.insertGallery_photo("61", "61.png", "Zoo", "6", PIC + "61.png", "1", "2025-04-01 08:00:00"));
        assertFalse(table.insertGallery_photo("51", "51b.png", "Prize day", "5", PIC + "51b.png", "1", "2025-04-01 08:00:00"));

        List<beans_gallery_photo> photos = table.getphotos("5");
        // Ids 51, 52 and 53 belong to category 5, but 53 is held back and 61 is in category 6,
        // which leaves two.
        assertEquals(2, photos.size());
        assertEquals("51", photos.get(0).getId());
        // The re-sync of 51 replaced its path, so the newer URL is returned.
        assertEquals(PIC + "51b.png", photos.get(0).getPath());
        assertEquals("52", photos.get(1).getId());
        // A photo with no local copy yet starts flagged as needing a download.
        assertEquals("1", photos.get(1).getT_isupdate_available());

        assertTrue(table.updatelocalpath("52", "/gallery/52.png"));
        beans_gallery_photo saved = table.getphotos("5").get(1);
        assertEquals("/gallery/52.png", saved.getLocal_path());
        assertEquals("0", saved.getT_isupdate_available());

        // the school replaces the photo: a re-sync with a newer date flags it to be fetched again
        assertFalse(table.insertGallery_photo("52", "52.png", "Dance", "5", PIC + "52.png", "1", "2025-05-01 08:00:00"));
        assertEquals("1", table.getphotos("5").get(1).getT_isupdate_available());
    }
}
