package belvevex.clickcampussolution.com.bloomingdale;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start (README: mvn test -Dtest=AppStart): the launcher activity under Robolectric, with the
 * stand-in server behind the JVM's proxy settings. It follows each activity and service the app
 * starts, as Android would, and prints each screen's activity and its visible texts, and the
 * dialogs it shows, until the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StandInServer.ensureStarted();
        Host host = new Host();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(host.app(), Splash.class);
        print(host.launch(Splash.class, launcher));
        String lastDialog = "";
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 8_000) {
            host.settle(300);
            host.advance(1_000);
            Activity next = host.follow();
            if (next != null) {
                host.settle(1_500);
                print(next);
                quietSince = System.currentTimeMillis();
            }
            String dialog = String.join(" | ", Host.dialogTexts());
            if (!dialog.isEmpty() && !dialog.equals(lastDialog)) {
                System.out.println("   dialog: " + dialog);
                quietSince = System.currentTimeMillis();
            }
            lastDialog = dialog;
        }
        for (Intent intent : host.otherIntents) {
            System.out.println("   (the app also asked Android for " + intent + ")");
        }
    }

    private static void print(Activity activity) {
        List<String> texts = Host.texts(activity);
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (closed)" : ""));
        for (String text : texts) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
