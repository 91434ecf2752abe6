/*
 * Logs in through the app's own screens against StandInServer, then drives Service_Download's
 * actions through SyncArea.download and reads the app's SQLite tables with SyncArea.column. The
 * tests cover a full refresh for a mobile with two students, a single-module action, the sync
 * action's user, version and error-upload steps, a version reply given by StandInServer.answer,
 * and a mobile the server no longer knows. Each test builds its own Host, so the FileProvider
 * cache, permissions and device id are set afresh before its login.
 */
package belvevex.clickcampussolution.com.bloomingdale.Services;

import static belvevex.clickcampussolution.com.bloomingdale.SyncArea.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Result;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.SyncArea;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Service_DownloadTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class; every test's login and downloads go to this server.
        StandInServer.ensureStarted();
    }

    @Test
    public void refreshFillsEveryTableForEachStudentOfTheMobile() {
        Host host = new Host();
        // Index 0 makes the student picker choose the first row, yet the refresh must still fill
        // tables for both students of the mobile.
        Fixture.login(host, Fixture.TWO_STUDENTS, 0);
        Context app = host.app();
        // The school's name is stored by the login's first sync, before any table is checked.
        assertEquals("Greenwood Public School", new App_module(app).getschool_name());
        List<String> both = Arrays.asList("1002", "1003");
        for (String table : new String[]{"tbl_student", "Result", "tbl_message", "tblMy_photo", "tbl_fee", "tbl_leave",
                "tbl_feedback", "TBL_Sllyabus"}) {
            // The table name is the assertion message, so a failure says which table lacked a
            // student.
            assertEquals(table, both, column(app, "select distinct stu_id from " + table + " order by stu_id"));
        }
        // getfee.php: a fee paid by cheque keeps its mode, cheque number and bank
        assertEquals(Arrays.asList("cheque 004512 State Bank of India"),
                column(app, "select fee_mode||' '||fee_cheque||' '||fee_bank from tbl_fee where fee_code='R3009'"));
        // Tables keyed by class rather than stu_id must each hold the classes of both students.
        List<String> classes = Arrays.asList("III", "VIII");
        assertEquals(classes, column(app, "select distinct class from tbl_timetable order by class"));
        assertEquals(classes, column(app, "select distinct class from tblhomework order by class"));
        assertEquals(classes, column(app, "select distinct stu_class from classmates order by stu_class"));
        assertEquals(classes, column(app, "select distinct t_class from teacher order by t_class"));
        assertEquals(classes, column(app, "select distinct classs from tbl_otherDetail order by classs"));
        for (String table : new String[]{"tblnews", "tblGallery_category", "tblGallery_photo", "tbl_event"}) {
            // These tables shared by the school are only checked for at least two rows each.
            assertTrue(table, Integer.parseInt(column(app, "select count(*) from " + table).get(0)) >= 2);
        }
    }

    @Test
    public void aModuleActionRefreshesOnlyItsModule() {
        Host host = new Host();
        Fixture.login(host);
        Context app = host.app();
        // Both tables are emptied so the single-module download below shows which table it
        // refilled.
        new TBL_Message(app).Delete_Message();
        new TBL_Result(app).DeleteResult();

        SyncArea.download(host, "message", Fixture.ONE_STUDENT);

        assertEquals(Arrays.asList("701", "702", "703"),
                column(app, "select server_id from tbl_message where stu_id='1001' order by server_id"));
        // Result stays empty, showing the "message" action did not refresh results.
        assertEquals("0", column(app, "select count(*) from Result").get(0));
    }

    @Test
    public void syncChecksUserAndVersionUploadsErrorsAndKeepsRowsWhenNothingIsNew() throws Exception {
        Host host = new Host();
        Fixture.login(host);
        Context app = host.app();
        // System.nanoTime makes the marker unique, so the checks below find only this test's
        // error, both in tbl_error and in the server's state file.
        String marker = "Page- sync test " + System.nanoTime();
        new TBL_Error(app).insert_error(Utility.getdate(), marker);
        // Set beforehand so the sync has to clear it when the version reply names this version.
        new App_module(app).setUpdateAvailable("1");

        SyncArea.download(host, "sync", Fixture.ONE_STUDENT);

        // verify_user.php knows the device: the user stays logged in with the data
        assertTrue(new AppSession(app).islogin());
        assertEquals(Arrays.asList("1001"), column(app, "select stu_id from tbl_student"));
        // version.php names this version: no update
        assertFalse(new App_module(app).isUpdateAvailable());
        // add_error.php took the error, and the row is gone
        assertTrue(column(app, "select id from tbl_error where error=?", marker).isEmpty());
        // The standin.dir system property names the folder where StandInServer keeps state.json;
        // the uploaded error text must appear there.
        File state = new File(System.getProperty("standin.dir"), "state.json");
        assertTrue(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8).contains(marker));
        // getMessage.php and getMy_photo.php answer "not found" (id 0) for ids past the newest: rows stay as they were
        assertEquals(Arrays.asList("701", "702", "703"), column(app, "select server_id from tbl_message order by server_id"));
        assertEquals(Arrays.asList("801", "802"), column(app, "select server_id from tblMy_photo order by server_id"));
    }

    @Test
    public void aVersionCodeOfTwoDigitsFlagsAnUpdate() throws Exception {
        Host host = new Host();
        Fixture.login(host);
        Context app = host.app();
        // version.php answers version 10 from a local server (this app is version 1); the rest from the stand-in
        try (AutoCloseable school = StandInServer.answer("/version.php", () -> "version_code: 10")) {
            // The version override is held open only for this download; a code of 10 against
            // version 1 must be read as the larger number.
            SyncArea.download(host, "sync", Fixture.ONE_STUDENT);
        }
        assertTrue(new App_module(app).isUpdateAvailable());
    }

    @Test
    public void aNotFoundReplyLeavesItsTableEmptyAndTheRefreshStillFinishes() {
        Host host = new Host();
        Fixture.login(host);
        Context app = host.app();

        // a mobile the school no longer lists: check_user.php answers id 0
        SyncArea.download(host, "refresh", "9000000001");

        // Each table must come out empty, including those the earlier login filled, so a not-found
        // reply leaves no rows behind.
        for (String table : new String[]{"tbl_student", "tbl_message", "tbl_fee", "tbl_timetable", "teacher"}) {
            assertEquals(table, "0", column(app, "select count(*) from " + table).get(0));
        }
        // Service_Download's own errors (LIKE ignores case: the login's picture downloads are Service_download_images)
        assertEquals(Arrays.asList(), column(app, "select error from tbl_error where error like 'Page- Service_Download :%'"));
    }
}
