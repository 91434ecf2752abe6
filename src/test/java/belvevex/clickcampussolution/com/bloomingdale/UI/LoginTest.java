package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void logsInWithTheOtpTextedToTheMobileAndSyncs() {
        Host host = new Host();
        Fixture.login(host);
        AppSession session = new AppSession(host.app());
        assertTrue(session.islogin());
        assertEquals("1001", session.getStu_adm_no());
        assertEquals("Aarav Sharma", session.getStu_name());
    }
}
