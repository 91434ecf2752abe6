/*
 * On any broadcast, calls Utility.scheduleTask with the received context when the session is
 * logged in, and only prints a ParseException from it.
 */
package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;

import java.text.ParseException;

public class Timechange_reciever extends BroadcastReceiver {
    /**
     * Holds the last context received; each broadcast overwrites it.
     */
    private static Context context;

    @Override
    public void onReceive(Context context1, Intent intent) {
        context = context1;
        try {
            AppSession mAppSession = new AppSession(context);
            if (!mAppSession.islogin()) {
                return;
            }
            Utility.scheduleTask(context);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
