package com.normeno.app.note.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.fragment.personal.PersonalFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper: what a user's finger and the system's pickers do on the app's screens. */
final class Ui {

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Shows the "Mine" tab of the main screen and waits for the doctor to be loaded into it. */
    static View mineTab(MainActivity main) throws InterruptedException {
        main.selectMineTab();
        View tab = ((PersonalFragment) main.getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getName())).getView();
        AppHost.runUntil(() -> !text(main, R.id.tv_personal_docotor_name).isEmpty());
        return tab;
    }

    /** The screen's list, once its adapter has rows on screen. */
    static RecyclerView list(Activity activity, int id) throws InterruptedException {
        return list(activity.getWindow().getDecorView(), id);
    }

    static RecyclerView list(View screen, int id) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Taps the row of a list that shows this text. */
    static void tapRow(RecyclerView list, String text) {
        list.findContainingItemView(withText(list, text)).performClick();
    }

    /** Clicks a view and runs the app until a screen of the given class is on top. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(View view, Class<T> screen) throws InterruptedException {
        AppHost.run(0); // ButterKnife takes one click per turn of the looper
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
        return first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view of this type under root (views that dialogs build in code, without ids). */
    static <T extends View> T first(View root, Class<T> type) {
        return type.cast(first(root, type::isInstance));
    }

    private static View first(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), match);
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

    /**
     * The WebView engine's part for the page the app last asked for (Robolectric's WebView loads nothing):
     * with no network it reports a failed load; else it fetches the page with the cookies the app set for
     * its URL, then reports the title and the finished load. Returns the page, or null when it failed.
     */
    static String loadPage(WebView view) throws Exception {
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        shadow.getWebChromeClient().onProgressChanged(view, 10);
        ConnectivityManager network = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network.getActiveNetworkInfo() == null) {
            shadow.getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", url);
            shadow.getWebChromeClient().onProgressChanged(view, 100);
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        String page;
        try (InputStream in = connection.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page);
        shadow.getWebChromeClient().onReceivedTitle(view, title.find() ? title.group(1) : url);
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        shadow.getWebViewClient().onPageFinished(view, url);
        return page;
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
