/*
 * Binds a list of beans_other_detail records to rows of a list view. Each row is inflated once
 * from adapter_other_detail, its views are cached in a ViewHolder, and the row is reused when the
 * list recycles it. getView fills six text fields and then loads the row image with Picasso. It
 * tries the local file first, then the remote URL, and otherwise shows R.drawable.bg. Failures are
 * written both to the TBL_Error table and to logcat.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_other_detail;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class other_detail_adapter extends BaseAdapter {
    
    private Context  context;
    /**
     * Kept as the reference the caller passed in, so getCount, getItem and getView always read the
     * caller's current list contents.
     */
    private List<beans_other_detail> array;
    /**
     * Static, so all instances share it; it is set to "1" or "2" just before logging to mark which
     * catch block fired.
     */
    private static String Error_no = "1";
    LayoutInflater inflater;
    private static final String TAG = "other_detail_adapter";

    public other_detail_adapter(Context context, List<beans_other_detail> array) {
        this.context = context;
        this.array = array;
        // The inflater is fetched once here and reused for every new row in getView.
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int i) {
        return array.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Holds the seven child views that findViewById finds once per inflated row; it is stored as
     * the row's tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        
        TextView tv_type,tv_name, tv_address, tv_mobile, tv_website,tv_uniform;
        ImageView img;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        try {
            // A recycled view is assumed to come from the else branch below, so its tag is a
            // ViewHolder.
            if (view != null)
                viewHolder = (ViewHolder) view.getTag();
            else {
                viewHolder = new ViewHolder();
                // Passing the parent with attachToRoot false gives the row the parent's layout
                // params without adding it to the parent; the list adds the returned view itself.
                view = inflater.inflate(R.layout.adapter_other_detail, viewGroup, false);
                viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_uniform_type);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                viewHolder.tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
                viewHolder.tv_website = (TextView) view.findViewById(R.id.website);
                viewHolder.tv_uniform = (TextView)view.findViewById(R.id.uniform);
                viewHolder.img = (ImageView) view.findViewById(R.id.img);

                view.setTag(viewHolder);
            }
            // All six text fields are set on every call, so a recycled row never keeps the text of
            // the item it showed before.
            viewHolder.tv_type.setText(array.get(i).getType());
            viewHolder.tv_name.setText(array.get(i).getShop_name());
            viewHolder.tv_address.setText(array.get(i).getShop_address());
            viewHolder.tv_mobile.setText(array.get(i).getShop_mob());
            viewHolder.tv_website.setText(array.get(i).getShop_website());
            viewHolder.tv_uniform.setText(array.get(i).getUniform());
            try {
                // The local file wins only if the path is non-null, non-empty, not "0" and the
                // file exists on disk; a path of "0" or a missing file falls through to the remote
                // branch.
                if (array.get(i).getLocal_path() != null && !array.get(i).getLocal_path().isEmpty() && !array.get(i).getLocal_path().equals("0") && new File(array.get(i).getLocal_path()).exists()) {
                    // The image is scaled to 120x120 pixels, and R.drawable.bg is shown while
                    // loading and if decoding fails.
                    Picasso.with(context).load(new File(array.get(i).getLocal_path())).resize(120, 120).error(R.drawable.bg).placeholder(R.drawable.bg).into(viewHolder.img);
                } else {
                    // The remote image is requested only when connected and the URL is non-null,
                    // non-empty and not "0"; otherwise no load is started, and a recycled row drops
                    // the earlier picture and its pending load for R.drawable.bg.
                    if (NetworkConnection.isconnected(context) && array.get(i).getImage() != null && !array.get(i).getImage().equals("") && !array.get(i).getImage().equals("0")) {
                        Picasso.with(context).load(array.get(i).getImage()).placeholder(R.drawable.bg).resize(120, 120).error(R.drawable.bg).into(viewHolder.img);
                    } else {
                        Picasso.with(context).cancelRequest(viewHolder.img);
                        viewHolder.img.setImageResource(R.drawable.bg);
                    }
                }
            } catch (Exception e) {
                // An image failure is logged as point 1; the text already set stays, and the row
                // is still returned.
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- other_detail_adapter : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG,"Error no - catch(" + Error_no + ") : Error -" +e.getMessage());
            } finally {
                System.gc();
            }
        }catch (Exception e)
        {Error_no = "2";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- other_detail_adapter : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG,"Error no - catch(" + Error_no + ") : Error -" +e.getMessage());}
        return view;
    }

}
