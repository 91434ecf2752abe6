package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * Small messages to the user shared by the screens: an alert that closes its screen, and a short
 * toast.
 */
public class ActionForAll {

    /**
     * Shows an alert that cannot be cancelled; its only button closes the activity. The activity
     * needs an AppCompat theme. Nothing is shown when the activity is already finishing, since
     * its window is gone.
     */
    public static void alertUserWithCloseActivity(String title, String message, String button, final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.create().show();
    }

    /**
     * A short toast; it needs no window, so services may call it too.
     */
    public static void myFlash(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
