/*
 * Shows a simulated incoming call for a stored voice message whose row id arrives in the "rowid"
 * extra. onCreate loads that record, marks it received, loops the default ringtone, shows the
 * sender image and a fixed name, and starts a glow-pad wave that repeats every second. Pulling to
 * target 0 answers the call: the ringtone stops, the hang-up button and timer appear, and the
 * stored audio plays on the voice-call stream. Target 2, or the user leaving the screen, ends it.
 * Hang-up, leave and onDestroy share the work of stopping the timer and releasing the two players,
 * and null fields keep a player from being released twice.
 */
package belvevex.clickcampussolution.com.bloomingdale.newUi;

import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Voice_call;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_voicecall;
import belvevex.clickcampussolution.com.bloomingdale.databinding.InCallScreenBinding;
import belvevex.clickcampussolution.com.bloomingdale.glowpad.GlowPadView;

import com.google.common.base.Stopwatch;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class InCallScreen extends AppCompatActivity {

    private static final String KEY_ID = "id";

    private static final String KEY_CALLER_NAME = "callerName";
    private static final String KEY_IMAGE_FILE = "imageFile";
    private static final String KEY_PRIVATE_NUMBER = "privateNumber";
    private static final String KEY_RINGTONE = "ringtone";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_VOICE_FILE = "voiceFile";
    private static final String KEY_TRIGER_TIME_OFFSET = "triggerTimeOffset";
    private static final String KEY_TALK_TIME = "talkTime";
    private static final String KEY_CALLER_NUMBER = "callerNumber";
    private static final String KEY_REPEAT_COUNT = "repeatCount";
    private static final String KEY_IS_SET = "isSet";

    private beans_voicecall mVoiceCall;


    final long[] pattern = new long[]{0, 500, 1000};
    private MediaPlayer mMediaPlayer;
    /**
     * Plays the stored message after the call is answered; it is built when the fields are set up,
     * and hang-up releases and nulls it.
     */
    private MediaPlayer callerMediaPlayer = new MediaPlayer();
    private Vibrator mVibrator;
    private Map<String, String> callDetailsMap;
    private InCallScreenBinding binding;
    /**
     * Message codes read by mHandlerTimer; REFRESH_RATE is the display update period in ms.
     */
    final int MSG_START_TIMER = 0;
    final int MSG_STOP_TIMER = 1;
    final int MSG_UPDATE_TIMER = 2;
    final int REFRESH_RATE = 1000;
    /**
     * Measures talk time from the answer; an unstarted Stopwatch needs an explicit start.
     */
    final Stopwatch stopwatch = Stopwatch.createUnstarted();


    /**
     * START starts the stopwatch and kicks off UPDATE. UPDATE re-posts itself every REFRESH_RATE
     * ms until STOP, or the screen's end, removes it. Guava's Stopwatch throws if started while
     * running or stopped while idle, so START and STOP must each be sent only once.
     */
    Handler mHandlerTimer = new Handler() {
        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            switch (m.what) {
                case MSG_START_TIMER:
                    stopwatch.start(); //start timer
                    mHandlerTimer.sendEmptyMessage(MSG_UPDATE_TIMER);

                    break;
                case MSG_UPDATE_TIMER:

                    long millis = stopwatch.elapsed(TimeUnit.MILLISECONDS);
                    // Whole seconds, and minutes within the hour: 125000 ms gives 2 and 5, shown
                    // as "02:05", and at 3600000 ms the minutes wrap back to "00:00".
                    long seconds = (millis / 1000) % 60;
                    long minutes = (millis / (1000 * 60)) % 60;
                    String time = String.format("%02d:%02d", minutes, seconds);

                    binding.timeText.setText(time);
                    mHandlerTimer.sendEmptyMessageDelayed(MSG_UPDATE_TIMER, REFRESH_RATE); //text view is updated every second,
                    break;                                  //though the timer is still running
                case MSG_STOP_TIMER:
                    // Removing pending updates first keeps a queued UPDATE from overwriting the
                    // reset text.
                    mHandlerTimer.removeMessages(MSG_UPDATE_TIMER); // no more updates.
                    binding.timeText.setText("00:00");
                    stopwatch.stop();
                    break;
                default:
                    break;
            }
        }
    };

    private int mInterval = 1000;
    private Handler mHandler;
    Runnable mWaveAnimator = new Runnable() {
        @Override
        public void run() {

            // Each run starts one wave and then re-posts itself, so the wave repeats until
            // stopRepeatingTask removes it.
            binding.glowPadView.startWaveAnimation();
            mHandler.postDelayed(mWaveAnimator, mInterval);
        }
    };

    public View.OnClickListener onHangUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mHandlerTimer.sendEmptyMessage(MSG_STOP_TIMER);
            // reset() stops the message in any state; stop() throws when it was never prepared.
            callerMediaPlayer.reset();
            callerMediaPlayer.release();
            // Nulling lets onDestroy skip a second release.
            callerMediaPlayer = null;
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.in_call_screen);
        binding.setController(this);

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mMediaPlayer = new MediaPlayer();

        // Needs binding, since it writes the caller views, and mMediaPlayer, since it starts the
        // ringtone, so it must stay after both.
        getCallDetails(getIntent().getStringExtra("rowid"));

        mHandler = new Handler();
        // Starts the first wave now; later ones post through mHandler, which must be set just
        // above.
        startRepeatingTask();

        binding.glowPadView.setOnTriggerListener(new GlowPadView.OnTriggerListener() {
            public void onGrabbed(View v, int handle) {
            }

            public void onReleased(View v, int handle) {
            }

            @Override
            public void onGrabbedStateChange(View v, int handle) {

            }

            public void onTrigger(View v, final int target) {
                // Target 2 declines through the same path as leaving the screen; targets other
                // than 0 and 2 are ignored.
                if (target == 2) {
                    onUserLeaveHint();
                } else if (target == 0) {
                    mMediaPlayer.stop();
                    // reset returns the ringtone player to idle but keeps it, and onDestroy
                    // releases it later.
                    mMediaPlayer.reset();
                    mVibrator.cancel();
                    binding.hangUp.setVisibility(View.VISIBLE);
                    binding.glowPadView.setVisibility(View.INVISIBLE);
                    binding.timeText.setVisibility(View.VISIBLE);
                    // START is queued before the audio attempt, so if playback fails, the STOP
                    // sent by the hang-up path is handled after it and the stopwatch is running
                    // when stopped.
                    mHandlerTimer.sendEmptyMessage(MSG_START_TIMER);

                    //play audio

                    Uri voiceMessage = Uri.parse(mVoiceCall.getLocalpath());

                    if (voiceMessage != null) {
                        try {
                            // The stream type has to be set before prepare for it to take effect.
                            callerMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                            callerMediaPlayer.setDataSource(InCallScreen.this, voiceMessage);
                            callerMediaPlayer.prepare();
                            callerMediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The stored message can't be played: the call ends.
                            onHangUpListener.onClick(binding.hangUp);
                        }
                    }


                }
            }

            public void onFinishFinalAnimation() {
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        // These flags let the call screen appear over the lock screen, wake the display and
        // dismiss a non-secure keyguard, and they are applied on each resume.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    void startRepeatingTask() {
        mWaveAnimator.run();
    }

    void stopRepeatingTask() {
        mHandler.removeCallbacks(mWaveAnimator);
    }

    private void getCallDetails(String id) {
        TBL_Voice_call tblVoiceCall = new TBL_Voice_call(this);
        mVoiceCall = tblVoiceCall.getVoiceCall(id);

        // The record is marked received as soon as the screen opens, whether or not the call is
        // answered.
        tblVoiceCall.markReceived(mVoiceCall.getId());

        Uri ringtone = Settings.System.DEFAULT_RINGTONE_URI;

        if (ringtone != null) {
            try {
                // The ring stream makes the ringer volume apply, and looping keeps it ringing
                // until answer or leave stops it; if preparation fails, the error is only logged
                // and the screen stays silent.
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mMediaPlayer.setDataSource(this, ringtone);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        // Picasso loads the sender image off the main thread and shows the profile drawable until
        // it arrives.
        Picasso.with(this).load(mVoiceCall.getSenderImage()).placeholder(R.drawable.profile).into(binding.callerImage);
        binding.textName.setText(getResources().getString(R.string.app_name1));
        binding.textNumber.setText("Principal");


    }


    /**
     * Left empty so Back does nothing; the call ends only through the glow pad, the hang-up button
     * or leaving the screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The system calls this when the user leaves for another task, such as by pressing Home, and
     * target 2 calls it directly; either way the ringtone stops and the screen finishes, even
     * after the call was answered.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        mVibrator.cancel();
        // The catch keeps a failure in stop or release from skipping finish(); once the field is
        // nulled, onDestroy skips its own release.
        try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    /**
     * The wave animation and the timer stop repeating, and the players are released, however the
     * screen closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRepeatingTask();
        // Only pending display updates are dropped here; the stopwatch itself is not stopped.
        mHandlerTimer.removeMessages(MSG_UPDATE_TIMER);
        // Null when onUserLeaveHint already released it.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // Null when hang-up already released it.
        if (callerMediaPlayer != null) {
            callerMediaPlayer.release();
        }
    }
}
