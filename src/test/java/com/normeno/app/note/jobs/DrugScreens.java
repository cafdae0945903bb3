package com.normeno.app.note.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.signet.component.core.utils.DialogUtil;

import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.activity.drugs.MyDrugStoreActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.activity.patient.RxDetailActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the user's hands on the drug screens (list rows, dialogs, the signing keypad). */
final class DrugScreens {

    static final String PIN = "135790";

    /** My drug store reached by clicks: 李明's chat (his consultation loaded), then its 开处方 action (IM command 100003). */
    static Activity drugStore(MainActivity main) throws Exception {
        ChatActivity chat = ChatJobsTest.openChat(main, "李明");
        AppHost.runUntil(() -> HomeUi.withText(ChatJobsTest.chatView(chat), "结束问诊") != null);
        ChatJobsTest.action(chat, "开处方");
        return reached(MyDrugStoreActivity.class);
    }

    /** The first prescription of 李明's first record, tapped on his detail. */
    static RxDetailActivity firstRx(MainActivity main) throws Exception {
        Activity detail = PatientJobsTest.openDetail(main, "李明");
        RecyclerView prescriptions = row(detail, R.id.mRecyclerView, 0).findViewById(R.id.mRecyclerView);
        AppHost.runUntil(() -> prescriptions.getChildCount() > 0);
        prescriptions.getChildAt(0).performClick();
        return reached(RxDetailActivity.class);
    }

    static <T extends Activity> T reached(Class<T> screen) throws InterruptedException {
        return screen.cast(AppHost.runUntil(() -> screen.isInstance(AppHost.current())));
    }

    /** The row at this adapter position, laid out if the list has not been yet. */
    static View row(Activity screen, int listId, int position) throws InterruptedException {
        RecyclerView list = screen.findViewById(listId);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at this position once it shows this text (after the list reloads). */
    static View row(Activity screen, int listId, int position, int textId, String text) throws InterruptedException {
        AppHost.runUntil(() -> {
            try {
                return text(row(screen, listId, position), textId).equals(text);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return row(screen, listId, position);
    }

    static int count(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debounce pass again
        View view = root.findViewById(id);
        if (view.getVisibility() != View.VISIBLE) {
            throw new AssertionError("not visible: " + view.getResources().getResourceEntryName(id));
        }
        view.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The texts of the toasts shown so far (the app's own toasts carry theirs in a TextView of their layout). */
    static List<String> shownToasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            View text = view == null ? null : view instanceof TextView ? view : view.findViewById(R.id.tv_myToast);
            texts.add(text instanceof TextView ? ((TextView) text).getText().toString() : "");
        }
        return texts;
    }

    interface Action {
        void run() throws Exception;
    }

    /** Does the action and runs the app until it shows this toast. */
    static void expectToast(String message, Action action) throws Exception {
        int before = shownToasts().size();
        action.run();
        AppHost.runUntil(() -> {
            List<String> shown = shownToasts();
            return shown.subList(Math.min(before, shown.size()), shown.size()).contains(message);
        });
    }

    /** The intents the app handed to the host for other apps (dialer, maps) since the last call. */
    static List<Intent> handedOut(Activity screen) {
        List<Intent> out = new ArrayList<>();
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            if (next.getComponent() == null) {
                out.add(next);
            }
        }
        return out;
    }

    /** The content of the dialog shown last. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return dialog.getWindow().getDecorView();
    }

    /** Taps the dialog's button with this label. */
    static void tapDialog(String label) {
        tap(dialog(), label);
    }

    /** Taps the view showing this text (a title bar's right text, a dialog's button). */
    static void tap(View root, String label) {
        View button = withText(root, label);
        if (button == null) {
            throw new AssertionError("nothing shows " + label);
        }
        button.performClick();
    }

    /** Picks the option at this id in the bottom option dialog that the layout at layoutId opens. */
    static void option(Activity screen, int layoutId, int optionId) throws InterruptedException {
        click(screen, layoutId);
        AppHost.run(50);
        click(dialog(), optionId);
        AppHost.run(50);
    }

    /** Whether some text under root starts with this. */
    static boolean shows(View root, String start) {
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString().startsWith(start);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), start)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View withText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** In the usage dialog: picks the frequency and take method at these positions, types the dosage, confirms. */
    static void usage(int frequency, int takeMethod, String dosage) throws InterruptedException {
        AppHost.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_drug_usage_confirm) != null;
        });
        View dialog = dialog();
        gridItem(dialog, R.id.rv_dialog_drug_usage_day_of_times, frequency).performClick();
        gridItem(dialog, R.id.rv_dialog_drug_usage_method, takeMethod).performClick();
        ((EditText) dialog.findViewById(R.id.et_dialog_drug_usage_dosage)).setText(dosage);
        dialog.findViewById(R.id.tv_dialog_drug_usage_confirm).performClick();
        AppHost.run(100);
    }

    private static View gridItem(View dialog, int listId, int position) {
        RecyclerView list = dialog.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the app until done holds, typing the PIN on the signing keypad whenever a new one shows. */
    static void signing(BooleanSupplier done) throws InterruptedException {
        PopupWindow typedInto = null;
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("signing did not finish; on " + AppHost.current());
            }
            PopupWindow keypad = DialogUtil.keyBoardWindow;
            if (keypad != null && keypad.isShowing() && keypad != typedInto) {
                for (char digit : PIN.toCharArray()) {
                    for (int i = 0; i < 10; i++) {
                        Button key = keypad.getContentView().findViewById(536875008 + i);
                        if (key.getText().toString().equals(String.valueOf(digit))) {
                            key.performClick();
                        }
                    }
                }
                typedInto = keypad;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppHost.run(10);
        }
    }

    /** The signing SDK keeps the first Application it sees; each Robolectric test has a new one. */
    static void freshSigningSdk() throws Exception {
        Field context = LocalDataManager.class.getDeclaredField("mContextRef");
        context.setAccessible(true);
        context.set(null, null);
    }

    private DrugScreens() {
    }
}
