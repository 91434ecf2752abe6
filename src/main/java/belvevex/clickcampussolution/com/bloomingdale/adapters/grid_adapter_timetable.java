/*
 * Fills timetable grid cells from a list of strings, one string per cell in list order, using
 * R.layout.adapter_gridview and a ViewHolder cached in each cell's tag. Binding errors go to
 * TBL_Error and Log, and every getView call ends with a System.gc() request in its finally block.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;

import java.util.ArrayList;

public class grid_adapter_timetable extends BaseAdapter {
    private static final String TAG ="grid_adapter_timetable";
    /**
     * Inflater, list and context are static, so the most recently constructed instance decides
     * what every grid_adapter_timetable shows.
     */
    private static LayoutInflater inflater = null;
    private static ArrayList<String> arrayList = null;
    private static String Error_no = "1";
    private static Context context;

    public grid_adapter_timetable(Context context1, ArrayList<String> ar_list){
        context = context1;
        arrayList = ar_list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;

            try {
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    // Inflating with a null parent means the layout parameters on the cell
                    // layout's root are not applied, and the grid gives the cell its own.
                    convertView = inflater.inflate(R.layout.adapter_gridview, null);
                    holder.cellLayout = (LinearLayout) convertView.findViewById(R.id.ll);
                    holder.cellText = (TextView) convertView.findViewById(R.id.text_grid);
                    convertView.setTag(holder);
                }
                // The text is reset on every call, so a recycled cell never keeps the string of
                // its previous position.
                holder.cellText.setText(arrayList.get(position));
            } catch (Exception e) {
                Error_no = "1";
                TBL_Error dp = new TBL_Error(context);
               dp.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") : " + " Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
            return convertView;
        }finally {
            // Runs on every cell bind after the return value is computed, including when binding
            // failed.
            System.gc();
        }
    }
    /**
     * cellLayout is stored, but only cellText is written.
     */
    static class ViewHolder {
        TextView cellText;
        LinearLayout cellLayout;
    }
}
