/*
 * Tests `Utility`'s static helpers under Robolectric: server-date comparison, date and time
 * formatting, month name and number mapping, and the current timestamp forms. The logout test
 * fills the session, the app module, the notification preference and five tables. It then calls
 * `Logout` and checks that all of them are emptied while the FCM token and the device id are kept.
 */
package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Attendnace;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Student;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Voice_call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void checkDatesIsTrueOnlyForANewerServerDate() throws Exception {
        // A server timestamp one second later counts as newer, and so does one across a year
        // boundary.
        assertTrue(Utility.Check_dates("2025-04-01 08:00:00", "2025-04-01 08:00:01"));
        assertTrue(Utility.Check_dates("2024-12-31 23:59:59", "2025-01-01 00:00:00"));
        // Equal timestamps are not newer.
        assertFalse(Utility.Check_dates("2025-04-01 08:00:00", "2025-04-01 08:00:00"));
        // The second value has a later time of day but an earlier date, so the whole timestamp
        // must be compared, not only the time.
        assertFalse(Utility.Check_dates("2025-04-02 08:00:00", "2025-04-01 09:00:00"));
    }

    @Test
    public void datesAreShownInTheAppsFormats() throws Exception {
        assertEquals("05-Mar-2019", Utility.parseDate("2019-03-05"));
        // A leading space and a time part are tolerated; only the date is shown.
        assertEquals("05-Mar-2019", Utility.parseDate(" 2019-03-05 10:00:00"));
        // `parse_date2` gives a two-digit year, and `parseDateforMonth` reads day-month-year
        // input.
        assertEquals("05-Mar-19", Utility.parse_date2("2019-03-05"));
        assertEquals("05-Mar-2019", Utility.parseDateforMonth("05-03-2019"));
        assertEquals("14:30:00", Utility.parseTime("2019-03-05 14:30:00"));
        // what can't be read gives an empty text, never an exception
        assertEquals("", Utility.parseDate("March"));
        assertEquals("", Utility.parse_date2(null));
        assertEquals("", Utility.parseDateforMonth(null));
        // A value without a time part has no time to show, so `parseTime` gives "".
        assertEquals("", Utility.parseTime("2019-03-05"));
    }

    @Test
    public void monthNamesAndNumbersMatch() {
        // Each month goes from number to name and back to a zero-padded number, for example 3 to
        // "March" to "03"; the upper-case name must map the same way, so `date_set` ignores case.
        for (int month = 1; month <= 12; month++) {
            String name = Utility.date_set_name(month);
            assertEquals(String.format("%02d", month), Utility.date_set(name));
            assertEquals(String.format("%02d", month), Utility.date_set(name.toUpperCase()));
        }
        assertEquals("January", Utility.date_set_name(1));
        // A month number out of range and an unknown name both give "".
        assertEquals("", Utility.date_set_name(13));
        assertEquals("", Utility.date_set("Smarch"));
    }

    @Test
    public void getdateGivesTheServersTimestampForm() throws Exception {
        String now = Utility.getdate();
        // The pattern pins the "yyyy-MM-dd HH:mm:ss" form, and the value itself is the failure
        // message.
        assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // A timestamp is not newer than itself, so `getdate` output is comparable by
        // `Check_dates`.
        assertFalse(Utility.Check_dates(now, now));
        assertTrue(Utility.getdatenotime().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void logoutClearsTablesAndPreferencesButKeepsTheIds() {
        Context context = RuntimeEnvironment.getApplication();
        // The FCM token "fcm-token-1" and the device id given here are the two values expected to
        // survive logout.
        AppSession session = new AppSession(context);
        session.Create_session("1001", "2025-26", "Aarav Sharma", "Rakesh", "Sunita", "Male", "9876543210",
                "2015-04-12", "V", "A", "1001", "7", "", "fcm-token-1", "Bus", "General", "Lucknow", true, "",
                "358240051111110", "UP32AB1234", "");
        // Each store below gets one entry, so the checks after `Logout` prove it was cleared
        // rather than never filled.
        new App_module(context).setAppcode("122");
        new check_notification(context).setNot_message("2");
        new TBL_Student(context).insert_student("1001", "2025-26", "Aarav Sharma", "Rakesh", "Sunita", "Male",
                "9876543210", "2015-04-12", "V", "A", "1001", "7", "", "Bus", "General", "Lucknow", "", "",
                "2025-04-01 08:00:00");
        new TBL_Message(context).insert_Message("1001", "501", "2025-04-01", "Office", "Hello", "text", "Admin", "", "", "7");
        new TBL_Voice_call(context).insertvoicecall("31", "Call", "31.wav", "2025-04-01", "10:00", "", "", false, "");
        new TBL_Attendnace(context).update_attendance("1001", "2025-04-01", "P", "2025-26");
        new TBL_Error(context).insert_error(Utility.getdate(), "an error");

        Utility.Logout(context);

        // Empty student and error tables read back as null, not as empty lists.
        assertNull(new TBL_Student(context).getStudents());
        assertFalse(new TBL_Message(context).checkMessage("1001"));
        assertFalse(new TBL_Voice_call(context).checkVoiceMessage());
        assertFalse(new TBL_Attendnace(context).checkAttendance("1001"));
        assertNull(new TBL_Error(context).getError());
        // A fresh `AppSession` reads the stored values, so the checks do not depend on the earlier
        // instance.
        session = new AppSession(context);
        assertFalse(session.islogin());
        assertEquals("", session.getStu_id());
        assertEquals("", new App_module(context).getApp_code());
        assertEquals("", new check_notification(context).getNot_message());
        // Logout keeps the FCM token and the device id while clearing the student id and login
        // flag.
        assertEquals("fcm-token-1", session.getFcmId());
        assertEquals("358240051111110", session.getDevice_id());
    }
}
