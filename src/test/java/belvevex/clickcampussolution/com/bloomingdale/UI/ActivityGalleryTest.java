/*
 * Checks ActivityGallery's category grid and where its taps lead, reading each grid through
 * Screens.rows as one string per row. The first test uses the categories and photos stored at
 * login. The second empties both tables so the screen must fetch them. The third routes only the
 * category request to a local reply through StandInServer.answer, while every other request
 * reaches the shared server. categoryRow finds a row by its event name and fails the test when
 * none matches.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // categoryRow returns the matching row's text, so indexOf gives its position in the grid
        // for the click below.
        int sports = categories.indexOf(categoryRow(categories, "Annual Sports Meet"));

        Screens.row(grid, sports).performClick();
        GalleryPhotos photos = (GalleryPhotos) host.follow();
        RecyclerView photoGrid = photos.findViewById(R.id.grid_view_image_text);
        host.waitFor("the photos", () -> photoGrid.getAdapter() != null, 30000);
        // The adapter appears only once the photos are loaded; the chosen category has three.
        assertEquals(3, photoGrid.getAdapter().getItemCount());

        Screens.row(photoGrid, 1).performClick();
        ActivityZoomImageView zoom = (ActivityZoomImageView) host.follow();
        // Row 1 is the second photo, so the zoom screen must show that photo's address.
        assertEquals("http://school.example/files/gallery/41/long_jump.png", Screens.zoomed(host, zoom));
    }

    /** With nothing stored, the screen fetches the categories, then their photos, from the school. */
    @Test
    public void fetchesCategoriesAndPhotosWhenNoneAreStored() {
        Host host = new Host();
        Fixture.login(host);
        // Emptying both tables leaves the screen nothing to show, so it must ask the server for
        // the categories and then for their photos.
        new TBL_Gallery_category(host.app()).DeleteGallery_category();
        new TBL_Gallery_photos(host.app()).DeleteGallery_photo();
        ActivityGallery screen = host.launch(ActivityGallery.class, null);
        RecyclerView grid = screen.findViewById(R.id.grid_view_image_text);
        host.waitFor("the categories", () -> grid.getAdapter() != null, 60000);
        List<String> categories = Screens.rows(grid);
        assertEquals(2, categories.size());
        categoryRow(categories, "Independence Day");
        // The fetched photos are stored as well: category 42 ends up with three rows in the photo
        // table.
        assertEquals(3, new TBL_Gallery_photos(host.app()).getphotos("42").size());
    }

    /**
     * The school answers the category request with another code than 1 (no gallery), then with a
     * category that has no photos (the photo request answers another code than 1): each time the
     * wait closes, and the second time the grid shows the stored category.
     */
    @Test
    public void aReplyWithNoGalleryOrNoPhotosClosesTheWait() throws Exception {
        Host host = new Host();
        Fixture.login(host);
        // Held in an array so the reply can be swapped below; answer() calls the supplier on each
        // request, so each request gets the text current at that moment.
        String[] categories = {"{\"response_code\":0,\"message\":\"No gallery found\",\"data\":[]}"};
        // This one request is answered here; every other goes on to the stand-in server.
        try (AutoCloseable school = StandInServer.answer("/getGallery_category.php", () -> categories[0])) {
            new TBL_Gallery_category(host.app()).DeleteGallery_category();
            host.launch(ActivityGallery.class, null);
            // Taken right after launch, the latest dialog is the wait the screen opened for its
            // request.
            Dialog wait = ShadowDialog.getLatestDialog();
            host.waitFor("the wait to close", () -> !wait.isShowing(), 30000);
            assertEquals("No gallery found", ShadowToast.getTextOfLatestToast());

            // Changing the reply needs no new server: the next category request gets this single
            // category, which lists no photos.
            categories[0] = "{\"response_code\":\"1\",\"data\":[{\"id\":\"49\",\"event\":\"Science Fair\","
                    + "\"discription\":\"Models made by the pupils\",\"file_name\":\"sports.png\",\"date\":\"2025-04-01 10:12:33\","
                    + "\"no_of_photos\":\"0\",\"path\":\"http://school.example/files/gallery/sports.png\","
                    + "\"app_update_date\":\"2025-04-01 08:00:00\"}]}";
            ActivityGallery screen = host.launch(ActivityGallery.class, null);
            Dialog again = ShadowDialog.getLatestDialog();
            RecyclerView grid = screen.findViewById(R.id.grid_view_image_text);
            host.waitFor("the wait to close", () -> !again.isShowing(), 30000);
            List<String> rows = Screens.rows(grid);
            assertEquals(1, rows.size());
            categoryRow(rows, "Science Fair");
        }
    }

    /**
     * Matching the name together with the " | " that follows it keeps, say, Science Fair from
     * matching a row whose event is Science Fair Prizes.
     */
    private static String categoryRow(List<String> rows, String event) {
        for (String row : rows) {
            if (row.startsWith(event + " | ")) {
                return row;
            }
        }
        throw new AssertionError(event + " not in " + rows);
    }
}
