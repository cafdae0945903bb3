package com.normeno.app.note;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.normeno.lib.rxbus.RxBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric, as Android does it: starts the activities the app asks for, runs the
 * main looper in real time (network answers and timers arrive on other threads), finishes what the app
 * finishes, hands results back to the caller, and takes screenshots.
 */
public final class AppHost {

    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final List<Integer> requestCodes = new ArrayList<>();
    private static final List<Intent> intents = new ArrayList<>();

    /** Starts the manifest's launcher activity (the Application is already created by Robolectric). */
    public static Activity startApp() {
        // what an earlier run left open goes, as a fresh process would have it
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone with the earlier test's application, before its onDestroy left the bus;
                // a fresh process holds none of its subscribers
                RxBus.getInstance().unregister(stack.get(i).get());
            }
        }
        stack.clear();
        requestCodes.clear();
        intents.clear();
        freshClicks();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch, -1);
    }

    /**
     * Starts an activity with the intent the app itself sends; a singleTask one that runs already comes
     * forward instead: what is above it finishes, and it gets the intent in onNewIntent.
     */
    public static Activity start(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> running = null;
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK) {
                running = stack.stream().filter(c -> c.get().getClass() == cls && !c.get().isFinishing()).findFirst().orElse(null);
            }
            if (running != null && running == top()) {
                return running.pause().newIntent(intent).resume().get();
            }
            if (!stack.isEmpty()) {
                top().pause().stop();
            }
            while (running != null && top() != running) {
                stack.remove(stack.size() - 1).destroy();
                requestCodes.remove(requestCodes.size() - 1);
                intents.remove(intents.size() - 1);
            }
            if (running != null) {
                return running.newIntent(intent).restart().resume().get();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(controller);
            requestCodes.add(requestCode);
            intents.add(intent);
            return controller.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife's click debounce is static and re-enabled by a runnable on the main looper; a test that
     * ended before that runnable ran would leave this run's clicks ignored.
     */
    private static void freshClicks() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    private static ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the app for about ms of real time, doing the host's part after every turn of the looper. */
    public static Activity run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        step();
        return current();
    }

    /** Runs the app until the condition holds (at most 15 s). */
    public static Activity runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; on " + current());
            }
            step();
            Thread.sleep(20);
        }
        return current();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity caller = current(); caller != null; caller = current()) {
            ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null
                    && started.intent.getComponent().getPackageName().equals(caller.getPackageName())) {
                start(started.intent, started.requestCode);
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            if (caller.isFinishing()) {
                finishTop();
                continue;
            }
            break;
        }
    }

    private static void finishTop() {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        Intent intent = intents.remove(intents.size() - 1);
        ShadowActivity shadow = shadowOf(done.get());
        done.pause().stop().destroy();
        if (!stack.isEmpty()) {
            Activity caller = top().get();
            if (requestCode >= 0) {
                shadowOf(caller).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            top().restart().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last (the app's toasts carry their text in a TextView). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Saves a PNG of the screen under target/screens/ and returns it. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
