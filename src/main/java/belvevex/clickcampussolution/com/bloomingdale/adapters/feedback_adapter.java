/*
 * Binds beans_feedback records to rows of R.layout.adapter_feedback, showing id, type, title,
 * message and parsed date in each row. getView reuses rows through a ViewHolder stored as the
 * view's tag and logs any binding exception to TBL_Error and Log instead of throwing.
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
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_feedback;

import java.util.List;

public class feedback_adapter extends BaseAdapter {
    private static final String TAG ="feedback_adapter";
    LayoutInflater inflater;
    /**
     * The list and context are static, so all feedback_adapter instances share whatever list and
     * context the most recent constructor stored.
     */
    private static List<beans_feedback> array;
    private static Context context;
    private static String Error_no = "1";

    public feedback_adapter(Context context1, List<beans_feedback> array1) {
        context = context1;
        array = array1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            // Views are looked up only when a row is first inflated, and recycled rows get their
            // holder back from the tag.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_feedback, parent, false);
                holder.tv_id =  convertView.findViewById(R.id.f_id);
                holder.tv_to = convertView.findViewById(R.id.f_to);
                holder.tv_title = convertView.findViewById(R.id.f_title);
                holder.tv_feedback = convertView.findViewById(R.id.f_feed);
                holder.tv_date = convertView.findViewById(R.id.f_date);
                convertView.setTag(holder);
            }
                holder.tv_id.setText(array.get(position).getId());
                holder.tv_to.setText(array.get(position).getType());
                holder.tv_title.setText(array.get(position).getTitle());
                holder.tv_feedback.setText(array.get(position).getMessage());
                // Only the date goes through Utility.parseDate, and the other fields are shown as
                // stored.
                holder.tv_date.setText(Utility.parseDate(array.get(position).getDate()));
        }catch (Exception e){
            // If binding fails, the row keeps whatever text it had before, and the exception is
            // recorded with catch point "1".
            Error_no="1";
            TBL_Error dp=new TBL_Error(context);
           dp.insert_error(Utility.getdate(), "Page- "+TAG+" : Error-point catch(" + Error_no + ") : " + " Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
        return convertView;
    }
    static class ViewHolder {
        TextView tv_id, tv_to, tv_title,tv_feedback,tv_date;
    }
}
