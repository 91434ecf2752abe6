/*
 * Shows one message from the "data" intent extra, replacing its placeholders with student details
 * from AppSession. For any type other than "text" it shows an attachment card. Tapping the card
 * opens the local copy if one exists, or else downloads it with FileDownloader into Utility's
 * message directory, in a file named by the server id. On success, the download is recorded in
 * TBL_Message and in mData, and the file opens through an ACTION_VIEW intent. A message with empty
 * text hides the card and opens or downloads at once, then finishes after opening. The activity
 * and the inner task share mData and mProgressDialog, and every launch marks the message seen.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ActivityMessagesWhole extends AppCompatActivity {

    /**
     * Created in onCreate before any download can start. The task shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Shared with FileDownloader, which writes the new local path and downloaded flag into it so
     * later taps open the file directly.
     */
    private beans_message mData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.messages_whole);
        getSupportActionBar().setTitle("Message");

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Downloading Attachment...");


        TextView txtLabelMsg = findViewById(R.id.txtLabelMsg);
        TextView txtSender = findViewById(R.id.txtSender);
        TextView txtDate = findViewById(R.id.txtDate);
        TextView txtAttachment = findViewById(R.id.txtAttachment);

        // No null check: the activity needs a beans_message under "data".
        mData = (beans_message) getIntent().getSerializableExtra("data");
        AppSession session = new AppSession(this);
        // Each placeholder becomes a space plus the value. For example, "Class[class]" with class
        // "5" becomes "Class 5".
        txtLabelMsg.setText(mData.getMess_mess()
                .replace("[fat_name]", " " + session.getStu_fat_name())
                .replace("[stu_name]", " " + session.getStu_name())
                .replace("[class]", " " + session.getStu_class())
                .replace("[sec]", " " + session.getStu_sec()));
        txtSender.setText(mData.getMess_sender());
        txtDate.setText(mData.getMess_date());
        txtAttachment.setVisibility(View.GONE);


        // This check ignores case, but the switch below and fireFileViewIntent compare type
        // strings exactly.
        if(!mData.getMess_type().equalsIgnoreCase("text")){

            // A message that is only an attachment has nothing to read, so the card is hidden and
            // the file is handled without a tap.
            if(mData.getMess_mess().isEmpty()){

                findViewById(R.id.cardView).setVisibility(View.INVISIBLE);
                // Success is judged by the file existing on disk, not by the mess_isdownloaded
                // flag.
                if(mData.getMess_localpath() != null && new File(mData.getMess_localpath()).exists()){
                    fireFileViewIntent();
                    // Closes right after handing the file to the viewer, since the screen has
                    // nothing else to show.
                    finish();
                }else{
                    if(mData.getMess_url() != null && !TextUtils.isEmpty(mData.getMess_url()) && !mData.getMess_url().equals("")){
                        // The file name is the server id plus the extension of the URL's last
                        // path segment, e.g. id 42 and ".../notes.pdf?v=2" give "<dir>/42.pdf";
                        // a segment without one gives "<dir>/42".
                        String name = Uri.parse(mData.getMess_url()).getLastPathSegment();
                        String path = new Utility().CreateMessageDirectory(this)+"/"+mData.getMess_server_id()+(name.contains(".") ? name.substring(name.lastIndexOf(".")) : "");
                        FileDownloader downloader=new FileDownloader(mData.getMess_url(),path);
                        // doInBackground does not read its parameters. It uses the URL and path
                        // given to the constructor.
                        downloader.execute(downloader,null,null);
                    }
                }
            }

            // The label shows for every non-text type, even when the card is hidden.
            txtAttachment.setVisibility(View.VISIBLE);

            // Matches exact strings only. Other types, such as "audio" or "doc", keep the label's
            // text and icon from the layout.
            switch (mData.getMess_type()){

                case "pdf":
                    txtAttachment.setText("PDF");
                    txtAttachment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pdf,0,0,0);
                    txtAttachment.setCompoundDrawablePadding(10);
                    break;

                case "image":
                    txtAttachment.setText("Image");
                    txtAttachment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_photo,0,0,0);
                    txtAttachment.setCompoundDrawablePadding(10);
                    break;

                case "video":
                    txtAttachment.setText("Video");
                    txtAttachment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video,0,0,0);
                    txtAttachment.setCompoundDrawablePadding(10);
                    break;

            }


            // The file is checked again on each tap, so a copy deleted since the last open gets
            // downloaded again.
            findViewById(R.id.cardView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //firefileviewintent
                    if(mData.getMess_localpath() != null && new File(mData.getMess_localpath()).exists()){
                        fireFileViewIntent();
                    }else{
                        //Download
                        if(mData.getMess_url() != null && !TextUtils.isEmpty(mData.getMess_url()) && !mData.getMess_url().equals("")){
                            String name = Uri.parse(mData.getMess_url()).getLastPathSegment();
                            // Same naming rule as above: the server id plus the extension of the
                            // URL's last segment.
                            String path = new Utility().CreateMessageDirectory(ActivityMessagesWhole.this)+"/"+mData.getMess_server_id()+(name.contains(".") ? name.substring(name.lastIndexOf(".")) : "");
                            FileDownloader downloader=new FileDownloader(mData.getMess_url(),path);
                            downloader.execute(downloader,null,null);
                        }
                    }
                }
            });

        }

        //For Updating Seen Flag
        TBL_Message tbl = new TBL_Message(this);
        // Runs on every launch, whatever the type or download result.
        tbl.updateseen(mData.getMess_server_id());


    }


    /**
     * Builds an ACTION_VIEW intent for mData's local file with a MIME type chosen from mess_type.
     * It starts the intent only if some activity can handle it and the path is a regular file;
     * otherwise it does nothing.
     */
    private void fireFileViewIntent(){

        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);

        File toOpen = new File(mData.getMess_localpath());
        if(toOpen.exists()){

                // The authority must match a FileProvider declared by the app. Below Android N the
                // content URI is replaced by a plain file URI.
                Uri uri = FileProvider.getUriForFile(this,"belvevex.clickcampussolution.com.bloomingdale.fileprovider",toOpen);
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                    uri = Uri.fromFile(toOpen);
                }

                // setType clears the data, so setDataAndType decides the final intent. Any type
                // not listed, "video" included, falls to the last branch with "video/mp4".
                if(mData.getMess_type().equals("pdf")){
                    viewIntent.setType("application/pdf");
                    viewIntent.setDataAndType(uri,"application/pdf");
                }
                else if(mData.getMess_type().equals("image")){
                    viewIntent.setType("image/*");
                    viewIntent.setDataAndType(uri,"image/*");
                }
                else if(mData.getMess_type().equals("audio")){
                    viewIntent.setType("audio/*");
                    viewIntent.setDataAndType(uri,"audio/*");
                }
                else if(mData.getMess_type().equals("doc")){
                    viewIntent.setType("application/*");
                    viewIntent.setDataAndType(uri,"application/*");
                }
                else{
                    viewIntent.setType("video/*");
                    viewIntent.setDataAndType(uri,"video/mp4");

                }

            // MATCH_DEFAULT_ONLY limits the check to activities that startActivity could actually
            // launch for this intent.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(viewIntent,PackageManager.MATCH_DEFAULT_ONLY);


            if(resInfoList.size() > 0 && toOpen.isFile()){
                // The grant flags let the chosen viewer open the content URI from FileProvider.
                viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(viewIntent);
            }

        }

    }

    /**
     * Downloads urls to file_path off the UI thread. On success the result is the path. For a
     * non-200 reply it is an error message, after an exception it is an empty string, and on
     * cancel it is null, which AsyncTask sends to onCancelled instead of onPostExecute.
     */
    class FileDownloader extends AsyncTask<AsyncTask,String,String> {

        private String urls="";
        private String file_path;
        boolean running=false;



        public FileDownloader(String urls, String file_path) {

            this.urls = urls;
            this.file_path = file_path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the background work, so the dialog is up during the
            // whole transfer.
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(AsyncTask... params) {

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urls);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();


                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Returns a message instead of a path, so onPostExecute finds no file under
                    // that string and records nothing.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }


                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();


                // Creates the file, or truncates an existing one, at the chosen path.
                output = new FileOutputStream(file_path);

                // total is a long, so total * 100 cannot overflow. For example, with a length of
                // 8192, the first 4096 bytes give "Downloading 50 %".
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        // Stops at the next read after a cancel request. The output stream is
                        // still closed in finally.
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress("Downloading "+ (int) (total * 100 / fileLength)+" %");
                    output.write(data, 0, count);


                }


            } catch (Exception e) {

                // Deletes any partial file after any error, then clears file_path so the returned
                // value no longer names it.
                try{
                    File file = new File(file_path);
                    file.delete();
                }
                catch(Exception ignored){
                }
                file_path="";
            } finally {
                // Closes both streams, ignoring close errors, on every exit path, including the
                // early returns.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();

                } catch (IOException ignored) {
                }

                if (connection != null){

                    connection.disconnect();

                    running=false;
                }

            }
            return file_path;



        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Only calls super, so the dialog keeps its original "Downloading Attachment..."
            // message.
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // Dismissed before the result is checked, so it closes on failure too.
            mProgressDialog.dismiss();
            File file = new File(result);
            // A file existing at the returned path is the success test. Error messages and cleared
            // paths fail it.
            if(file.exists()){

                TBL_Message tbl = new TBL_Message(ActivityMessagesWhole.this);
                // The path is stored both in the table and in mData, so a later tap on the card
                // finds the local copy instead of downloading again.
                tbl.updateDownloaded(mData.getMess_server_id(),true,result);
                mData.setMess_isdownloaded(true);
                mData.setMess_localpath(result);

                fireFileViewIntent();
                // A message that is only an attachment closes after opening, matching the same
                // case in onCreate.
                if(mData.getMess_mess().isEmpty()){
                    finish();
                }
            }

        }

    }
}
