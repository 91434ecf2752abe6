/*
 * Waits, in real time, for Service_download_images to save the pictures the login's first sync
 * hands it, and checks that the local paths stored in each table name non-empty files. It then
 * moves the stored update_date back so the next sync sees the school's data as newer and fetches
 * the five slide pictures whose paths App_module keeps.
 */
package belvevex.clickcampussolution.com.bloomingdale.Services;

import static belvevex.clickcampussolution.com.bloomingdale.SyncArea.column;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.SyncArea;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Service_download_imagesTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class; the logins and the picture requests go to it.
        StandInServer.ensureStarted();
    }

    /** Every query gives at least one path, and each names a saved, non-empty file. */
    private static boolean saved(Context app, String... queries) {
        // An empty result fails the check, so a table not yet written counts as not saved rather
        // than passing with nothing to look at.
        for (String query : queries) {
            List<String> paths = column(app, query);
            if (paths.isEmpty()) {
                return false;
            }
            for (String path : paths) {
                // A null path, a missing file and a zero-length file each count as not yet saved;
                // waitFor keeps polling until none is left.
                if (path == null || !new File(path).isFile() || new File(path).length() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void picturesOfTheSyncAreSavedAndTheirPathsStored() {
        Host host = new Host();
        Fixture.login(host);
        Context app = host.app();
        // the first sync hands on "ALL": student, teacher, classmate, gallery, news and other-detail pictures
        String[] pictures = {"select local_path from tbl_student",
                "select t_local_path from teacher",
                "select local_path from classmates where stu_id<>'1001'",
                "select path from tblGallery_category",
                "select local_path from tblGallery_photo",
                "select local_path from tblnews where server_id='1602'",
                "select path from tbl_otherDetail"};
        // The pictures download in the background, so the check is polled with the main looper and
        // started services running, for up to 120 seconds.
        host.waitFor("the pictures of the sync", () -> saved(app, pictures), 120000);
        // The student's picture is saved under its adm_no, 1001 here.
        assertTrue(column(app, "select local_path from tbl_student").get(0).endsWith("/1001.png"));

        // The school's pictures come when its data is newer than at the app's last sync.
        app.getSharedPreferences("App_module", 0).edit().putString("update_date", "2025-01-01 00:00:00").commit();
        // With update_date moved back, this sync finds the school's data newer and starts the
        // slide downloads.
        SyncArea.download(host, "sync", Fixture.ONE_STUDENT);
        host.waitFor("the school's picture", () -> new File(new App_module(app).getschool_local_pic1()).isFile(), 120000);
        assertTrue(new App_module(app).getschool_local_pic1().endsWith("/1.png"));
        // the update is done once every slide has come
        host.waitFor("the school's update to be done", () -> !new App_module(app).getIsimageUpdateAvailable(), 120000);
        // Read after the update flag clears, so all five paths are final; slide i must be at
        // i+1.png, e.g. the third at /3.png.
        App_module module = new App_module(app);
        String[] slides = {module.getschool_local_pic1(), module.getschool_local_pic2(), module.getschool_local_pic3(),
                module.getschool_local_pic4(), module.getschool_local_pic5()};
        for (int i = 0; i < slides.length; i++) {
            assertTrue(slides[i], slides[i].endsWith("/" + (i + 1) + ".png") && new File(slides[i]).isFile());
        }
    }
}
