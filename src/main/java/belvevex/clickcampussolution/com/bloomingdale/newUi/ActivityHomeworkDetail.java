/*
 * Shows one homework passed as the Serializable "data" extra, tinting the background and status
 * bar with the colour resource from the "color" extra. For any content type other than text,
 * tapping the attachment first looks in the homework directory for a file named HOM plus the
 * server id plus an extension. If the file is found it is opened; otherwise AudioDownloader
 * fetches the URL into that name on a background thread and opens the file when done. Both paths
 * pick a MIME type from the content type, and each starts an ACTION_VIEW intent only when some
 * installed app can handle it.
 */
package belvevex.clickcampussolution.com.bloomingdale.newUi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.model.ModelHomework;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Displays the details of a homework item and opens or downloads its attachment.
 *
 */

public class ActivityHomeworkDetail extends AppCompatActivity {

    private Calendar mCalendar;
    /**
     * Formats the due day, e.g. as "05 March 2024".
     */
    private SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Static, so it outlives a single download. doInBackground sets it, and its failure branch
     * uses it to delete the partial file.
     */
    public static String path = "";
    private ModelHomework mHomework;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCalendar=Calendar.getInstance();
        setContentView(R.layout.activity_homework_detail);
        ConstraintLayout rootView=findViewById(R.id.rootView);
        TextView txtSubject=findViewById(R.id.txtSubject);
        TextView txtTime=findViewById(R.id.txtTime);
        TextView txtDate=findViewById(R.id.txtDate);
        TextView txtContent=findViewById(R.id.txtContent);
        TextView txtAttachment=findViewById(R.id.txtAttachment);
        int colorId=getIntent().getIntExtra("color",0);
        mHomework=(ModelHomework)getIntent().getSerializableExtra("data");
        txtSubject.setText(mHomework.getHomework().getSubject());
        // Expects a date string like "2024-03-05 14:30:00". Characters 11 to 15 give "14:30", so
        // the string must be at least 16 characters long.
        txtTime.setText(mHomework.getHomework().getDate().substring(11,16));
        txtContent.setText(mHomework.getHomework().getContent());
        String split[]=mHomework.getHomework().getDate().split("-");
        // Splitting "2024-03-05 14:30:00" on '-' gives 2024, 03 and "05 14:30:00". The day is
        // taken from before the space, and the month is lowered by 1 because Calendar months start
        // at 0.
        mCalendar.set(Integer.parseInt(split[0]),Integer.parseInt(split[1])-1,Integer.parseInt(split[2].split(" ")[0]));
        txtDate.setText(simpleDateFormat.format(mCalendar.getTime()));
        // Text homework has no file, so the attachment link is hidden and no click handler is set.
        if (mHomework.getHomework().getContent_type().matches("text")) {
            txtAttachment.setVisibility(View.INVISIBLE);
        } else {
            txtAttachment.setOnClickListener(v->{
                if (!mHomework.getHomework().getContent_type().equals("text")) {
                    // The extension follows the content type: pdf gives .pdf, image gives .jpg,
                    // and every other type, audio and doc included, gives .mp4. With server id 42,
                    // a pdf is stored as HOM42.pdf.
                    String typeofdownload = "";
                    if (mHomework.getHomework().getContent_type().equals("pdf")) {
                        typeofdownload = ".pdf";
                    } else if (mHomework.getHomework().getContent_type().equals("image")) {
                        typeofdownload = ".jpg";
                    } else {
                        typeofdownload = ".mp4";
                    }
                    // A file already in the homework directory is opened directly; otherwise the
                    // download branch below runs.
                    if (walkdir(new Utility().CreateHomeworkDirectory(ActivityHomeworkDetail.this), "HOM" + mHomework.getHomework().getServer_id() + typeofdownload)) {
                        Intent browse = new Intent();
                        browse.setAction(Intent.ACTION_VIEW);
                        Uri uri = null;
                        String path = new Utility().CreateHomeworkDirectory(ActivityHomeworkDetail.this);
                        // Rebuilds the name walkdir searched for, HOM plus server id plus
                        // extension, inside the homework directory.
                        File file = new File(path + "/HOM" + mHomework.getHomework().getServer_id() + typeofdownload);
                        if (file.exists()) {
                            // The authority string must match a FileProvider declared for the app.
                            // Below Android N, the content URI is replaced by a plain file URI.
                            uri = FileProvider.getUriForFile(ActivityHomeworkDetail.this, "belvevex.clickcampussolution.com.bloomingdale.fileprovider", file);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                uri = Uri.fromFile(file);
                            }
                            if (mHomework.getHomework().getContent_type().equals("pdf")) {
                                browse.setType("application/pdf");
                                browse.setDataAndType(uri, "application/pdf");
                            } else if (mHomework.getHomework().getContent_type().equals("image")) {
                                browse.setType("image/*");
                                browse.setDataAndType(uri, "image/*");
                            } else if (mHomework.getHomework().getContent_type().equals("audio")) {
                                browse.setType("audio/*");
                                browse.setDataAndType(uri, "audio/*");
                            } else if (mHomework.getHomework().getContent_type().equals("doc")) {
                                browse.setType("application/*");
                                browse.setDataAndType(uri, "application/*");
                            } else {
                                browse.setType("video/*");
                                browse.setDataAndType(uri, "video/mp4");
                            }
                            // If no installed app can handle the type, the tap does nothing.
                            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(browse, PackageManager.MATCH_DEFAULT_ONLY);
                            if (resInfoList.size() > 0) {
                                if (file.isFile()) {
                                    // The grant flags let the receiving app read the content URI
                                    // without its own storage access.
                                    browse.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    startActivity(browse);
                                }
                            }
                        }
                    } else {
                        // A missing or empty URL means no download starts, and the tap has no
                        // effect.
                        if (mHomework.getHomework().getUrl() != null && !TextUtils.isEmpty(mHomework.getHomework().getUrl()) && !mHomework.getHomework().getUrl().equals("")) {
                            if (mHomework.getHomework().getContent_type().equals("pdf")) {
                                new AudioDownloader(mHomework.getHomework().getServer_id(), ".pdf").execute(mHomework.getHomework().getUrl());
                            } else if (mHomework.getHomework().getContent_type().equals("image")) {
                                new AudioDownloader(mHomework.getHomework().getServer_id(), ".jpg").execute(mHomework.getHomework().getUrl());
                            } else {
                                new AudioDownloader(mHomework.getHomework().getServer_id(), ".mp4").execute(mHomework.getHomework().getUrl());
                            }
                        }
                    }
                }
            });
        }

        // colorId is a colour resource id from the caller. The background uses it, and from
        // Lollipop on so does the status bar.
        rootView.setBackgroundColor(ContextCompat.getColor(this,colorId));
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(ContextCompat.getColor(this,colorId));
        }
        findViewById(R.id.buttonBack).setOnClickListener((v)-> finish());
    }

    /**
     * Downloads one attachment. The constructor shows a dialog on the creating thread, here the
     * click handler. doInBackground streams the URL to HOM plus id plus type in the homework
     * directory, and onProgressUpdate puts the percentage in the dialog. onPostExecute opens the
     * file and dismisses the dialog. id and type fix the file name, and together with the content
     * type they choose the viewer.
     */
    class AudioDownloader extends AsyncTask<String, String, String> {

        private ProgressDialog mProgressDialog;
        private String type, id;

        public AudioDownloader(String id, String type) {
            this.id = id;
            this.type = type;
            mProgressDialog = new ProgressDialog(ActivityHomeworkDetail.this);
            mProgressDialog.setMessage("Downloading...");
            mProgressDialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Computed here on the background thread and stored in the static field, so the
                // failure branch can delete the same file.
                path = new Utility().CreateHomeworkDirectory(ActivityHomeworkDetail.this);

                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // This connection is used only for its content length; the data itself is read
                // through url.openStream.
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                String filename = path + "/HOM" + id + type;
                OutputStream output = new FileOutputStream(filename);

                // Copies in 1024-byte chunks through an 8192-byte buffered stream.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // The percentage is total times 100 over the length, in long arithmetic
                    // because total is a long. For example, 512000 of 1024000 bytes shows
                    // "Downloading 50 %".
                    total += count;
                    // publishing the progress....
                    publishProgress("Downloading " + (int) ((total * 100) / lenghtOfFile) + " %");

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();

                // The full path returned here is what onPostExecute opens.
                return filename;

            } catch (Exception e) {
                // Any failure removes the partial file and returns "". A File for "" does not
                // exist, so onPostExecute opens nothing and only dismisses the dialog.
                new File(path + "/HOM" + id + type).delete();
                return "";
            }

        }

        /**
         * Updating progress bar *
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread, so the dialog text can change here.
            super.onProgressUpdate(progress);
            // setting progress percentage
            mProgressDialog.setMessage(progress[0]);
        }

        /**
         * After completing background task Dismiss the progress dialog *
         **/
        @Override
        protected void onPostExecute(String fileurl) {

            super.onPostExecute(fileurl);
            if (isCancelled()) {
                fileurl = null;
            }
            Intent browse = new Intent();
            browse.setAction(Intent.ACTION_VIEW);
            Uri uri = null;
            File file = new File(fileurl);
            if (file.exists()) {
                uri = FileProvider.getUriForFile(ActivityHomeworkDetail.this, "belvevex.clickcampussolution.com.bloomingdale.fileprovider", file);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(file);
                }
                // type is the extension passed by the caller. .pdf and .jpg get their own MIME
                // types; .mp4 is also the extension of audio and doc, told apart by content type.
                if (type.equals(".pdf")) {
                    browse.setType("application/pdf");
                    browse.setDataAndType(uri, "application/pdf");
                } else if (type.equals(".jpg")) {
                    browse.setType("image/*");
                    browse.setDataAndType(uri, "image/*");
                } else if (mHomework.getHomework().getContent_type().equals("audio")) {
                    browse.setType("audio/*");
                    browse.setDataAndType(uri, "audio/*");
                } else if (mHomework.getHomework().getContent_type().equals("doc")) {
                    browse.setType("application/*");
                    browse.setDataAndType(uri, "application/*");
                } else {
                    browse.setType("video/*");
                    browse.setDataAndType(uri, "video/mp4");
                }

                // Same viewer check as on the local-file path: without a matching app, the
                // downloaded file stays on disk unopened.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(browse, PackageManager.MATCH_DEFAULT_ONLY);
                if (resInfoList.size() > 0) {
                    if (file.isFile()) {
                        browse.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(browse);
                    }
                }
            }
            // The dialog is dismissed whether or not a file was opened.
            mProgressDialog.dismiss();

        }

    }

    /**
     * Returns true when a listed file's name matches filename, which is read as a regular
     * expression. If filepath is missing or unreadable, listFiles gives null and the result is
     * false.
     */
    public boolean walkdir(String filepath, String filename) {
        File path = new File(filepath);
        File[] listFile = path.listFiles();
        if (listFile != null) {
            for (File aListFile : listFile) {
                if (aListFile.isDirectory()) {
                    walkdir(aListFile.getPath(), filename);
                } else {
                    if (aListFile.getName().matches(filename)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
