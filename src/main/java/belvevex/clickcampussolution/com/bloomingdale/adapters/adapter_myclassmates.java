/*
 * Binds classmate records to grid cells that show a name, a date of birth and a circular 120x120
 * photo. Inflated cells are reused through a ViewHolder kept in each view's tag. getView picks the
 * photo source in this order: an existing local file, then the remote picture when the device is
 * online, else a gender-based avatar that also serves as placeholder and error image. Tapping the
 * photo passes the row position and the chosen path to the btn_click_homework callback. Binding
 * failures are written to TBL_Error and logged, and System.gc runs after every bind.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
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
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_myclassmates;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.btn_click_homework;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class adapter_myclassmates extends BaseAdapter {
    private Context context;
    /**
     * Holds the cached child views of one cell, stored with setTag so a recycled cell skips
     * findViewById.
     */
    static class ViewHolder{
        ImageView grid_image;
        TextView  tv_name;
        TextView  tv_dob;

    }
    private static final String TAG = "adapter_myclassmates";
    /**
     * Each adapter keeps its own list, context and inflater.
     */
    private List<bean_myclassmates> array;
    private LayoutInflater inflater;
    private btn_click_homework click;

   public adapter_myclassmates(Context context, List<bean_myclassmates> array, btn_click_homework click) {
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
     * Static, so all instances share it; it is set before logging to label which catch point
     * recorded the error.
     */
    private static String Error_no = "1";

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A non-null view is a recycled cell whose tag already holds its ViewHolder. New cells
            // are inflated with attachToRoot false because the AdapterView adds them itself.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.adapter_classmate_grid, parent, false);
                holder.grid_image = (ImageView)view.findViewById(R.id.grid_image);
                holder.tv_name = (TextView) view.findViewById(R.id.name);
                holder.tv_dob = (TextView) view.findViewById(R.id.dob);

                view.setTag(holder);
            }
            holder.tv_name.setText(array.get(position).getSt_name());
            holder.tv_dob.setText(array.get(position).getSt_dob());

            // A gender of "Female" in any case gives avatar_girl and "male" gives avatar_boy,
            // while anything else keeps avatar_neutral. The whole string is compared, so "female"
            // never matches the "male" test.
            int  defaultimage=R.drawable.avatar_neutral;
            if (array.get(position).getGender().equalsIgnoreCase("female")){
                defaultimage=R.drawable.avatar_girl;
            }
            if (array.get(position).getGender().equalsIgnoreCase("male")){
                defaultimage=R.drawable.avatar_boy;
            }

            // The local file is used only if its path is non-null, non-empty and not "0", and the
            // file exists on disk.
            if (array.get(position).getSt_local_pic()!=null && !array.get(position).getSt_local_pic().isEmpty() && !array.get(position).getSt_local_pic().equals("0") && new File(array.get(position).getSt_local_pic()).exists()) {

                Picasso.with(context).load(new File(array.get(position).getSt_local_pic())).centerInside().transform(new CircleTransform()).resize(120, 120)
                        .error(defaultimage).placeholder(defaultimage).into(holder.grid_image);

            } else if (NetworkConnection.isconnected(context)) {

                // An empty remote path is overwritten in the bean itself with "n", because Picasso
                // throws on an empty path. "n" just fails to load, so the avatar appears as the
                // error image.
                if(array.get(position).getSt_pic().isEmpty()){
                    array.get(position).setSt_pic("n");
                }

                Picasso.with(context).load(array.get(position).getSt_pic()).centerInside().transform(new CircleTransform()).resize(120, 120).error(defaultimage).placeholder(defaultimage).into(holder.grid_image);
            } else {
                // Offline without a local file: a recycled cell drops the earlier photo and its
                // pending load, and shows the default avatar.
                Picasso.with(context).cancelRequest(holder.grid_image);
                holder.grid_image.setImageResource(defaultimage);
            }

            // A new listener is set on every bind so a recycled cell reports its current position.
            // The checks run again at tap time: an existing local file comes first, then a remote
            // path containing a dot, and otherwise nothing happens.
            holder.grid_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (array.get(position).getSt_local_pic()!=null && !array.get(position).getSt_local_pic().equals("") && !TextUtils.isEmpty(array.get(position).getSt_local_pic()) && new File(array.get(position).getSt_local_pic()).exists()) {
                        try {
                            click.Btn_click(position,array.get(position).getSt_local_pic());
                        } catch (Exception e) {
                            Log.e("Error", e.getMessage());
                        }
                    }else if(array.get(position).getSt_pic()!=null &&!array.get(position).getSt_pic().equals("") && !TextUtils.isEmpty(array.get(position).getSt_pic()) && array.get(position).getSt_pic().contains(".")){
                        try {
                            click.Btn_click(position,array.get(position).getSt_pic());
                        } catch (Exception e) {
                            Log.e("Error", e.getMessage());
                        }
                    }
                }
            });

            return view;

        } catch (Exception e) {

            // After the error is stored and logged, control reaches the final return. That returns
            // the view as it was at the failure point, which may be a recycled cell with stale
            // content or null if inflation failed.
            Error_no = "1";
            TBL_Error tbl_error = new TBL_Error(context);
            tbl_error.insert_error(Utility.getdate(), "Page- adapter_myclassmates : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

        } finally {

            System.gc();
        }

        return view;
    }

    /**
     * Decodes an image off the UI thread. The path is read from the ImageView's tag when the task
     * is created, and the bitmap is applied only if the tag still equals that path, so a cell
     * rebound to another row meanwhile is left alone.
     */
    private class loadImage extends AsyncTask<String, Void, Bitmap> {
        private ImageView img;
        String         path;

        public loadImage(ImageView img) {
            this.img = img;
            this.path = this.img.getTag().toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
         }


        @Override
        protected Bitmap doInBackground(String... param) {
            Bitmap bitmap = null;
            if (new File(param[0]).exists()) {
                bitmap = BitmapFactory.decodeFile(path);
                bitmap = getResizedBitmap(bitmap,50,50);
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            if (img.getTag().toString().equals(path))
                if (result != null && img != null) {
                    img.setImageBitmap(result);
                }
        }
    }

    /**
     * Scales each axis independently to exactly newWidth by newHeight, ignoring aspect ratio. For
     * example, a 200x100 bitmap asked for 50x50 gets factors 0.25 and 0.5.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

}
