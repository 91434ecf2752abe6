/*
 * Runs the main dashboard screen after login-style navigation: onCreate inflates the layout, wires
 * a three-tab bottom bar that swaps a fragment into frameLayout, then starts a polling service.
 * The intent extra "shouldGoToMessages" decides whether the screen opens on the Messages tab or
 * the Home tab. The service is started once right away and then again every minute by a repeating
 * alarm. onDestroy empties the slider list, the module list and the banner URL held on the shared
 * MyApp object.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import belvevex.clickcampussolution.com.bloomingdale.MyApp;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.ServicePollVoiceCall;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

public class NewDashboardMain extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dashboard_main);

        // setContentView must already have run, because inItBottomNav looks up bottom_navigation
        // and frameLayout in the inflated layout.
        inItBottomNav();
        startPollingService();
    }

    /**
     * Builds the tabs, registers the selection listener and only then picks the start tab, so the
     * listener is in place when the start tab is chosen.
     */
    private void inItBottomNav() {
        AHBottomNavigation bottomNavigation = findViewById(R.id.bottom_navigation);

                // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem("Home",
                R.drawable.ic_dashboard, R.color.md_deep_purple_600);
        // The order of the addItem calls fixes tab positions as Home 0, Messages 1, Profile 2,
        // which the switch in the listener depends on.
        AHBottomNavigationItem item2 = new AHBottomNavigationItem("Messages",
                R.drawable.ic_message, R.color.md_deep_purple_600);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem("Profile",
                R.drawable.ic_profile, R.color.md_deep_purple_600);

        // Add items
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);

        // Set background color
        bottomNavigation.setDefaultBackgroundColor(Color.WHITE);


        bottomNavigation.setAccentColor(R.color.md_deep_purple_A400);


        // Each selection commits a replace with a new fragment instance, so the previous tab's
        // fragment is discarded. wasSelected is not checked, so tapping the current tab again also
        // builds a fresh fragment.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // A position outside 0 to 2 matches no case and changes nothing, but the method
                // still returns true.
                switch (position){
                    case 0:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frameLayout,new FrgNewDashboard()).commit();
                        break;
                    case 1:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frameLayout,new FrgMessages()).commit();
                        break;
                    case 2:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frameLayout,new FrgProfile()).commit();
                        break;
                }
                return true;
            }
        });

        // If the extra is absent the default false applies, so a plain launch opens on Home.
        boolean goToMessages = getIntent().getBooleanExtra("shouldGoToMessages", false);

        if (goToMessages){
            // Position 1 is the Messages tab, matching case 1 of the listener.
            bottomNavigation.setCurrentItem(1);
        }else {
            bottomNavigation.setCurrentItem(0);
        }



    }

    @Override
    protected void onDestroy() {
        // MyApp lives as long as the process, so without these resets its sliders, modules and
        // banner URL would still hold this screen's data when the dashboard is next created.
        super.onDestroy();
            ((MyApp)getApplication()).getSlidersList().clear();
            ((MyApp)getApplication()).getModulesList().clear();
            ((MyApp)getApplication()).setBannerUrl("");

    }

    /**
     * The service runs once immediately, and after that the alarm restarts it every minute.
     */
    private void startPollingService() {
        startService(new Intent(NewDashboardMain.this, ServicePollVoiceCall.class));

        PendingIntent pendingIntent;
        Intent bootUpIntent = new Intent(this, ServicePollVoiceCall.class);
        // Request code 124 with an equal intent yields the same PendingIntent. Because of that,
        // setRepeating on a later onCreate replaces the earlier alarm instead of adding a second
        // one.
        pendingIntent = PendingIntent.getService(this, 124, bootUpIntent, 0);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot and does not wake a sleeping device. The first
        // run is 60000 ms, one minute, from now, and later runs follow every 60000 ms.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 60000, 60000, pendingIntent);
    }




}
