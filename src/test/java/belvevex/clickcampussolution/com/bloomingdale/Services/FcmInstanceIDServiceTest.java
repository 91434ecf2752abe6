/*
 * Starts FcmInstanceIDService under Robolectric as Android would and checks that the device's
 * current FirebaseInstanceId token ends up stored as the FCM id in AppSession.
 */
package belvevex.clickcampussolution.com.bloomingdale.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FcmInstanceIDServiceTest {

    @Test
    public void aNewTokenIsStoredInTheSession() {
        // Android starts the service when the device's token is made or changed.
        Robolectric.buildService(FcmInstanceIDService.class).create().startCommand(0, 1);
        // The token is read after the service ran; the non-empty check keeps an empty token from
        // passing by matching an empty stored id.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertEquals(token, new AppSession(RuntimeEnvironment.getApplication()).getFcmId());
    }
}
