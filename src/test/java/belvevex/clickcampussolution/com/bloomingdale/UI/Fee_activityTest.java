/*
 * Tests Fee_activity's three tabs, its header total and its refresh menu item against the data
 * stored at login, then the two cases in which a refresh is refused. Each tab switch replaces the
 * rows of a single ListView. So each wait looks for a receipt or a month known to belong to the
 * tab being opened.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Fee_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /**
     * Paid fees and transport fees show receipt, months as "first to last", date, amount and mode;
     * dues only months and amount; the header sums the dues. Refresh downloads the fees again and
     * shows the fee tab.
     */
    @Test
    public void showsFeesTransportAndDuesWithTheTotalAndRefreshes() {
        Host host = new Host();
        Fixture.login(host);
        Fee_activity screen = host.launch(Fee_activity.class, null);
        ListView list = screen.findViewById(R.id.listView);
        host.waitFor("the fees", () -> list.getAdapter() != null, 30000);
        // The header is the sum of the dues on the dues tab: 7500 plus 800 gives 8300.
        assertEquals("₹ 8300", ((TextView) screen.findViewById(R.id.txtDueAmount)).getText().toString());
        // A paid span reads first month to last month, e.g. April to June for one quarter.
        assertEquals(Arrays.asList("Paid | Receipt No. : R3001 | ₹ 7500 | April to June | Date : | 08-Apr-2025 | Mode : | Online",
                "Paid | Receipt No. : R3002 | ₹ 7500 | July to September | Date : | 10-Jul-2025 | Mode : | cash"), Screens.rows(list));

        screen.findViewById(R.id.tv_trans).performClick();
        host.waitFor("the transport fees", () -> Screens.rows(list).toString().contains("R3003"), 30000);
        List<String> transport = Screens.rows(list);
        assertEquals(transport.toString(), 2, transport.size());
        // Only the start of this row is checked; its mode is left unasserted.
        assertTrue(transport.get(0), transport.get(0).startsWith("Paid | Receipt No. : R3003 | ₹ 2400 | April to June | Date : | 08-Apr-2025"));
        assertEquals("Paid | Receipt No. : R3004 | ₹ 2400 | July to September | Date : | 10-Jul-2025 | Mode : | Online", transport.get(1));

        screen.findViewById(R.id.tv_dues).performClick();
        host.waitFor("the dues", () -> Screens.rows(list).toString().contains("October"), 30000);
        // A due for a single month shows that month alone, without "to".
        assertEquals(Arrays.asList("₹ 7500 | October to December", "₹ 800 | October"), Screens.rows(list));

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.add));
        // The latest dialog is the progress the refresh opened; the wait below needs it closed and
        // the fee tab's receipts back in the list.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        host.waitFor("the refreshed fees", () -> !progress.isShowing() && Screens.rows(list).toString().contains("R3001"), 60000);
        assertEquals(2, list.getAdapter().getCount());
    }

    /** A refresh is refused, with the app's message, when offline or while a download runs. */
    @Test
    public void refusesARefreshOfflineOrWhileADownloadRuns() {
        Host host = new Host();
        // The current network is kept so it can be restored for the second case.
        ConnectivityManager network = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the screen refuses the refresh with its no-internet message.
        shadowOf(network).setActiveNetworkInfo(null);
        Fee_activity screen = host.launch(Fee_activity.class, null);
        assertFalse(shadowOf(screen).clickMenuItem(R.id.add));
        assertTrue(Host.dialogTexts().contains("No Internet connection \nPlease connect to internet"));
        // Dismissed so the second refusal opens a dialog of its own.
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(network).setActiveNetworkInfo(online);
        // A RunningServiceInfo naming Service_Download makes the activity manager report that
        // download as running.
        ActivityManager.RunningServiceInfo download = new ActivityManager.RunningServiceInfo();
        download.service = new ComponentName(host.app(), Service_Download.class);
        shadowOf((ActivityManager) host.app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(download));
        assertFalse(shadowOf(screen).clickMenuItem(R.id.add));
        assertTrue(Host.dialogTexts().contains("Background service is running, Please refresh after 60 seconds"));
        // A refusal starts nothing: no service is waiting in the started list.
        assertNull(shadowOf(host.app()).getNextStartedService());
    }
}
