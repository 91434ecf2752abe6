package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, asked before every download and upload.
 */
public class NetworkConnection {

    /**
     * True when there is an active network and it is connected. No active network (airplane
     * mode, no Wi-Fi or data) gives false.
     */
    public static boolean isconnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
