/*
 * Binds a list of photo records to image rows loaded with Picasso, reusing recycled rows through a
 * ViewHolder kept in the view's tag. Each row shows the local file if it exists, otherwise the
 * remote path while a connection is present, otherwise the bg drawable. Tapping the image passes
 * either the local path with code 1 or the remote path with code 0 to the callback given to the
 * constructor. Binding failures are logged and written to the TBL_Error table rather than thrown.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.content.Context;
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
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_My_photo;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.btn_click_homework;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class adapter_my_photo extends BaseAdapter {
    private static final String TAG = "adapter_my_photo";

    private List<beans_My_photo> array;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives image taps. The first argument tells a local file (1) from a remote path (0).
     */
    private btn_click_homework click = null;

    public adapter_my_photo(Context context, List<beans_My_photo> array, btn_click_homework click) {
        this.context = context;
        this.array = array;
        this.click = click;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every row reports id 0.
        return 0;
    }

    /**
     * Catch-point number written into the error record. It is always "1" here.
     */
    private static String Error_no = "1";
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A recycled view brings its holder from the tag, and only a new inflation looks up
            // img_view. This lets the same ImageView be reused across positions.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.adapter_my_photos, parent, false);
                holder = new ViewHolder();
                holder.imgview = (ImageView) view.findViewById(R.id.img_view);
                view.setTag(holder);
            }



            // An existing local file is preferred. The path must be non-null, not empty and not
            // "0". Otherwise the remote URL is loaded, but only while a connection is present;
            // with neither, the row shows R.drawable.bg.
            if (array.get(position).getLocal_path() != null &&
                    !array.get(position).getLocal_path().equals("") &&
                    !array.get(position).getLocal_path().equals("0") && new File(array.get(position).getLocal_path()).exists()) {
                // The local file is loaded without fit(), while the remote path below uses fit()
                // to size the image to the view.
                Picasso.with(context).load(new File(array.get(position).getLocal_path())).error(R.drawable.bg)
                        .placeholder(R.drawable.bg).into(holder.imgview);
            } else if (NetworkConnection.isconnected(context) &&
                    array.get(position).getPath() != null &&
                    !array.get(position).getPath().equals("") &&
                    !array.get(position).getPath().equals("0")) {
                Picasso.with(context).load(array.get(position).getPath()).placeholder(R.drawable.bg).fit().error(R.drawable.bg).into(holder.imgview);
            } else {
                // Nothing to load: a recycled row drops the earlier photo and its pending load.
                Picasso.with(context).cancelRequest(holder.imgview);
                holder.imgview.setImageResource(R.drawable.bg);
            }

            // The listener is replaced on every bind, so it always reads the position the row
            // currently shows.
            holder.imgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On a tap, a local path is used only if its file exists. A remote path must
                    // contain a "." (for example ".../photo.jpg"), and connectivity is not checked
                    // at this point.
                    if (array.get(position).getLocal_path() != null && !array.get(position).getLocal_path().equals("") && !TextUtils.isEmpty(array.get(position).getLocal_path())
                            && new File(array.get(position).getLocal_path()).exists()) {

                        try {
                            click.Btn_click(1, array.get(position).getLocal_path());
                        } catch (Exception ex) {
                            // A failure inside the callback is only logged, and the tap has no
                            // other effect.
                            Log.e("Error", ex.getMessage());

                        }

                    } else if (array.get(position).getPath() != null && !array.get(position).getPath().equals("") && !TextUtils.isEmpty(array.get(position).getPath()) && array.get(position).getPath().contains(".")) {

                        try {

                            click.Btn_click(0, array.get(position).getPath());
                        } catch (Exception ex) {
                            Log.e("Error", ex.getMessage());
                        }
                    }


                }
            });


        } catch (Exception Ex) {

            Error_no = "1";
            // Stores the date, page name, catch number and message through TBL_Error, then logs
            // the same text. The view is returned either way and may be null if inflation failed.
            new TBL_Error(context).insert_error(Utility.getdate(),"Page- adapter_my_photo : Error-point catch("+
                    Error_no+") :  Error_message- "+Ex.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + Ex.getMessage());
        }
        return view;
    }

    /**
     * Only imgview is ever assigned. It is stored as the row's tag so recycled rows skip the
     * lookup.
     */
    static class ViewHolder {
        private TextView tv_date, tv_event;
        private ImageView imgview;
    }


}
