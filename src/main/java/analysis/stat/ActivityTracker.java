/*
 * Tracks the app's foreground state from activity lifecycle callbacks and passes it to the
 * statistics worker. A counter of started activities finds the first start, which means entering
 * the foreground, and the last stop, which means leaving it. Both moments go to
 * SessionManager.instance, and entering the foreground also posts message 12 to the worker
 * handler. Every resume posts message 0, whose obj pairs the activity class name with its title,
 * so the page is handled on the worker's thread.
 */
package analysis.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

/**
 * Activity 生命周期：记下当前页面，应用回到前台时让 worker 检查会话是否超时，离开前台时记下时间。
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final Handler worker;
    private int startedActivities = 0;

    public ActivityTracker(Handler worker) {
        this.worker = worker;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so only the start that moves the count from 0 to
        // 1 counts as returning to the foreground.
        if (startedActivities++ == 0) {
            SessionManager.instance.onForeground(System.currentTimeMillis());
            worker.sendEmptyMessage(12);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CharSequence title = activity.getTitle();
        Message message = worker.obtainMessage(0);
        // A null title is sent as "", so the worker always gets a pair of non-null strings.
        message.obj = Pair.create(activity.getClass().getName(), title == null ? "" : title.toString());
        message.sendToTarget();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 check keeps the counter from going below zero if a stop arrives without a
        // matching start.
        if (startedActivities > 0 && --startedActivities == 0) {
            SessionManager.instance.onBackground(System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
