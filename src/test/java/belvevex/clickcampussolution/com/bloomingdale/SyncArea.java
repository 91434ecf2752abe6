package belvevex.clickcampussolution.com.bloomingdale;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.os.ResultReceiver;

import belvevex.clickcampussolution.com.bloomingdale.Databases.DB_Helper;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.newUi.InCallScreen;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the sync, voice-call and reminder tests: what the tables hold, a Service_Download
 * action started with the Intent its callers build, and the alarms the app set.
 */
public final class SyncArea {
    private SyncArea() {
    }

    /** The first column of each row the query gives. */
    public static List<String> column(Context context, String sql, String... args) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = new DB_Helper(context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /**
     * Starts Service_Download with the action as the app's screens do (progress shown, the
     * student's mobile) and waits for its "finish"; returns the progress texts it sent.
     */
    public static List<String> download(Host host, String action, String mobile) {
        final List<String> progress = new ArrayList<>();
        Intent intent = new Intent(host.app(), Service_Download.class)
                .putExtra("action", action).putExtra("progress", true).putExtra("mobile", mobile)
                .putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        progress.add(resultData.getString("progress"));
                    }
                });
        host.app().startService(intent);
        host.waitFor(action + " to finish", () -> progress.contains("finish"), 120000);
        return progress;
    }

    /** The alarm the app set whose intent opens or reaches the class, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarmFor(Context context, Class<?> target) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(target.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the alarm as AlarmManager would when it falls due. */
    public static void fire(Context context, ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
    }

    /**
     * Lets the voice-call poll that the dashboard started run until it sets the call alarm, fires
     * the alarm and returns the incoming-call screen it opens. The device plays every sound, each
     * a minute long.
     */
    public static InCallScreen ring(Host host) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        host.waitFor("the call alarm", () -> alarmFor(host.app(), InCallScreen.class) != null, 120000);
        // its glow pad animates without end: its frames come as the clock goes on
        ShadowChoreographer.setPaused(true);
        fire(host.app(), alarmFor(host.app(), InCallScreen.class));
        InCallScreen call = (InCallScreen) host.follow();
        host.advance(100);
        return call;
    }

    /** Drags the glow pad's handle from its middle to x, as a finger does. */
    public static void drag(View pad, float x) {
        long t = SystemClock.uptimeMillis();
        float cx = pad.getWidth() / 2f;
        float cy = pad.getHeight() / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (cx + x) / 2, cy, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, cy, 0));
    }
}
