/*
 * Produces header cells for the timetable grid from a list of strings, drawing each one in bold
 * white text on R.layout.adapter_gridview. It keeps no inflater or ViewHolder and gets the
 * inflater from the context for each new cell.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;

import java.util.ArrayList;

public class grid_adapter_timetable_header extends BaseAdapter {
    private static final String TAG ="grid_adapter_timetable_header";
    /**
     * List and context are static and shared by all instances, and the latest constructor call
     * sets both.
     */
    private static ArrayList<String> arrayList = null;
    private static String Error_no = "1";
    private static Context context;

    public grid_adapter_timetable_header(Context context1, ArrayList<String> ar_list){
        context = context1;
        arrayList =ar_list;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * LongLogTag is suppressed because TAG is longer than the 23-character tag limit that lint
     * checks for Log calls.
     */
    @SuppressLint("LongLogTag")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Text, color and typeface are set only when a new cell is inflated, and a convertView
        // passed in is returned unchanged with the text it was created with.
        if (convertView == null) {
            try {
                final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.adapter_gridview, null);
                TextView cellText = (TextView) convertView.findViewById(R.id.text_grid);
                cellText.setTextColor(Color.parseColor("#ffffff"));
                cellText.setTypeface(Typeface.DEFAULT_BOLD);
                cellText.setText(arrayList.get(position));

            } catch (Exception e) {
               Error_no="1";
                TBL_Error dp=new TBL_Error(context);
               dp.insert_error(Utility.getdate(), "Page- "+TAG+" : Error-point catch(" + Error_no + ") : " + " Error_message- "+e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }
        return convertView;
    }
}
