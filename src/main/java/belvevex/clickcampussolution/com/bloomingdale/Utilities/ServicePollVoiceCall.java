/*
 * Background IntentService that pulls voice-call records for each stored student from the server,
 * saves them in the local voice-call table, downloads every audio file not yet marked downloaded,
 * and then sets an alarm that opens InCallScreen for a call not yet received. Work runs on the
 * IntentService worker thread, one intent at a time, and stops at once when there is no network.
 * Parsing, downloading and scheduling share state only through TBL_Voice_call rows and the
 * "voiceCall" preferences. The order of poll, parse, download and schedule lets the alarm pick up
 * rows written in the same run.
 */
package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Student;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Voice_call;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_students;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_voicecall;
import belvevex.clickcampussolution.com.bloomingdale.newUi.InCallScreen;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class ServicePollVoiceCall extends IntentService {
    public ServicePollVoiceCall() {
        // The name passed to super names the worker thread.
        super("Voice Call Polling Service");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (!NetworkConnection.isconnected(this)) {
            return;
        }
        List<bean_students> studentsList = new TBL_Student(this).getStudents();
        TBL_Voice_call tbl_voice_call = new TBL_Voice_call(this);
        // When the student list is null or empty nothing happens at all, not even scheduling.
        if (studentsList != null && studentsList.size() > 0) {
            for (int i = 0; i < studentsList.size(); i++) {
                HashMap<String, String> mMap = new HashMap<>();
                // One request is sent per student, and "msg_id" is always sent as "0".
                mMap.put("id", studentsList.get(i).getStu_id());
                mMap.put("msg_id", "0");
                ServerOperation mServerOperation = new ServerOperation(this);
                String data = null;
                // A MalformedURLException leaves data null, so this student is skipped and the
                // loop moves on.
                try {
                    data = mServerOperation.sendPostRequest(new App_module(this).getURL() + "getVoice_call.php",
                            mMap);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (data != null && !TextUtils.isEmpty(data)) {
                    parseData(data);
                    // Runs after each student's response and walks the whole table, so rows from
                    // earlier students that failed to download get another try here.
                    downloadIfNotDownloaded();
                }
            }
            // Runs once after all students, so a run sets at most one alarm.
            scheduleCallsIfAny();
        }


    }

    /**
     * This method is used to parse JSON and insert it into database
     *
     * @param data JSON array as text
     */
    private void parseData(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            // The first object's id is a gate: if it is zero or negative the whole array is
            // ignored. Otherwise each object with a positive id is inserted and the rest are
            // skipped.
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_Voice_call tbl_voice_call = new TBL_Voice_call(this);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        tbl_voice_call.insertvoicecall(
                                jsonArray.getJSONObject(i).getString("id").trim(),
                                jsonArray.getJSONObject(i).getString("title").trim(),
                                jsonArray.getJSONObject(i).getString("file_name").trim(),
                                jsonArray.getJSONObject(i).getString("date").trim(),
                                jsonArray.getJSONObject(i).getString("posttime").trim(),
                                jsonArray.getJSONObject(i).getString("path").trim(),
                                "", false,
                                jsonArray.getJSONObject(i).getString("senderImage").trim());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric id, a missing key or text that is not a JSON
            // array, stops the loop here; rows inserted before it stay in the table.
            e.printStackTrace();
        }
    }

    /**
     * This method checks for unavailable voice calls in database and downloads it locally
     */
    private void downloadIfNotDownloaded() {
        List<beans_voicecall> voiceArrayList = new TBL_Voice_call(this).getvoice_calls();
        // A null list does nothing; otherwise each row whose isDownloaded is false is fetched in
        // turn.
        if (voiceArrayList != null) {
            for (beans_voicecall b : voiceArrayList) {
                if (!b.isDownloaded()) {
                    downloadFile(b);
                }
            }
        }
    }

    /**
     * This method downloads the voice call file from server if not downloaded
     *
     * @param b bean file for voice call
     */
    private void downloadFile(beans_voicecall b) {
        File file = null;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; isInsideDir
            // then checks against the current working directory instead.
            File dir = getExternalFilesDir("voice_call");
            file = new File(dir, b.getFilename());
            // A file name that resolves outside the folder, such as "../x.mp3" or an absolute
            // path, is refused; that row stays undownloaded and is refused again on each run.
            if (!isInsideDir(dir, file)) {
                return;
            }
            if (file.exists()) {
                file.delete();
            }
            URL url = new URL(b.getUrls());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.getContentLength();
            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath());
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            try {
                InputStream inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[8192];
                BigDecimal totalBytesRead = BigDecimal.ONE;
                int bufferLength;
                // Reads until read returns -1 at end of stream, writing each chunk of up to 8192
                // bytes as it arrives.
                while ((bufferLength = inputStream.read(buffer)) >= 0) {
                    bufferedOutputStream.write(buffer, 0, bufferLength);
                    totalBytesRead = totalBytesRead.add(new BigDecimal(bufferLength));
                }
                // The row is marked downloaded, with the absolute path, only after the whole body
                // has been read; an IOException before this leaves it undownloaded, so the next
                // poll downloads it again.
                new TBL_Voice_call(this).updateDownloaded(b.getServer_id(), true, file.getAbsolutePath());
                bufferedOutputStream.flush();
            } finally {
                // Runs on success and on failure: syncs the file descriptor, closes the buffered
                // stream, which also closes the file stream, and disconnects.
                fileOutputStream.getFD().sync();
                bufferedOutputStream.close();
                urlConnection.disconnect();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve "." and "..". A separator is appended to the base so
     * that a sibling such as ".../voice_call2/a" does not pass as inside ".../voice_call".
     * Example: with base "/x/voice_call/", "/x/voice_call/a.mp3" gives true, while
     * "/x/voice_call/../a.mp3" becomes "/x/a.mp3" and gives false.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = (dir != null ? dir : new File("")).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * This method schedules the alarm with the unread voice call
     */
    private void scheduleCallsIfAny() {
        // Only the single call returned by getCallsNotReceivedYet is considered, and its
        // isReceived flag is checked again.
        beans_voicecall beans_voicecall = new TBL_Voice_call(this).getCallsNotReceivedYet();
        if (beans_voicecall != null && !beans_voicecall.isReceived()) {
            SharedPreferences sharedPreferences = getSharedPreferences("voiceCall", MODE_PRIVATE);
            // 0 is the default when nothing is stored, so the first alarm skips the throttle.
            long lastCallTime = sharedPreferences.getLong("lastCallTime", 0);
            if (lastCallTime != 0L) {
                long diff = System.currentTimeMillis() - lastCallTime;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                // Sets an alarm at most once every 30 minutes (1800 s). Example: an alarm set 20
                // minutes ago gives 1200 s, so this returns. Wall-clock time is used, so a clock
                // moved backward gives a negative diff, which also counts as too recent.
                if (seconds < (30 * 60)) {
                    return;
                }
            }
            Intent alarmIntent = new Intent(this, InCallScreen.class);
            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // "rowid" carries the local row id to InCallScreen.
            alarmIntent.putExtra("rowid",beans_voicecall.getId());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 126, alarmIntent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // ELAPSED_REALTIME fires 10 000 ms from now, measured since boot, and does not wake a
            // sleeping device. The request code is fixed at 126, so setting the alarm again
            // replaces an earlier pending alarm for a matching intent.
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 10 * 1000, pendingIntent);
            // Stored when the alarm is set, not when the call screen shows, so the 30-minute
            // window starts now.
            sharedPreferences.edit().putLong("lastCallTime", System.currentTimeMillis()).apply();
        }
    }
}
