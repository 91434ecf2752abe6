/*
 * Binds news items to rows showing a date, a title and a body, each rendered from HTML through
 * Html.fromHtml, plus the item's first image loaded with Picasso over a bg placeholder. Every call
 * inflates a new row, so the ViewHolder is built and stored in the tag but getView never reads it
 * back.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_news;

import com.squareup.picasso.Picasso;

import java.util.List;

public class adapter_news extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;

    static class ViewHolder{
        TextView tv_title;
        TextView tv_content;
        TextView  tv_date;
        ImageView imageView;
    }
    private static final String TAG = "adapter_news";
    private List<bean_news> array;

    public adapter_news(Context context, List<bean_news> array) {
        this.context = context;
        this.array = array;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every row reports the same id, 0.
        return 0;
    }

    private static String Error_no="1";
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

               // A fresh row is inflated on every call and the recycled view is ignored.
               ViewHolder holder = new ViewHolder();
               view = inflater.inflate(R.layout.adapter_news, parent, false);

                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_about);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.imageView = (ImageView) view.findViewById(R.id.img);

               view.setTag(holder);

                // Html.fromHtml turns markup in each field into styled text. This method has no
                // catch, so any exception while binding propagates to the caller.
                holder.tv_date.setText(Html.fromHtml(array.get(position).getDate()));
                holder.tv_title.setText(Html.fromHtml(array.get(position).getTitle()));
                holder.tv_content.setText(Html.fromHtml(array.get(position).getNews()));

                // only the first of the comma-separated image paths is shown
                String image=array.get(position).getPath().split(",")[0];

                // For a path such as "a.jpg,b.jpg" the image is "a.jpg". An empty path splits to a
                // single empty string, so no load starts and the freshly inflated ImageView keeps
                // its layout default.
                if(!image.isEmpty())
                Picasso.with(context).load(image).placeholder(R.drawable.bg).error(R.drawable.bg).into(holder.imageView);


        return view;

    }
}
