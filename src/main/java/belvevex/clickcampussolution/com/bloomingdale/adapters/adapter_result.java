/*
 * Binds result rows to three text columns: subject, marks and mm, taken in that order from each
 * bean_result. Rows are recycled through a ViewHolder held in the view tag. Any binding failure is
 * written to TBL_Error with the current date and logged, and System.gc runs after every call,
 * whether it succeeds or fails.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_result;

import java.util.List;

public class adapter_result extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;

    static class ViewHolder{

        TextView tv1,tv2,tv3;
    }
    private static final String TAG = "adapter_result";
    private List<bean_result> array;

    public adapter_result(Context context, List<bean_result> array) {
        this.context = context;
        this.array = array;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Static, so every adapter_result instance shares it; it is set to "1" just before logging to
     * label the catch point.
     */
    private static String Error_no = "1";

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in the tag, so only new rows are
            // inflated and have their views looked up.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.adapter_result, parent, false);

                holder.tv1 = (TextView) view.findViewById(R.id.tv_1);
                holder.tv2 = (TextView) view.findViewById(R.id.tv_2);
                holder.tv3 = (TextView) view.findViewById(R.id.tv_3);

                view.setTag(holder);
            }

            holder.tv1.setText(array.get(position).getSubject());
            holder.tv2.setText(array.get(position).getMarks());
            holder.tv3.setText(array.get(position).getMm());

            return view;

        } catch (Exception e) {

            // After logging, control falls to the final return. That hands back the view as it was
            // at the failure point, possibly a recycled row still showing an earlier item, or null
            // if inflation failed.
            Error_no = "1";
            TBL_Error tbl_error = new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- adapter_result : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

        } finally {

            System.gc();
        }

        return view;
    }
}
