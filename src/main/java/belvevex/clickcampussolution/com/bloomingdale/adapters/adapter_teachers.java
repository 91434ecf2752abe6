/*
 * Binds teacher records to grid cells showing a name and a circular 120x120 photo; the
 * date-of-birth field is filled but hidden. The photo is set in two passes: first from an existing
 * local file or the profile drawable, then from the remote picture when the device is online and
 * the remote path is non-empty. Picasso's request for that remote picture replaces any earlier
 * request on the same ImageView. Tapping the photo sends flag 1 with the local path or flag 0 with
 * the remote path. Each try block logs failures to TBL_Error under its own number, 1, 2 or 3.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.CircleTransform;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_teacher;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.btn_click_homework;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class adapter_teachers extends BaseAdapter {
    private Context context;
    static class ViewHolder{
        ImageView grid_image;
        TextView  tv_name;
        TextView  tv_dob;

    }
    private static final String TAG = "adapter_teachers";
    private List<bean_teacher> array;
    private LayoutInflater inflater;
    private btn_click_homework click;

   public adapter_teachers(Context context, List<bean_teacher> array, btn_click_homework click) {
        this.context = context;
        this.array = array;
        this.click = click;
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
     * Static and shared across instances; it is set to 1, 2 or 3 so the stored message names the
     * catch block that ran.
     */
    private static String Error_no = "1";

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                // Uses the classmate cell layout, so the ids name, dob and grid_image must exist
                // in it.
                view = inflater.inflate(R.layout.adapter_classmate_grid, parent, false);
                holder.grid_image = (ImageView)view.findViewById(R.id.grid_image);
                holder.tv_name = (TextView) view.findViewById(R.id.name);
                holder.tv_dob = (TextView) view.findViewById(R.id.dob);

                view.setTag(holder);
            }
            holder.tv_name.setText(array.get(position).getT_name());
            holder.tv_dob.setText(array.get(position).getT_dob());
            // INVISIBLE, unlike GONE, still reserves the field's space in the cell.
            holder.tv_dob.setVisibility(View.INVISIBLE);


            try {
                // A local path counts only if it is non-empty, not "0" and the file exists on
                // disk. A null path throws inside this inner try and is logged as error 1, leaving
                // the image unchanged while binding continues.
                if (!array.get(position).getLocal_path().isEmpty() && !array.get(position).getLocal_path().equals("0") && new File(array.get(position).getLocal_path()).exists()) {
                    Picasso.with(context).load(new File(array.get(position).getLocal_path())).centerInside().transform(new CircleTransform()).resize(120, 120).error(R.drawable.profile).placeholder(R.drawable.profile).into(holder.grid_image);

                }else{

                    // Resetting to the profile drawable replaces any photo left in a recycled cell
                    // from an earlier row.
                    Drawable res = holder.grid_image.getContext().getResources().getDrawable(R.drawable.profile);
                    holder.grid_image.setImageDrawable(res);
                }

            } catch (Exception e) {
                Error_no = "1";
                TBL_Error tbl_error = new TBL_Error(context);
                tbl_error.insert_error(Utility.getdate(), "Page- adapter_teachers : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

            } finally {

                System.gc();
            }

            // This pass runs after the local one, so when it applies, the remote picture is what
            // finally shows. Failures here are logged as error 2, and the click listener is still
            // set afterwards.
            if (NetworkConnection.isconnected(context) && array.get(position).getT_pic()!=null && !array.get(position).getT_pic().equals("") && !TextUtils.isEmpty(array.get(position).getT_pic())) {
                try {
                        if(!array.get(position).getT_pic().isEmpty()) {
                            Picasso.with(context).load(array.get(position).getT_pic()).centerInside().transform(new CircleTransform()).resize(120, 120).error(R.drawable.profile).placeholder(R.drawable.profile).into(holder.grid_image);

                        }
                        else if (!array.get(position).getLocal_path().isEmpty() && !array.get(position).getLocal_path().equals("0") && new File(array.get(position).getLocal_path()).exists())

                        {
                            Picasso.with(context).load(array.get(position).getLocal_path()).centerInside().transform(new CircleTransform()).resize(120, 120).error(R.drawable.profile).placeholder(R.drawable.profile).into(holder.grid_image);
                        }

                } catch (Exception e) {
                    Error_no = "2";
                    TBL_Error tbl_error = new TBL_Error(context);
                    tbl_error.insert_error(Utility.getdate(), "Page- adapter_teachers : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                } finally {

                    System.gc();
                }
            }



            // The listener is replaced on each bind and passes a flag, not the position. It sends
            // 1 with an existing local file, or 0 with a remote path containing a dot, and sends
            // nothing otherwise.
            holder.grid_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (array.get(position).getLocal_path()!=null && !array.get(position).getLocal_path().equals("") && !TextUtils.isEmpty(array.get(position).getLocal_path()) && new File(array.get(position).getLocal_path()).exists()) {
                        try {
                            click.Btn_click(1,array.get(position).getLocal_path());
                        } catch (Exception e) {
                            Log.e("Error", e.getMessage());
                        }
                    }else if(array.get(position).getT_pic()!=null &&!array.get(position).getT_pic().equals("") && !TextUtils.isEmpty(array.get(position).getT_pic()) && array.get(position).getT_pic().contains(".")){
                        try {
                            click.Btn_click(0,array.get(position).getT_pic());
                        } catch (Exception e) {
                            Log.e("Error", e.getMessage());
                        }
                    }
                }
            });

            System.gc();
            return view;

        } catch (Exception e) {

            // Failures outside the inner blocks are logged as error 3. The view is then returned
            // as it stood, which may be null if inflation itself failed.
            Error_no = "3";
            TBL_Error tbl_error = new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- adapter_teachers : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

        } finally {

            System.gc();
        }

        return view;
    }

}
