/*
 * Drives two text countdowns with RxJava interval timers whose values are delivered on the Android
 * main thread. startResendCountdown disables a resend label, shows the seconds left and re-enables
 * the label when the timer completes. startCountdownTo turns the seconds until a target time into
 * hour, minute and second labels through tickCountdown and setCountdownText. It also ties that
 * timer to whether the seconds view is attached to a window.
 */
package com.normeno.app.note.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.lib.util.ResourceHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountdownHelper {

    /**
     * interval(0, 1, SECONDS) emits tick 0 at once and then one tick per second. take(60 - 1)
     * keeps ticks 0 to 58, which toRemainingSeconds maps to 60 down to 2. The label therefore
     * reads 60s through 2s, and onComplete re-enables it right after the 2s tick, about 58 seconds
     * after the start.
     */
    public static void startResendCountdown(final Context context, final TextView resendText) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60 - 1)
                .map(tick -> toRemainingSeconds(tick)) // 这样就可以倒数了
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> disableView(resendText, disposable))
                .subscribe(new Observer<Long>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(Long value) {
                                   resendText.setText(String.valueOf(value + "s" + "后重新发送"));
                                   resendText.setTextColor(ResourceHelper.getColor(context, R.color.color_A1A5B0));
                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onComplete() {
                                   resendText.setEnabled(true);
                                   resendText.setText("重新发送");
                                   resendText.setTextColor(ResourceHelper.getColor(context, R.color.color_5670F0));
                               }
                           }
                );
    }

    private static Long toRemainingSeconds(Long tick) throws Exception {
        return 60 - tick;
    }

    private static void disableView(TextView resendText, Disposable disposable) throws Exception {
        // Called from doOnSubscribe, so it runs inside subscribe on the calling thread before the
        // first tick arrives.
        resendText.setEnabled(false);
    }


    /**
     * The target is an epoch time in milliseconds. A negative value shows 00 in all three labels.
     * A time that has already passed returns at once and leaves the labels unchanged.
     */
    public static void startCountdownTo(long staffOnDutyOfTakeOutOfDoor,
                                        TextView txtHour, TextView txtMinute, TextView txtSecond) {
        if (staffOnDutyOfTakeOutOfDoor < 0) { //时间为负
            setCountdownText(0, 0, 0, txtHour, txtMinute, txtSecond);
            return;
        } else if (staffOnDutyOfTakeOutOfDoor <= System.currentTimeMillis()) {
            return;
        }
        // Whole seconds left, truncated: a target 3725.4 s ahead gives diff 3725. The first tick
        // arrives only after one second, so the labels keep their old text until then. take(diff)
        // ends on the tick that shows 00:00:00, and a diff of 0 completes at once without showing
        // anything.
        final long diff = (staffOnDutyOfTakeOutOfDoor - System.currentTimeMillis()) / 1000;
        final Disposable disposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(diff)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick ->
                        tickCountdown(diff, txtHour, txtMinute, txtSecond, tick))
                .subscribe();
        // The timer is disposed when the seconds view leaves its window. On reattach after
        // disposal, this listener removes itself and calls startCountdownTo again, which
        // recomputes diff from the current time so the display matches the clock.
        txtSecond.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (disposable.isDisposed()) {
                    v.removeOnAttachStateChangeListener(this);
                    startCountdownTo(staffOnDutyOfTakeOutOfDoor, txtHour, txtMinute, txtSecond);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                disposable.dispose();
            }
        });

    }

    private static void tickCountdown(long diff, TextView txtHour,
                                      TextView txtMinute, TextView txtSecond, Long tick)
            throws Exception {
        // Tick n is emitted n + 1 seconds after the start, hence the + 1. With diff 3725, tick 0
        // leaves 3724 s, which is 1 h, 2 min and 4 s.
        long remaining = diff - (tick + 1); // 剩余秒数
        if (remaining >= 0) {
            // 取模运算获取 时,分,秒
            long hour = remaining / 3600;
            long remainder = remaining % 3600;
            long minute = remainder / 60;
            long second = remainder % 60;
            setCountdownText(hour, minute, second, txtHour, txtMinute, txtSecond);
        }
    }

    private static void setCountdownText(long hour, long minute, long second,
                                         TextView txtHour, TextView txtMinute, TextView txtSecond) {
        // Values below 10 get a leading zero (5 becomes "05"); values of 100 or more are shown in
        // full.
        txtHour.setText(hour > 9 ? String.valueOf(hour) : "0" + hour);
        txtMinute.setText(minute > 9 ? String.valueOf(minute) : "0" + minute);
        txtSecond.setText(second > 9 ? String.valueOf(second) : "0" + second);
    }

}
