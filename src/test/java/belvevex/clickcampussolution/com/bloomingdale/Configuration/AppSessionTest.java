/*
 * Checks that update_session, which switches the stored student, replaces the student's fields
 * while keeping the login state and the FCM and device ids that Create_session stored.
 */
package belvevex.clickcampussolution.com.bloomingdale.Configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {

    @Test
    public void choosingAnotherStudentKeepsTheLoginAndTheIds() {
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.Create_session("1002", "2025-26", "Diya Verma", "Amit Verma", "Neha Verma", "Female", "9123456780",
                "2012-08-21", "VIII", "B", "1002", "3", "", "fcm-token-1", "Bus", "General", "Lucknow", true, "",
                "358240051111110", "UP32CD5678", "");
        // update_session takes no login flag, FCM id or device id, so the assertions on these can
        // only pass if the values stored by Create_session are left in place.
        session.update_session("1003", "2025-26", "Kabir Verma", "Amit Verma", "Neha Verma", "Male", "9123456780",
                "2017-01-09", "III", "A", "1003", "11", "", "Van", "Sibling", "Lucknow", "", "UP32EF9012", "");

        // A second AppSession on the same context proves the values were persisted rather than
        // held by the first instance.
        session = new AppSession(RuntimeEnvironment.getApplication());
        assertTrue(session.islogin());
        assertEquals("1003", session.getStu_id());
        assertEquals("1003", session.getStu_adm_no());
        assertEquals("Kabir Verma", session.getStu_name());
        assertEquals("III", session.getStu_class());
        assertEquals("UP32EF9012", session.getStu_vehical1());
        assertEquals("9123456780", session.getStu_mob());
        assertEquals("fcm-token-1", session.getFcmId());
        assertEquals("358240051111110", session.getDevice_id());
    }
}
