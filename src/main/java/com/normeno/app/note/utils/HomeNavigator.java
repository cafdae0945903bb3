/*
 * Plays a looping sound from R.raw.video_bell and repeats a vibration pattern until clearWaitDiagnosis runs
 * or 30 seconds pass. The three static fields are shared by all callers, so one alarm state exists
 * at a time. notifyWaitDiagnosis fills them and starts a CountDownTimer whose onFinish calls clearWaitDiagnosis,
 * which stops and clears them.
 */
package com.normeno.app.note.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Vibrator;

import com.normeno.app.note.R;

/**
 * 响铃并震动，一段时间后自动停止
 */
public class HomeNavigator {
  private static MediaPlayer mediaPlayer;
  private static Vibrator vibrator;
  private static CountDownTimer timer;

  // 开始响铃和震动
  public static void notifyWaitDiagnosis(Context context) {
    // 播放音乐
    try {
      if (mediaPlayer != null) {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
      }
      // The player is replaced with one created for the bell resource. If create yields null, the
      // following calls throw, the catch prints the exception, and vibration still starts.
      mediaPlayer = MediaPlayer.create(context, R.raw.video_bell);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setLooping(true);
      mediaPlayer.start();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // 震动
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    long[] pattern = {1000, 500, 1000, 500}; // 震动图案：开启 1 秒，关闭 0.5 秒，再开启 1 秒，再关闭 0.5 秒
    if (vibrator != null && vibrator.hasVibrator()) {
      vibrator.vibrate(pattern, 0); // 重复模式，0 表示从数组的第 0 项开始循环震动
    }

    startAutoStopTimer();
  }


  // 结束响铃和震动
  public static void clearWaitDiagnosis() {
    // 停止音乐
    if (mediaPlayer != null) {
      // The player is released and cleared whenever it exists.
      try {
        mediaPlayer.stop();
        mediaPlayer.reset();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        mediaPlayer.release();
        mediaPlayer = null;
      }
    }

    // 停止震动
    if (vibrator != null) {
      vibrator.cancel();
    }

    // 结束计时器
    if (timer != null) {
      timer.cancel();
    }
    // Clearing timer lets a later notifyWaitDiagnosis create a fresh one; repeated clearWaitDiagnosis calls find the
    // fields cleared and only cancel vibration again.
    timer = null;
  }

  public static void startAutoStopTimer() {
    long millisInFuture = 30 * 1000; // 30秒
    long countDownInterval = 10 * 1000; // 10秒

    if (timer != null) {
      timer.cancel();
    }

    // The timer posts its callbacks to the Looper of the creating thread, so notifyWaitDiagnosis must run
    // on a thread with a Looper, such as the main thread; each 10-second tick does nothing.
    timer = new CountDownTimer(millisInFuture, countDownInterval) {
      @Override
      public void onTick(long millisUntilFinished) {
        // 可以在每个间隔内执行的操作
      }

      @Override
      public void onFinish() {
        // 结束操作
        clearWaitDiagnosis();
      }
    };

    timer.start();
  }

}
