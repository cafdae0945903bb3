/*
 * Drives a TextView as a countdown: each tick shows the remaining time in white and keeps the view
 * unclickable, and on finish it shows 刷新 and makes it clickable again.
 */
package com.normeno.lib.widgets;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 在 TextView 上显示倒计时的timer
 */
public class TextCountDownTimer extends CountDownTimer {

  private TextView textView;
  private long millisUntilFinished;

  public TextCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
    super(millisInFuture, countDownInterval);
    this.textView = textView;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    this.millisUntilFinished = millisUntilFinished;
    textView.setTextColor(Color.parseColor("#FFFFFF"));
    textView.setClickable(false);
    textView.setTextSize(11.5f);
    DecimalFormat format = new DecimalFormat("##.##");
    // Example: 125000 ms left gives min 2 and second 5, shown as 02:5s; seconds are not
    // zero-padded.
    long min = millisUntilFinished / 60000;
    long second = millisUntilFinished % 60000 / 1000;
    textView.setText((min < 10 ? "0" : "") + (int) Math.floor(min) + ":" + format.format(second) + "s");
  }

  @Override
  public void onFinish() {
    textView.setText("刷新");
    textView.setTextColor(Color.parseColor("#FFFFFF"));
    textView.setClickable(true);
  }
}
