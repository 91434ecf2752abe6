/*
 * Binds a list of homework records to list rows. Video, image and pdf entries use a media layout,
 * and all other entries use a text layout; each row is filled with title, sender, authority, date,
 * time, subject and body text. Tapping a non-text row looks in the homework directory for a file
 * named HOM, then the server id, then an extension. If the file is there, it is opened with an
 * ACTION_VIEW intent. If not, an AudioDownloader task fetches it from the record's URL, saves it
 * under that name, shows the percentage in the row and opens it when done. The directory path and
 * the context are static fields that the adapter and the task share, so the task relies on an
 * adapter having been built first.
 */
package belvevex.clickcampussolution.com.bloomingdale.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_homework;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class adapter_homework extends BaseAdapter {

    private static final String TAG = "adapter_homework";
    private List<bean_homework> array;
    /**
     * Static so that the static AudioDownloader can use it for FileProvider, the package manager
     * and startActivity. Each new adapter overwrites it, so it always holds the context of the
     * adapter built last.
     */
    private static Context context;
    private static LayoutInflater inflater;
    /**
     * Empty until an adapter is constructed. It is then set by every constructor call and again at
     * the start of each download, and it serves as the base folder for both file lookups and saved
     * downloads.
     */
    public static String path = "";

    public adapter_homework(Context context, List<bean_homework> array) {
        this.context = context;
        this.array = array;
        path = new Utility().CreateHomeworkDirectory(context);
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
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        // The content type picks the layout. "video", "image" and "pdf" get the media layout,
        // which carries the button and the percentage view. Any other value, including "text",
        // gets the text layout.
        String type=array.get(position).getContent_type();
        int lytid=0;

        try {
            if(type.equals("video") || type.equals("image") || type.equals("pdf")){
                lytid=R.layout.adapter_homework_all_image;
            }else {
                lytid=R.layout.adapter_homework_all_text;
            }
            // A new row is inflated on every call and the recycled itemView is not reused, so the
            // holder tag set below is never read back.
            itemView = inflater.inflate(lytid, parent, false);

        } catch (Exception ex) {
            Toast.makeText(context, "There is some problem", Toast.LENGTH_SHORT).show();
            // If inflation fails, the view passed in is returned unchanged, and that view may be
            // null.
            return itemView;
        }

        try {
            final ViewHolder holder = new ViewHolder();

            // A field whose id is missing from the chosen layout stays null. The first call on it
            // throws into the catch below. Subjects is the only field that is null-checked.
            holder.title = (TextView) itemView.findViewById(R.id.title);
            holder.imgview = (ImageButton) itemView.findViewById(R.id.content);
            holder.sender = (TextView) itemView.findViewById(R.id.sender);
            holder.authority = (TextView) itemView.findViewById(R.id.authority);
            holder.date = (TextView) itemView.findViewById(R.id.date);
            holder.time = (TextView) itemView.findViewById(R.id.time);
            holder.tv_homework = (TextView) itemView.findViewById(R.id.homework);
            holder.tv_progeress = (TextView) itemView.findViewById(R.id.percentage);
            holder.subjects = (TextView) itemView.findViewById(R.id.subjects);

            itemView.setTag(holder);

            holder.title.setText(array.get(position).getTitle());
            holder.sender.setText("Send By : " + array.get(position).getSender_name());
            holder.authority.setText("Authority : " + array.get(position).getAuthority());
            holder.date.setText("Date : " + Utility.parseDate(array.get(position).getDate()));
            // Drops the first 11 characters of the stored date. For a value shaped like
            // "YYYY-MM-DD hh:mm:ss", this leaves "hh:mm:ss". A string shorter than 11 characters
            // throws and ends up in the catch.
            holder.time.setText("Time : " + array.get(position).getDate().substring(11, array.get(position).getDate().length()));
            if (holder.subjects != null) {
                holder.subjects.setText("Subjects : " + array.get(position).getSubject());
            }
            if (!array.get(position).getContent().isEmpty()) {
                holder.tv_homework.setText(array.get(position).getContent());
                holder.tv_homework.setVisibility(View.VISIBLE);
            } else {
                holder.tv_homework.setVisibility(View.GONE);
            }

            // The button is disabled. Opening and downloading are driven by the row's click
            // listener below.
            holder.imgview.setEnabled(false);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rows of type "text" do nothing when tapped.
                    if (!array.get(position).getContent_type().equals("text")) {

                        // The file name comes from type and server id. A pdf gets ".pdf", an image
                        // gets ".jpg", and every other type gets ".mp4". For example, an image
                        // with server id 42 is looked for as HOM42.jpg.
                        String ext=".pdf";

                        if(array.get(position).getContent_type().equals("pdf")){
                            ext=".pdf";
                        }else if(array.get(position).getContent_type().equals("image")){
                            ext=".jpg";
                        }else {
                            ext=".mp4";
                        }

                        // The file counts as present only when walkdir returns true for a name
                        // directly inside path. If it is absent, the else branch starts a download
                        // instead.
                        if (walkdir(path, "HOM" + array.get(position).getServer_id()+ext)) {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);


                            String path_of_image = path + "/";

                            File file = new File(path_of_image + "HOM" + array.get(position).getServer_id()+ext);

                            if (file.exists()) {

                                // The authority string must be the one the app registers for its
                                // FileProvider. Below Android N, a plain file Uri replaces the
                                // content Uri.
                                Uri photoURI = FileProvider.getUriForFile(context, "belvevex.clickcampussolution.com.bloomingdale.fileprovider", file);


                                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    photoURI = Uri.fromFile(file);
                                }

                                // The MIME type follows the content type. Pdf, image, audio and
                                // doc each get their own type, and anything else is treated as
                                // video/mp4. setDataAndType overrides the type from the preceding
                                // setType call.
                                if (array.get(position).getContent_type().equals("pdf")) {
                                    intent.setType("application/pdf");
                                    intent.setDataAndType(photoURI, "application/pdf");

                                }else if ((array.get(position).getContent_type().equals("image"))){
                                    intent.setType("image/*");
                                    intent.setDataAndType(photoURI, "image/*");

                                } else if ((array.get(position).getContent_type().equals("audio"))) {
                                    intent.setType("audio/*");
                                    intent.setDataAndType(photoURI, "audio/*");
                                }else if ((array.get(position).getContent_type().equals("doc"))){
                                    intent.setType("application/*");
                                    intent.setDataAndType(photoURI, "application/*");
                                }
                                else {
                                    intent.setType("video/*");
                                    intent.setDataAndType(photoURI, "video/mp4");

                                }
                                // The intent is started only if at least one activity can handle
                                // it. Otherwise the tap does nothing, with no message.
                                List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent,
                                        PackageManager.MATCH_DEFAULT_ONLY);
                                if (resolveInfoList.size() > 0) {
                                    if (file.isFile()) {
                                        // These flags grant the receiving app read and write
                                        // access to the content Uri.
                                        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(intent);
                                    }
                                }
                            }


                        } else {


                            // A download starts only when the record has a non-empty URL. The task
                            // saves to path/HOM<id><ext> using the same extension as the lookup
                            // above, so the next tap finds the file and opens it.
                            if (array.get(position).getUrl() != null && !TextUtils.isEmpty(array.get(position).getUrl()) && !array.get(position).getUrl().equals("")) {

                                if (array.get(position).getContent_type().equals("pdf")) {

                                    new AudioDownloader(holder.imgview,
                                            holder.tv_progeress, array.get(position).getServer_id(),".pdf", array.get(position).getContent_type()).execute(array.get(position)
                                            .getUrl(), null, null);

                                }else if ((array.get(position).getContent_type().equals("image"))){

                                    new AudioDownloader(holder.imgview,
                                        holder.tv_progeress, array.get(position).getServer_id(),".jpg", array.get(position).getContent_type()).execute(array.get(position)
                                        .getUrl(), null, null);

                                } else {
                                    new AudioDownloader(holder.imgview,
                                            holder.tv_progeress,array.get(position).getServer_id(),".mp4", array.get(position).getContent_type()).execute(array.get(position)
                                            .getUrl(), null, null);

                                }

                            }
                        }

                    }


                }
            });

        } catch (Exception ex) {

            // Any failure while binding shows a toast and returns the row as far as it was bound.
            Toast.makeText(context, "There is some problem", Toast.LENGTH_SHORT).show();
            return itemView;
        }

        return itemView;
    }

    /**
     * Lists path and returns true when an entry's name matches filename. String.matches treats
     * filename as a regular expression, so the dot in the extension matches any character.
     * Subfolders are walked, but their result is not returned.
     */
    public boolean walkdir(String path_of_image, String filename) {

        File dir = new File(path_of_image);

        File[] fList = dir.listFiles();
        if (fList != null) {
            for (File f : fList) {
                if (f.isDirectory()) {
                    walkdir(f.getPath(), filename);
                } else if (f.getName().matches(filename)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Downloads url[0] to path/HOM<id><ext>, shows percent progress, then opens the file. The
     * class is static, so it holds no adapter instance. The button is held weakly, while the
     * progress TextView is held strongly.
     */
    static class AudioDownloader extends AsyncTask<String, String, String> {

        /**
         * Held weakly. Once the button is gone, onPostExecute neither updates the text nor opens
         * the file.
         */
        private final WeakReference<ImageButton> imageViewReference;
        private TextView tv_progress;
        private String id, ext, content_type;

        public AudioDownloader(ImageButton view, TextView tv_progress,String id,String ext,String content_type) {
            imageViewReference = new WeakReference<ImageButton>(view);
            this.tv_progress = tv_progress;
            this.id=id;
            this.ext=ext;
            this.content_type=content_type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... url) {

            try {
                int count;
                // Uses the static context and overwrites the static path, so the target folder
                // comes from the adapter built last.
                path = new Utility().CreateHomeworkDirectory(context);

                URL url1 = new URL(url[0]);
                URLConnection conection = url1.openConnection();
                conection.connect();
                // The size reported by the response is the denominator of the progress percentage
                // below.
                int lenghtOfFile = conection.getContentLength();

                InputStream input = new BufferedInputStream(url1.openStream(),
                        8192);

                String PATH = path + "/"+"HOM"+id+ext;
                OutputStream output = new FileOutputStream(PATH);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total*100 cannot overflow an int. For example, 51200 of
                    // 102400 bytes gives (51200*100)/102400 = 50, which publishes "Downloading 50
                    // %".
                    publishProgress("Downloading " + (int) ((total * 100) / lenghtOfFile) + " %");
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();

                // A successful download returns the saved path. On any exception the part written
                // is deleted and "0" is returned, which onPostExecute does not offer to open.
                return PATH;
            } catch (Exception ex) {
                // Removes any partly written file so that a later tap does not find an incomplete
                // download and open it.
                new File(path + "/"+"HOM"+id+ext).delete();
            }

            return "0";
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            // A cancelled task is treated like a failed one, and nothing is opened.
            if (isCancelled()) {
                filePath = null;
            }

            if (imageViewReference != null) {
                ImageButton imageView = imageViewReference.get();

                if (imageView != null) {

                    if (filePath != null && !filePath.equals("0")) {

                        tv_progress.setText("Click to open");
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);


                        File file = new File(filePath);

                        if (file.exists()) {

                            Uri photoURI = FileProvider.getUriForFile(context, "belvevex.clickcampussolution.com.bloomingdale.fileprovider", file);

                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                photoURI = Uri.fromFile(file);
                            }

                            // The MIME type is chosen from the extension first. Because only .pdf,
                            // .jpg and .mp4 are ever passed in, audio and doc are told apart by
                            // content_type, and everything else falls to video/mp4.
                            if (ext.equals(".pdf")) {
                                intent.setType("application/pdf");
                                intent.setDataAndType(photoURI, "application/pdf");

                            }else if ((ext.equals(".jpg"))){
                                intent.setType("image/*");
                                intent.setDataAndType(photoURI, "image/*");

                            } else if ((content_type.equals("audio"))) {
                                intent.setType("audio/*");
                                intent.setDataAndType(photoURI, "audio/*");
                            }else if ((content_type.equals("doc"))){
                                intent.setType("application/*");
                                intent.setDataAndType(photoURI, "application/*");
                            }
                            else {
                                intent.setType("video/*");
                                intent.setDataAndType(photoURI, "video/mp4");

                            }
                            // As in getView, the file opens only when some activity can handle the
                            // intent. It also gets the read and write Uri grants.
                            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                            if (resolveInfoList.size() > 0) {
                                if (file.isFile()) {
                                    intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(intent);
                                }
                            }
                        }

                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread and shows the latest "Downloading N %" text in the row.
            tv_progress.setText(values[0]);
        }

    }


    /**
     * Holds the views looked up for one inflated row. The holder is stored as the row's tag.
     */
    static class ViewHolder {
        private TextView title, sender, date,time;
        private TextView authority, subjects, tv_progeress;
        private TextView tv_homework,tv_class,tv_sec;
        private ImageButton imgview;
        private ImageView video;
    }


}
