/*
 * Shows a bottom dialog that records a voice memo, plays it back and reports the result through a
 * listener. All state lives in static fields, so each new call overwrites what the previous one
 * set. A three-value state drives the central button: 0 starts recording, 1 stops it, 2 toggles
 * playback. One TimerTickTask on a shared Handler ticks once per second, counting recording time
 * in recordSeconds or playback time in playSeconds depending on playing. Opening with an empty
 * duration clears the voice directory and starts at state 0; a non-empty duration reopens an
 * earlier recording at state 2.
 */
package com.normeno.app.note.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.app.note.utils.CameraFileHelper;
import com.normeno.app.note.widget.CircleProgressBar;
import com.normeno.app.note.widget.audio.AudioPlayerHelper;
import com.normeno.app.note.widget.audio.AudioRecorderHelper;
import com.normeno.lib.util.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * 语音备忘 dialog
 */


public class VoiceMemoDialog {

    private static Handler handler = new Handler();
    /**
     * Non-null only while ticks are scheduled; it is reset to null wherever callbacks are removed,
     * so the next start creates a fresh task.
     */
    private static TimerTickTask timerTask;

    //0-未开始录制 1-录制中 2-录制完成
    private static int state;
    private static AudioRecorderHelper recorder;
    private static TextView countdownText;
    private static RelativeLayout statusLayout;
    private static ImageView stopButton;
    private static ImageView playButton;
    private static LinearLayout bottomLayout;

    /**
     * Seconds counted while recording. After each tick it is one ahead of the displayed time, and
     * it also sets the playback length and the progress duration.
     */
    private static int recordSeconds;
    private static int playSeconds;
    /**
     * True while playback runs; TimerTickTask checks it to decide whether it is counting playback
     * or recording.
     */
    private static boolean playing;

    private static CircleProgressBar progressCircle;
    private static ValueAnimator progressAnimator;
    private static AnimatorSet scaleAnimator;
    private static String voicePath;
    private static VoiceMemoListener listener;
    /**
     * Duration text of a finished recording; empty means no recording has been finished or
     * restored.
     */
    private static String recordedDuration = "";

    public static void showVoiceMemoDialog(Context context, String voicePath, String recordDuration, int recordSeconds, VoiceMemoListener voiceMemoListener) {
        listener = voiceMemoListener;
        VoiceMemoDialog.voicePath = voicePath;
        String voiceDir = CameraFileHelper.getFileDir().toString() + "/voice";
        // An empty duration means a new recording, so every file in the voice directory is deleted
        // first; a failure is only printed and the dialog still opens.
        if(TextUtils.isEmpty(recordDuration)){
            try {
                File file = new File(voiceDir);
                File[] files = file.listFiles();
                if(files!=null && files.length!=0){
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        recorder = AudioRecorderHelper.getInstance(voiceDir);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AppTheme)
                .create();
        final View view = View.inflate(context, R.layout.dialog_voice_memos, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Content is set after show() because AlertDialog installs its own layout when first
        // shown.
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);


        ImageView closeImg = view.findViewById(R.id.iv_dialog_voice_memo_close);
        countdownText = view.findViewById(R.id.tv_countdown);
        final TextView recordText = view.findViewById(R.id.tv_dialog_voice_memo_record);
        stopButton = view.findViewById(R.id.iv_dialog_voice_memo_stop);
        playButton = view.findViewById(R.id.iv_dialog_voice_memo_play);
        statusLayout = view.findViewById(R.id.rl_voice_memo_status);
        progressCircle = view.findViewById(R.id.progress_circle);
        bottomLayout = view.findViewById(R.id.ll_voice_memo_dialog_bottom);
        TextView deleteButton = view.findViewById(R.id.tv_dialog_voice_delete);
        TextView saveButton = view.findViewById(R.id.tv_dialog_voice_save);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDismissed gets the state before dismiss(), because the dismiss listener may
                // change it to 2 by stopping a recording.
                listener.onDismissed(state);
                dialog.dismiss();
            }
        });

