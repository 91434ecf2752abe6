/*
 * Reacts to a refreshed Firebase instance token. A non-null token is saved in AppSession, and then
 * the token is broadcast locally under Config.REGISTRATION_COMPLETE so that parts of the app can
 * react. When a user is logged in, the service then asks to stop itself.
 */
package belvevex.clickcampussolution.com.bloomingdale.Services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.Config;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIDService extends FirebaseInstanceIdService {

    private static String Error_no = "1";
    private static final String TAG = FcmInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // getToken can return null when no token is ready yet. ServerTask still broadcasts in that
        // case.
        String token = FirebaseInstanceId.getInstance().getToken();
        ServerTask(token);
    }

    private void ServerTask(String token) {
        try {
            AppSession session = new AppSession(this);
            // A null token leaves the stored FCM id unchanged, but the broadcast below still goes
            // out with a null "token" extra.
            if (token != null) {
                session.setFcmId(token);
                Log.d(TAG, "FCM ID updated");
            }
            Intent registrationComplete = new Intent(Config.REGISTRATION_COMPLETE);
            registrationComplete.putExtra("token", token);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
            // stopSelf is requested only for a logged-in session.
            if (session.islogin()) {
                stopSelf();
            }
        } catch (Exception e) {
            Error_no = "1";
            new TBL_Error(FcmInstanceIDService.this).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : " + ("Error -" + e.getMessage()));
        }
    }
}
