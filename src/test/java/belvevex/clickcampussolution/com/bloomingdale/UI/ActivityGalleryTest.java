package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_category;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_photos;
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
public class ActivityGalleryTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** A category opens its photos; a photo opens the zoom screen at that photo. */
    @Test
    public void opensACategorysPhotosAndZoomsOne() {
        Host host = new Host();
        Fixture.login(host);
        ActivityGallery screen = host.launch(ActivityGallery.class, null);
        RecyclerView grid = screen.findViewById(R.id.grid_view_image_text);
        List<String> categories = Screens.rows(grid);
        assertEquals(2, categories.size());
        int sports = categories.indexOf(categoryRow(categories, "Annual Sports Meet"));

        Screens.row(grid, sports).performClick();
        GalleryPhotos photos = (GalleryPhotos) host.follow();
        RecyclerView photoGrid = photos.findViewById(R.id.grid_view_image_text);
        host.waitFor("the photos", () -> photoGrid.getAdapter() != null, 30000);
        assertEquals(3, photoGrid.getAdapter().getItemCount());

        Screens.row(photoGrid, 1).performClick();
        ActivityZoomImageView zoom = (ActivityZoomImageView) host.follow();
        assertEquals("http://school.example/files/gallery/41/long_jump.png", Screens.zoomed(host, zoom));
    }

    /** With nothing stored, the screen fetches the categories, then their photos, from the school. */
    @Test
    public void fetchesCategoriesAndPhotosWhenNoneAreStored() {
        Host host = new Host();
        Fixture.login(host);
        new TBL_Gallery_category(host.app()).DeleteGallery_category();
        new TBL_Gallery_photos(host.app()).DeleteGallery_photo();
        ActivityGallery screen = host.launch(ActivityGallery.class, null);
        RecyclerView grid = screen.findViewById(R.id.grid_view_image_text);
        host.waitFor("the categories", () -> grid.getAdapter() != null, 60000);
        List<String> categories = Screens.rows(grid);
        assertEquals(2, categories.size());
        categoryRow(categories, "Independence Day");
        assertEquals(3, new TBL_Gallery_photos(host.app()).getphotos("42").size());
    }

    private static String categoryRow(List<String> rows, String event) {
        for (String row : rows) {
            if (row.startsWith(event + " | ")) {
                return row;
            }
        }
        throw new AssertionError(event + " not in " + rows);
    }
}
