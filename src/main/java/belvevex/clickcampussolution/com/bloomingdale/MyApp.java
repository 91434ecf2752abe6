/*
 * Holds the dashboard slider items, module names and banner URL in memory for the whole process.
 * On Lollipop and later it also shows a toast each time a cellular network becomes available.
 */
package belvevex.clickcampussolution.com.bloomingdale;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.dashboarddesign.ModelDashboardSlider;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends MultiDexApplication {
    /**
     * This state lives only in memory and is lost when the process ends. The getters hand out the
     * live objects, so any caller's changes are seen everywhere.
     */
    private List<ModelDashboardSlider> slidersList=new ArrayList<>();
    private ArrayList<String> modulesList=new ArrayList<>();
    private String bannerUrl="";

    @Override
    public void onCreate() {
        super.onCreate();
        slidersList.clear();
        modulesList.clear();

        // NetworkRequest and registerNetworkCallback exist only from API 21, so older devices skip
        // the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Limits the request to cellular transport, so Wi-Fi networks alone do not trigger the
            // callback.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            cm.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // The toast text is the Network object's string form.
                    Toast.makeText(MyApp.this,network.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public List<ModelDashboardSlider> getSlidersList() {
        return slidersList;
    }

    public void setSlidersList(List<ModelDashboardSlider> slidersList) {
        // Stores the caller's list itself rather than a copy, so later changes to it are shared.
        this.slidersList = slidersList;
    }

    public ArrayList<String> getModulesList() {
        return modulesList;
    }

    public void setModulesList(ArrayList<String> modulesList) {
        this.modulesList = modulesList;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
