/*
 * Shows a list of leave applications and lets the user open a row's attachment. getView binds a
 * beans_leave to R.layout.adapter_leave: dates through Utility.parseDate, the reason rendered from
 * HTML, an attachment icon, and approver details only for approved entries. Tapping a row whose
 * attachment contains "." starts an AudioDownloader. It reuses a file of that name already in the
 * leave directory or downloads it there, and then hands the file to a viewer app through an
 * ACTION_VIEW intent. A non-cancelable progress dialog covers the work from start to finish.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_leave;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import timber.log.Timber;

public class leave_adapter extends BaseAdapter{
    private static final String TAG ="leave_adapter";
    LayoutInflater inflater;
    private static String Error_no = "1";
    /**
     * Each leave_adapter keeps its own context and list; its downloads use the same context.
     */
    private Context context;
    /**
     * Read by position both when binding and later inside click listeners, so the list must still
     * hold the same entries when a row is tapped.
     */
    private List<beans_leave> array;


    public leave_adapter(Context context1, List<beans_leave> array1){
        context =context1;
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

        try {
            ViewHolder holder;
            try {
                // Recycled rows bring their ViewHolder in the tag, so the lookups below the else
                // run only for newly inflated rows.
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.adapter_leave, parent, false);
                    holder.tv_id =  convertView.findViewById(R.id.l_id);
                    holder.tv_date = convertView.findViewById(R.id.l_date);
                    holder.tv_date1 = convertView.findViewById(R.id.l_date1);
                    holder.tv_date2 = convertView.findViewById(R.id.l_date2);
                    holder.tv_reason = convertView.findViewById(R.id.l_reason);
                    holder.tv_status = convertView.findViewById(R.id.l_status);
                    convertView.setTag(holder);
                }
                holder.tv_id.setText((array.get(position).getId()));
                holder.tv_date.setText(Utility.parseDate(array.get(position).getDate_apply()));
                holder.tv_date1.setText(Utility.parseDate(array.get(position).getDate_from()));
                holder.tv_date2.setText(Utility.parseDate(array.get(position).getDate_to()));
                holder.tv_status.setText(array.get(position).getApproved_status());
                // Html.fromHtml renders markup in the reason, so tags in the stored text show as
                // formatting rather than literally.
                holder.tv_reason.setText(Html.fromHtml(array.get(position).getReason()));

                // These two views are not cached in the ViewHolder and are looked up again on
                // every bind.
                final TextView approvedBy = (TextView) convertView.findViewById(R.id.txtApprovedBy);
                final TextView approvedDate = (TextView) convertView.findViewById(R.id.txtApprovedDate);

                View attachmentIcon = convertView.findViewById(R.id.attachmentIcon);
                // An empty attachment hides the icon but keeps its space. A null attachment throws
                // here and ends in the catch below, leaving the row partly bound.
                if(array.get(position).getAttachment().isEmpty())
                {
                    attachmentIcon.setVisibility(View.INVISIBLE);
                }
                else
                {
                    attachmentIcon.setVisibility(View.VISIBLE);
                }

                // matches uses the whole string as a regular expression, and "Approved" has no
                // special characters, so this is an exact, case-sensitive comparison. Each branch
                // sets the visibility of the same views, so a recycled row never keeps the other
                // state.
                if (array.get(position).getApproved_status().matches("Approved")) {
                    convertView.findViewById(R.id.tv1).setBackgroundColor(ContextCompat.getColor(context, R.color.indigo));
                    convertView.findViewById(R.id.l_id).setBackgroundColor(ContextCompat.getColor(context, R.color.indigo));
                    approvedBy.setText(array.get(position).getApprovedby());
                    approvedDate.setText(array.get(position).getApprovedDate());
                    convertView.findViewById(R.id.tv8).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.tv7).setVisibility(View.VISIBLE);
                    approvedBy.setVisibility(View.VISIBLE);
                    approvedDate.setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.tv1).setBackgroundColor(ContextCompat.getColor(context, R.color.text_gray));
                    convertView.findViewById(R.id.l_id).setBackgroundColor(ContextCompat.getColor(context, R.color.text_gray));
                    // GONE removes the approver fields and their labels from the layout, so they
                    // take no space in rows that are not approved.
                    approvedBy.setVisibility(View.GONE);
                    approvedDate.setVisibility(View.GONE);
                    convertView.findViewById(R.id.tv8).setVisibility(View.GONE);
                    convertView.findViewById(R.id.tv7).setVisibility(View.GONE);
                }
                // Each bind sets a new listener that replaces the old one, so a recycled row opens
                // the attachment of its current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String att = array.get(position).getAttachment();
                        // Attachments without a "." are ignored. The file name is the text after
                        // the last "/", so "docs/leave.pdf" gives "leave.pdf". With no "/",
                        // lastIndexOf is -1 and the whole string is used.
                        if(att.contains(".")) {
                            String fileName = att.substring(att.lastIndexOf("/") + 1, att.length());
                            Timber.d(fileName);
                            new AudioDownloader().execute(att, fileName);
                        }
                    }
                });

            } catch (Exception e) {
                Error_no = "1";
                TBL_Error dp = new TBL_Error(context);
                dp.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") : " + " Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
            return convertView;
        }finally {
            // Requests garbage collection after every bind, whether binding succeeded or not.
            System.gc();
        }
    }

    /**
     * Runs one attachment fetch. The parameters are the attachment URL and the local file name,
     * and the result is the local path, or "" on failure. An AsyncTask can execute only once, so
     * the click handler creates a new one for each tap.
     */
    class AudioDownloader extends AsyncTask<String, Void, String> {
        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the adapter's context, so that context must be able to show windows.
            // It cannot be cancelled and stays until onPostExecute dismisses it.
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                Utility mUtility = new Utility();
                String path = mUtility.CreateLeaveDirectory(context) + "/" + url[1];
                // If walkdir finds a file with this name, its path is returned at once and nothing
                // is downloaded.
                if (walkdir(mUtility.CreateLeaveDirectory(context), url[1])) {
                    return path;
                }
                URL u = new URL(url[0]);
                u.openConnection().connect();

                // Reads through a buffered stream of 8192 bytes and copies in 1024-byte chunks
                // until read returns -1 at end of stream.
                InputStream stream = new BufferedInputStream(u.openStream(), 8192);

                OutputStream fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int readBuffer;

                while ((readBuffer = stream.read(buffer)) != -1) {
                    fos.write(buffer, 0, readBuffer);
                }
                fos.flush();
                fos.close();
                stream.close();
                return path;
            } catch (Exception e) {
                // Any failure deletes the part written and returns "". onPostExecute treats that
                // as a missing file.
                new File(new Utility().CreateLeaveDirectory(context) + "/" + url[1]).delete();
                return "";
            }
        }


        /**
         * Returns true as soon as it finds a file in path whose name satisfies
         * String.matches(fileName). fileName is therefore read as a regular expression, in which
         * "." matches any character.
         */
        boolean walkdir(String path, String fileName) {
            String testFileToCheck;
            File file;

            File dir = new File(path);

            //check to see whether the list is not null
            File[] listFile = dir.listFiles();

            // listFiles returns null when path is not a readable directory, and then the method
            // returns false.
            if (listFile != null) {
                for (File aListFile : listFile) {
                    if (aListFile.isDirectory()) {
                        walkdir(aListFile.getPath(), fileName);
                    } else {
                        testFileToCheck = aListFile.getName(); //This is the file or path to check
                        file = new File(testFileToCheck);

                        if (file.getName().matches(fileName)) {
                            return true;
                        }
                    }
                }
            }

            //returns false if it can't find the desired file
            return false;
        }

        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);
            Uri uri;

            File file = new File(path);
            // A failed download leaves no file, so only the dialog is dismissed and nothing is
            // opened.
            if (!file.exists()) {
                if (pd != null)
                    pd.dismiss();
                return;
            }

            // The authority string must match a FileProvider authority registered by the app for
            // getUriForFile to build a content Uri.
            uri = FileProvider.getUriForFile(context, "belvevex.clickcampussolution.com.bloomingdale.fileprovider", file);

            // Below Android 7.0 (API 24), a plain file Uri is used. From 7.0 on, other apps must
            // be given the FileProvider's content Uri instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                uri = Uri.fromFile(file);

            // The extension is everything after the last ".", so "leave.pdf" gives "pdf", and the
            // comparisons below are case-sensitive.
            String extension = path.substring(path.lastIndexOf(".") + 1);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            // Only pdf and jpg get data and a MIME type, and setDataAndType replaces what setType
            // stored. Any other extension leaves the intent with neither.
            if (extension.equals("pdf")) {
                intent.setType("application/pdf");
                intent.setDataAndType(uri, "application/pdf");
            } else if (extension.equals("jpg")) {
                intent.setType("image/*");
                intent.setDataAndType(uri, "image/*");
            }

            final PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
            // what startActivity resolves against.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            if (list.size() > 0 && file.isFile()) {
                // The grant flags let the chosen viewer open the content Uri.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                context.startActivity(intent);
            }

            // The dialog is dismissed whether or not a viewer was started.
            if (pd != null)
                pd.dismiss();
        }
    }

    static class ViewHolder {
        TextView tv_date, tv_date1, tv_date2, tv_status, tv_reason,tv_id;
    }
}
