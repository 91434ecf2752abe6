/*
 * Binds a list of beans_fee records to rows of R.layout.adapter_fee for an AdapterView. getView
 * takes a recycled row's ViewHolder from its tag, or inflates a new row, and then fills it in one
 * of two ways. A paid entry shows receipt number, month span, parsed date, amount and mode. An
 * entry whose fee type is "due" shows only month and amount and hides the other fields. Any
 * exception while binding is written to TBL_Error and Log instead of being thrown.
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
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_fee;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class fee_adapter extends BaseAdapter {
    private static final String TAG ="fee_adapter";
    LayoutInflater inflater;
    /**
     * Catch-point label written into each error record; getView sets it to "1" before logging.
     */
    private static String Error_no = "1";
    /**
     * Each fee_adapter keeps its own list and context.
     */
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so getCount, getItem and getView always read its
     * current contents.
     */
    private List<beans_fee> array;


    public fee_adapter(Context context1, List<beans_fee> array1){
        context =context1;
        array = array1;
        // The inflater is fetched once here and reused for every new row in getView.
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
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            // A recycled row already carries its ViewHolder as its tag, so the findViewById
            // lookups run only once per inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                // Inflating against parent without attaching keeps the root layout parameters of
                // the row, and the list view attaches the row itself.
                convertView = inflater.inflate(R.layout.adapter_fee, parent, false);
                holder.tv_r =  convertView.findViewById(R.id.tv_r);
                holder.tv_rec =  convertView.findViewById(R.id.tv_reciept);
                holder.tv_month =  convertView.findViewById(R.id.tv_month);
                holder.tv_d =  convertView.findViewById(R.id.tv_d);
                holder.tv_date = convertView.findViewById(R.id.tv_date);
                holder.tv_amount = convertView.findViewById(R.id.tv_amount);
                holder.tv_mode1 = (TextView) convertView.findViewById(R.id.mode);
                holder.tv_check1 = (TextView) convertView.findViewById(R.id.cheque);
                holder.tv_mode = (TextView) convertView.findViewById(R.id.m);

                convertView.setTag(holder);
            }
            // Any fee type other than exactly "due" (case-sensitive) is shown as a paid entry with
            // receipt details.
            if (!array.get(position).getFee_type().equals("due")) {
                holder.tv_rec.setText("Receipt No. : " + array.get(position).getFee_reciept());
                // A month value holding "+" is a span, and the text before the first "+" is joined
                // with " to " to the text after the last "+", whether or not it contains "Insta".
                // For example, "Jan+Feb+Mar" has indexOf 3 and lastIndexOf 7, so the cell reads
                // "Jan to Mar".
                if (array.get(position).getFee_month().contains("+")) {
                    Pattern MY_PATTERN = Pattern.compile("Insta", Pattern.CASE_INSENSITIVE);
                    Matcher m = MY_PATTERN.matcher(array.get(position).getFee_month());
                    boolean b = m.find();
                    if (b) {
                        holder.tv_month.setText(array.get(position).getFee_month().substring(0, array.get(position).getFee_month().indexOf("+")) + " to " + array.get(position).getFee_month().substring(array.get(position).getFee_month().lastIndexOf("+") + 1, array.get(position).getFee_month().length()));
                    } else {
                        holder.tv_month.setText(array.get(position).getFee_month().substring(0, array.get(position).getFee_month().indexOf("+")) + " to " + array.get(position).getFee_month().substring(array.get(position).getFee_month().lastIndexOf("+") + 1, array.get(position).getFee_month().length()));
                    }
                } else {
                    holder.tv_month.setText(array.get(position).getFee_month());
                }
                ;
                // Only the date goes through Utility.parseDate, and the amount gets a rupee sign
                // in front.
                holder.tv_date.setText(Utility.parseDate(array.get(position).getFee_date()));
                holder.tv_amount.setText("₹ " + array.get(position).getFee_amount());
                holder.tv_mode.setText(array.get(position).getFee_mode());
                if (array.get(position).getFee_mode().equals("cash")) {
                } else {

                }
                // A recycled row may come from a due entry, which hid these fields.
                holder.tv_r.setVisibility(View.VISIBLE);
                holder.tv_d.setVisibility(View.VISIBLE);
                holder.tv_rec.setVisibility(View.VISIBLE);
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_mode1.setVisibility(View.VISIBLE);
                holder.tv_check1.setVisibility(View.VISIBLE);
                holder.tv_mode.setVisibility(View.VISIBLE);
            } else {
                // Due rows format the month the same way as paid rows but never set the receipt
                // text.
                if (array.get(position).getFee_month().contains("+")) {
                    Pattern MY_PATTERN = Pattern.compile("Insta", Pattern.CASE_INSENSITIVE);
                    Matcher m = MY_PATTERN.matcher(array.get(position).getFee_month());
                    boolean b = m.find();
                    if (b) {
                        holder.tv_month.setText(array.get(position).getFee_month().substring(0, array.get(position).getFee_month().indexOf("+")) + " to " + array.get(position).getFee_month().substring(array.get(position).getFee_month().lastIndexOf("+") + 1, array.get(position).getFee_month().length()));
                    } else {
                        holder.tv_month.setText(array.get(position).getFee_month().substring(0, array.get(position).getFee_month().indexOf("+")) + " to " + array.get(position).getFee_month().substring(array.get(position).getFee_month().lastIndexOf("+") + 1, array.get(position).getFee_month().length()));
                    }
                } else {
                    holder.tv_month.setText(array.get(position).getFee_month());
                }
                ;
                holder.tv_amount.setText("₹ " + array.get(position).getFee_amount());
                // INVISIBLE keeps the hidden fields' space in the layout, and any text left from a
                // recycled paid row stays set but is not shown.
                holder.tv_r.setVisibility(View.INVISIBLE);
                holder.tv_d.setVisibility(View.INVISIBLE);
                holder.tv_rec.setVisibility(View.INVISIBLE);
                holder.tv_date.setVisibility(View.INVISIBLE);
                holder.tv_mode1.setVisibility(View.INVISIBLE);
                holder.tv_check1.setVisibility(View.INVISIBLE);
                holder.tv_mode.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            // On failure the row may be partly bound, or convertView may still be null if
            // inflation failed, and that value is returned as is.
            Error_no="1";
            TBL_Error dp=new TBL_Error(context);
           dp.insert_error(Utility.getdate(), "Page- "+TAG+" : Error-point catch(" + Error_no + ") : " + " Error_message- "+e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }



        return convertView;
    }
    /**
     * Caches the row's TextViews. tv_r, tv_d, tv_mode1 and tv_check1 are only shown or hidden and
     * never given text here.
     */
    static class ViewHolder {
        TextView tv_month,tv_amount,tv_date,tv_mode,tv_rec,tv_r,tv_d,tv_check1,tv_mode1;
    }
}
