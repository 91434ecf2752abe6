/*
 * Shows the school's contact details, one text view per field, read from App_module. onCreateView
 * inflates the layout and stores the view and the activity in static fields. initializeUI looks up
 * the eleven text views, and setTexts copies each stored value into its view. If an exception
 * happens part way through, it is logged to the error table and logcat, and the views not yet
 * reached keep the text from the layout.
 */
package belvevex.clickcampussolution.com.bloomingdale.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

/**
 * Every field is static, so creating a second instance replaces the view, context and text views
 * that the first instance was using.
 */
public class fragment_contact extends Fragment implements init {

    private static final String TAG = "fragment_contact";
    private static App_module module;
    private static AppSession session;
    private static View v;
    private static Context context;
    private static String Error_no = "1";
    private static TextView tv_call, tv_email, tv_skype, tv_facebook, tv_whatsapp,
            tv_website, tv_address, tv_city, tv_state, tv_school_name, tv_map;


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The order matters: v and context must be set before initializeUI runs. initializeUI
        // finds its views in v, and setTexts passes context to AppSession and App_module.
        v = inflater.inflate(R.layout.fragment_contact, container, false);
        context = getActivity();
        initializeUI();

        return v;
    }

    @Override
    public void initializeUI() {

        tv_school_name = v.findViewById(R.id.school_name);
        tv_call = v.findViewById(R.id.call);
        tv_email = v.findViewById(R.id.email);
        tv_skype = v.findViewById(R.id.skype);
        tv_facebook = v.findViewById(R.id.facebook);
        tv_whatsapp = v.findViewById(R.id.whatsapp);
        tv_website = v.findViewById(R.id.website);
        tv_address = v.findViewById(R.id.address);
        tv_city = v.findViewById(R.id.city);
        tv_state = v.findViewById(R.id.state);
        tv_map = v.findViewById(R.id.map);

        setTexts();
    }

    private void setTexts() {
        try {
            session = new AppSession(context);
            module = new App_module(context);

            // Values are set in the order below, and the first getter or setText that throws stops
            // all the lines after it.
            tv_school_name.setText(module.getschool_name());
            tv_call.setText(module.getschool_contact());
            tv_email.setText(module.getschool_email());

            tv_skype.setText(module.getschool_skype());
            tv_facebook.setText(module.getschool_fb_link());
            tv_whatsapp.setText(module.getschool_whatsapp());

            tv_website.setText(module.getschool_web_link());
            tv_address.setText(module.getschool_address());
            tv_city.setText(module.getschool_city());

            tv_state.setText(module.getschool_state());
            tv_map.setText(module.getschool_map());
        } catch (Exception e) {
            // The error row is stamped with Utility.getdate() and holds the page tag, the
            // catch-point number and the exception message.
            Error_no = "1";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }
}
