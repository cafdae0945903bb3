package com.normeno.app.note.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeno.app.note.AppHost;
import com.normeno.app.note.utils.AppPreferences;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** What the user does on screen in the account and home jobs: taps by text, taps in list rows. */
final class HomeUi {

    /** The view showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text (or the clickable view around it) on the screen or dialog. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no '" + text + "' to tap");
        }
        view.performClick();
    }

    static void tap(Dialog dialog, String text) {
        if (dialog == null) {
            throw new AssertionError("no dialog to tap '" + text + "' in");
        }
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** The dialog of this kind showing last, or null (loading dialogs come and go meanwhile). */
    static <T extends Dialog> T showing(Class<T> kind) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (kind.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return kind.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** Lays the screen out, as the next frame would, so lists create their rows. */
    static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** Runs the app until the screen shows this text. */
    static void shows(Activity activity, String text) throws InterruptedException {
        AppHost.runUntil(() -> {
            layout(activity);
            return withText(activity.getWindow().getDecorView(), text) != null;
        });
    }

    /** Taps the view with this id in the list's row. */
    static void tapInRow(Activity activity, RecyclerView list, int row, int id) {
        layout(activity);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A new process: what the app kept in memory is gone, the saved preferences stay; then the launcher starts it. */
    static Activity restart() throws Exception {
        forget();
        return AppHost.startApp();
    }

    /** Drops the preferences the app holds in memory (from an earlier test's process too). */
    static void forget() throws Exception {
        for (String name : new String[]{"instance", "userInfo"}) {
            Field field = AppPreferences.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