        // Runs on every dismissal path, including save, close and back. It stops playback and, if
        // still recording, finalizes the recording so the recorder is not left running.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (playing) {
                    playing = false;
                    playSeconds = 0;
                    progressAnimator.end();
                    progressCircle.setProgress(0);
                    AudioPlayerHelper.stop();
                    handler.removeCallbacks(timerTask);
                    timerTask = null;
                }
                if (state == 1) {
                    stopRecording();
                }
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a back-key event with no repeats is consumed; other keys pass through to
                // the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                        listener.onDismissed(state);
                        dialog.dismiss();
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });


        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting sets state 1 before recording, zeroes the count and posts the tick with
                // no delay, so 00:00 shows at once.
                if (state == 0) {
                    //根据开启动画
                    state = 1;
                    recorder.startRecord();
                    countdownText.setVisibility(View.VISIBLE);
                    recordText.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    VoiceMemoDialog.recordSeconds = 0;
                    if (timerTask == null) {
                        timerTask = new TimerTickTask();
                    }
                    handler.postDelayed(timerTask, 0);
                    startScaleAnimation(statusLayout);
                } else if (state == 1) {
                    // Stopping is refused until recordSeconds exceeds 2; since the count leads the
                    // display by one, the earliest stop comes while 00:02 is shown.
                    if (VoiceMemoDialog.recordSeconds > 2) {
                        stopRecording();
                    } else {
                        ToastUtils.showShort("语音时间过短");
                    }
                } else {
                    //播放录制的文件
                    togglePlayback();
                }
            }
        });
        // Returns the dialog to state 0. It stops any playback and the recorder, cancels ticks and
        // clears the stored duration, so the next tap on the central button records anew.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    playing = false;
                    playSeconds = 0;
                    progressAnimator.end();
                    progressCircle.setProgress(0);
                    AudioPlayerHelper.stop();
                }
                state = 0;
                statusLayout.setBackgroundResource(R.drawable.oval_red);
                recordText.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                countdownText.setText("00:00");
                recordedDuration = "";
                VoiceMemoDialog.recordSeconds = 0;
                recorder.stopRecord();
                handler.removeCallbacks(timerTask);
                timerTask = null;
                countdownText.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A finished or restored recording reports its stored duration; otherwise the
                // current countdown text is sent. The state is passed as is, so it can be 0 when
                // nothing was recorded.
                if (!TextUtils.isEmpty(recordedDuration)) {
                    listener.onSaved(state, VoiceMemoDialog.voicePath, recordedDuration, VoiceMemoDialog.recordSeconds);
                } else {
                    String duration = countdownText.getText().toString();
                    listener.onSaved(state, VoiceMemoDialog.voicePath, duration, VoiceMemoDialog.recordSeconds);
                }

                dialog.dismiss();
            }
        });

        // Reopening a saved memo restores the seconds and duration text, shows the play controls
        // and enters state 2 without recording.
        if(!TextUtils.isEmpty(recordDuration)){
            recordedDuration = recordDuration;
            statusLayout.setBackgroundResource(R.drawable.shape_oval_blue);
            recordText.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            VoiceMemoDialog.recordSeconds = recordSeconds;

            countdownText.setText(recordDuration);
            countdownText.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            state = 2;
        }else{
            state = 0;
        }
    }

    /**
     * Finalizes a recording. It keeps the last shown time as recordedDuration, ends the pulse
     * animation, takes the file path from the recorder and switches to the state 2 controls. It
     * reads scaleAnimator, so it expects startScaleAnimation to have run for this recording.
     */
    private static void stopRecording() {
        recordedDuration = countdownText.getText().toString().trim();
        scaleAnimator.end();
        state = 2;
        recorder.stopRecord();
        voicePath = recorder.getFilePath();
        statusLayout.setBackgroundResource(R.drawable.shape_oval_blue);
        stopButton.setVisibility(View.GONE);
        handler.removeCallbacks(timerTask);
        timerTask = null;
        playButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts playback when idle and a path exists; otherwise stops it. The start branch reposts
     * the tick, stops any player before playing and runs the progress ring over recordSeconds. The
     * stop branch also runs when not playing but the path is empty, and then it only resets the
     * display.
     */
    private static void togglePlayback() {
        if (!playing && !TextUtils.isEmpty(voicePath)) {
            if (timerTask == null) {
                timerTask = new TimerTickTask();
            }
            handler.postDelayed(timerTask, 0);

            playButton.setImageResource(R.drawable.icon_voice_record_stop);
            playing = true;
            AudioPlayerHelper.stop();
            // On completion the play icon, counters, progress ring and ticks are reset, as in the
            // stop branch, except that the countdown text keeps its last value.
            AudioPlayerHelper.play(voicePath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playButton.setImageResource(R.drawable.icon_voice_record_play);
                    playSeconds = 0;
                    playing = false;
                    progressAnimator.end();
                    progressCircle.setProgress(0);
                    handler.removeCallbacks(timerTask);
                    timerTask = null;
                }
            });
            startProgressAnimation();
        } else {
            playButton.setImageResource(R.drawable.icon_voice_record_play);
            playing = false;
            if (!TextUtils.isEmpty(recordedDuration)) {
                countdownText.setText(recordedDuration);
            } else {
                countdownText.setText("00:00");
            }
            playSeconds = 0;
            progressAnimator.end();
            progressCircle.setProgress(0);
            AudioPlayerHelper.stop();
            handler.removeCallbacks(timerTask);
            timerTask = null;
        }
    }

    /**
     * Minutes come from seconds modulo an hour, so hours are dropped: 75 gives 01:15, and 3675
     * also gives 01:15.
     */
    private static String formatTime(int seconds) {
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;//剩余秒数
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * view 缩放动画
     *
     * @param view view
     */
    private static void startScaleAnimation(final View view) {

        // Keyframes shrink to 85% and back; with reverse mode and infinite repeats the button
        // pulses until stopRecording ends the set.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 0.95f, 0.9f, 0.85f, 0.9f, 0.95f, 1f});
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorX.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 0.95f, 0.9f, 0.85f, 0.9f, 0.95f, 1f});
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatMode(ObjectAnimator.REVERSE);

        scaleAnimator = new AnimatorSet();
        scaleAnimator.playTogether(animatorX, animatorY);
        // The 2000 ms duration applies to both child animators and covers one pass through the
        // keyframes.
        scaleAnimator.setDuration(2000);
        scaleAnimator.start();
    }

    private static void startProgressAnimation() {
        // Progress goes from 0 to 100 over recordSeconds seconds, so for 5 seconds the ring fills
        // in 5000 ms. With recordSeconds 0 the duration is 0 and the ring jumps to the end.
        progressAnimator = ValueAnimator.ofInt(0, 100).setDuration(recordSeconds * 1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();//获取当前数值
                progressCircle.setProgress(progress);
            }
        });
        progressAnimator.start();
    }

    /**
     * Each run shows the current count, then increments it and reposts itself after 1000 ms.
     */
    private static class TimerTickTask implements Runnable {

        @Override
        public void run() {
            // During playback it shows 00:00 through recordSeconds inclusive, then stops reposting
            // without touching state. During recording it shows 00:00 through 01:00; the next
            // tick, with the count at 61, calls stopRecording, so recording ends after about 61
            // seconds with 01:00 as its duration.
            if (playing) {
                if (playSeconds <= recordSeconds) {
                    countdownText.setText(formatTime(playSeconds++));
                    handler.postDelayed(this, 1000);
                }
            } else {
                if (recordSeconds <= 60) {
                    countdownText.setText(formatTime(recordSeconds++));
                    handler.postDelayed(this, 1000);
                } else {
                    stopRecording();
                }
            }
        }
    }

    public interface VoiceMemoListener {
        void onDismissed(int state);

        /**
         * seconds is recordSeconds, which after a live recording leads the shown duration by one.
         */
        void onSaved(int state, String path, String duration, int seconds);
    }
}
