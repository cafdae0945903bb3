package com.normeno.app.note.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normeno.app.note.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Test helper: what a user's finger and the system's pickers do on the app's screens. */
final class Ui {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a view and runs the app until a screen of the given class is on top. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(View view, Class<T> screen) throws InterruptedException {
        view.performClick();
        return (T) AppHost.runUntil(() -> screen.isInstance(AppHost.current()));
    }

    /** Leaves the top screen as its back button does, and runs the app until the one below is on top. */
    static Activity back() throws InterruptedException {
        Activity top = AppHost.current();
        top.onBackPressed();
        return AppHost.runUntil(() -> AppHost.current() != top);
    }

    /** The first view under root showing exactly this text (dialog buttons, list rows). */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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

    /** A finger press on a switch: the app's listeners only take changes made while it is pressed. */
    static void press(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    /** A small JPEG in the app's cache, as a gallery or camera leaves one. */
    static File photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The system picker's answer to the pick the activity just asked for: the chosen file's Uri. */
    static void pick(Activity activity, File chosen) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).peekNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
    }

    /** The camera's answer: the photo written where the app asked (EXTRA_OUTPUT), no data Intent. */
    static void takePhoto(Activity activity, int color) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).peekNextStartedActivityForResult();
        Uri output = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File shot = photo("shot.jpg", color);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(java.nio.file.Files.readAllBytes(shot.toPath()));
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }
}
