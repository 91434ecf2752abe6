/*
 * Shows the live positions of the student's one or two assigned vehicles on a Google Map. After
 * the map loads, a Timer started in onResume fires every 5 s, and each tick runs getData. getData
 * posts the session's vehicle numbers to the module's vehicle URL. A JSON reply is parsed into
 * array, and loadMap clears the map and draws one bus marker per vehicle, moving the camera only
 * on the first draw. When there are no vehicles, the map shows the school's stored coordinates or
 * a fixed point instead. Polling stops in onPause and when a reply is not JSON.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.CustomMapPopUpWindow;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.ServerOperation;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_vehical;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Track_vehical extends AppCompatActivity implements OnMapReadyCallback, init {


    private static final String TAG = "Track_vehical";
    SupportMapFragment mapFragment;
    private GoogleMap mMap;
    /**
     * Kept as a field so onMapReady can apply a type picked from the menu before the map finished
     * loading.
     */
    int map_type = GoogleMap.MAP_TYPE_NORMAL;
    private static Context context;
    private static App_module module;
    private static AppSession session;
    /**
     * Replaced only when a reply's first entry has a non-empty device_id; otherwise the previous
     * list is kept.
     */
    private List<bean_vehical> array;
    private Timer mTimer;
    /**
     * Guards against starting a second Timer while one is already scheduled.
     */
    private boolean isTimerRunning = false;
    /**
     * Set after the camera first centres on a vehicle, so later refreshes keep the user's view.
     */
    private boolean doneBefore = false;
    private static String Error_no = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = Track_vehical.this;
        setContentView(R.layout.activity_track_vehical);
        initializeUI();

        // onMapReady is called later; until then mMap is null.
        mapFragment.getMapAsync(this);


    }

    @Override
    public void initializeUI() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        session = new AppSession(context);
        module = new App_module(context);
    }

    /**
     * Starts polling when online and cancels it when offline. Both happen only when a first
     * vehicle number is stored.
     */
    private void loadData() {

        if (session.getStu_vehical1() != null && !session.getStu_vehical1().equals("")) {
            if (NetworkConnection.isconnected(context)) {
                if (!this.isTimerRunning) startTimer();
            } else {
                if (this.mTimer != null) {
                    this.mTimer.cancel();
                    this.isTimerRunning = false;
                }
                if (isFinishing()) {
                    doneBefore = false;
                }
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a stored vehicle number the timer starts whatever the connectivity; each tick then
        // makes its own request.
        if (session.getStu_vehical1() != null && !TextUtils.isEmpty(session.getStu_vehical1())) {
            if (!this.isTimerRunning) startTimer();
        } else {
            loadData();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot be rescheduled, which is why startTimer always creates a new
        // one.
        if (this.mTimer != null) this.mTimer.cancel();
        isTimerRunning = false;
        if (isFinishing()) {
            doneBefore = false;
        }
    }

    private void startTimer() {
        this.isTimerRunning = true;
        this.mTimer = new Timer();

        // A delay of 0 fires the first request at once, then every 5000 ms at a fixed rate.
        this.mTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                new getData().execute();
            }
        }, 0, 5000);
    }

    /**
     * Expects an object with a "detail_data" array. A missing key, an empty array or a bad field
     * throws into the catch, which logs point "34".
     */
    private void ParseVehical(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            bean_vehical bean_vehical = null;
            JSONArray jsonArray = jsonObject.getJSONArray("detail_data");

            // The first entry's device_id decides whether the list is rebuilt at all. Later
            // entries with an empty device_id are skipped. For example, device_ids "a", "", "b"
            // give two beans.
            if (!jsonArray.getJSONObject(0).getString("device_id").equals("")) {
                this.array = new ArrayList<bean_vehical>();
                for (int i = 0; i < jsonArray.length(); i++) {


                    if (!jsonArray.getJSONObject(i).getString("device_id").equals("")) {
                        // The constructor arguments are positional, so their order must stay in
                        // step with bean_vehical.
                        bean_vehical = new bean_vehical(
                                jsonArray.getJSONObject(i).getString("vehicle_no").trim(),
                                jsonArray.getJSONObject(i).getString("vehicle_no"),
                                module.getModule_latitude(),
                                module.getModule_longtitude(),
                                jsonArray.getJSONObject(i).getString("location_description"),
                                jsonArray.getJSONObject(i).getString("latitude"),
                                jsonArray.getJSONObject(i).getString("longitude"),
                                jsonArray.getJSONObject(i).getString("speed"),
                                jsonArray.getJSONObject(i).getString("date_time"));

                        this.array.add(bean_vehical);
                    }


                }

            }

            // If the map is not ready yet, mMap is null, and loadMap fails into the catch below.
            if (this.array != null && this.array.size() > 0) {
                loadMap();
            }
        } catch (Exception e) {
            Error_no = "34";
            TBL_Error tbl_Error = new TBL_Error(context);
            tbl_Error.insert_error(Utility.getdate(), "Page- Track_vehical : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Sets up gestures and controls, then draws at once. array is usually still null here, so the
     * fallback marker shows until the first reply arrives.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        try {

            if (googleMap != null) {
                mMap = googleMap;

                mMap.setMapType(map_type);
                mMap.getUiSettings().setCompassEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                mMap.getUiSettings().setRotateGesturesEnabled(true);
                mMap.getUiSettings().setScrollGesturesEnabled(true);
                mMap.getUiSettings().setTiltGesturesEnabled(true);
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.getUiSettings().setZoomGesturesEnabled(true);


                // Marker snippets contain a line break and are rendered through this adapter.
                mMap.setInfoWindowAdapter(new CustomMapPopUpWindow(this));

            }


            // Runs even when googleMap is null, in which case mMap is null and the failure is only
            // logged.
            loadMap();
        } catch (Exception e) {
            Log.e("Map error ", e.getMessage());
        }
    }

    private void loadMap() {

        // Every refresh clears all markers and redraws them from array.
        mMap.clear();
        LatLng vehiclePosition = null;
        if (this.array != null && this.array.size() > 0) {
            for (int i = 0; i < this.array.size(); i++) {
                // Coordinates arrive as strings; a non-numeric value makes parseDouble throw,
                // which reaches the caller's catch block.
                vehiclePosition = new LatLng(Double.parseDouble(this.array.get(i).getVeh_current_latitude()), Double.parseDouble(this.array.get(i).getVeh_current_longitude()));

                mMap.addMarker(new MarkerOptions().position(vehiclePosition)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus)).title(this.array.get(i).getVeh_name()).
                                snippet("Location. : " + this.array.get(i).getVeh_current_location() + "\n Vehicle Speed : " + this.array.get(i).getVeh_speed() + "  KM/H"));
            }

            if (!this.doneBefore) {
                // vehiclePosition holds the last vehicle's position. The camera moves only once,
                // so later 5 s refreshes keep the user's pan and zoom.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(vehiclePosition.latitude, vehiclePosition.longitude), 15));
                doneBefore = true;
            }

        } else {


            // School coordinates are used only when both are non-null and non-empty. This branch
            // animates the camera on every refresh, unlike the vehicle branch.
            if (module.getModule_latitude() != null && !module.getModule_latitude().equals("") && module.getModule_longtitude() != null && !module.getModule_longtitude().equals("")) {

                mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(module.getModule_latitude()), Double.parseDouble(module.getModule_longtitude())))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus)).title(module.getschool_name()).
                                snippet(module.getschool_address()));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(module.getModule_latitude()),
                        Double.parseDouble(module.getModule_longtitude())), 15));

            } else {
                // Fixed fallback point used when the module has no school coordinates.
                mMap.addMarker(new MarkerOptions().position(new LatLng(26.846694, 80.946166))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus)).title("Lucknow").
                                snippet("Hazratganj Crossing"));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(26.846694, 80.946166), 15));

            }
        }
    }

    /**
     * Looks only at the first token of the reply. It returns true for an object or an array, false
     * for a string or number, and false after logging point "24" when tokenizing throws. A
     * top-level array passes here but then fails in ParseVehical.
     */
    private boolean check_json_array_object(String result) throws JSONException {

        try {
            Object object = new JSONTokener(result).nextValue();
            if (object instanceof JSONObject || object instanceof JSONArray) {
                return true;
            } else {
                return false;
            }
        } catch (final Exception e) {
            Error_no = "24";
            TBL_Error tbl_Error = new TBL_Error(context);
            tbl_Error.insert_error(Utility.getdate(), "Page- Track_vehical : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.normal) {
            // The chosen type is kept in map_type and applied straight away once the map has
            // loaded; before that, onMapReady applies it.
            map_type = GoogleMap.MAP_TYPE_NORMAL;
        } else if (item.getItemId() == R.id.hybride) {
            map_type = GoogleMap.MAP_TYPE_HYBRID;
        } else if (item.getItemId() == R.id.terrain) {
            map_type = GoogleMap.MAP_TYPE_TERRAIN;
        } else if (item.getItemId() == R.id.satellite) {
            map_type = GoogleMap.MAP_TYPE_SATELLITE;
        }
        // mMap is null until onMapReady runs, so the type is only stored in that case.
        if (mMap != null) mMap.setMapType(map_type);

        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs one poll: builds the vehicle list, posts it, and hands a JSON reply to ParseVehical.
     */
    private class getData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {


                String finalURL = "";
                String result = null;

                String search_param = "";


                // Vehicle two is added only when it differs from vehicle one, ignoring case. For
                // example, "V1" and "V2" give "V1,V2", while "V1" and "v1" give "V1".
                if (session.getStu_vehical1() != null && !TextUtils.isEmpty(session.getStu_vehical1())) {
                    search_param = search_param + session.getStu_vehical1();
                    if (session.getStu_vehical2() != null && !TextUtils.isEmpty(session.getStu_vehical2()) && !(session.getStu_vehical2().equalsIgnoreCase(session.getStu_vehical1()))) {
                        search_param = search_param + "," + session.getStu_vehical2();
                    }

                }
                if (!TextUtils.isEmpty(search_param)) {
                    // With no vehicle numbers or no URL, result stays null, and onPostExecute does
                    // nothing while the timer keeps running.
                    if (module.get_vehical_url() != null && !TextUtils.isEmpty(module.get_vehical_url())) {

                        finalURL = module.get_vehical_url();


                        HashMap<String, String> postDataParams = new HashMap<String, String>();
                        postDataParams.put("vehicle_no", search_param);

                        result = new ServerOperation(context).sendPostRequest(finalURL, postDataParams);


                    }
                }
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !TextUtils.isEmpty(result)) {

                try {
                    if (check_json_array_object(result)) {
                        ParseVehical(result);


                    } else {
                        // A non-JSON reply stops polling until the next onResume starts a new
                        // timer.
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        isTimerRunning = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    }

}
