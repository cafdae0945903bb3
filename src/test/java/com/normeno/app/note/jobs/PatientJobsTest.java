/*
 * Robolectric tests that drive the app's patient screens by clicks against a stub server: the "my
 * patients" list with its letter index and empty page, name search with its saved history, and the
 * patient detail with its records, chat, chat settings, remark name, notes and drug-history tabs.
 * Before each test, setUp takes the stub server, calls logout on the preferences and logs in to
 * reach MainActivity. After each test, settle runs the main looper. Static helpers read view text,
 * read row text after scrolling the row into view, send touches, click views by their label and
 * open a detail from the home tab. Tests wait with AppHost.runUntil or AppHost.run before
 * asserting, and some change the stub's patient data or check the requests it received.
 */
package com.normeno.app.note.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.normeno.app.note.bean.patient.PatientItemBean;
import com.normeno.app.note.bean.patient.SearchPatientBean;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.activity.patient.MedicalRecordActivity;
import com.normeno.app.note.ui.activity.patient.NoteDetailActivity;
import com.normeno.app.note.ui.activity.patient.PatientDetailActivity;
import com.normeno.app.note.ui.activity.patient.PatientDetailSettingActivity;
import com.normeno.app.note.ui.activity.patient.PatientNoteListActivity;
import com.normeno.app.note.ui.activity.patient.RecommendDrugDetailActivity;
import com.normeno.app.note.ui.fragment.personal.ChatSettingActivity;
import com.normeno.app.note.ui.activity.patient.PatientListActivity;
import com.normeno.app.note.ui.activity.search.SearchPatientActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.widget.IndexBar.IndexBar;
import com.normeno.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The doctor's patients, their search, detail, remark name and notes. */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {

    /**
     * Path of the patient-list request; the first test counts stub requests with this path to know
     * when a reopened list has asked again.
     */
    private static final String LIST = "/api/doctorPatientManager/selectDoctorPatientManagerList";

    /**
     * Set anew in each setUp; tests read and change its data store and its log of requests.
     */
    private StubServer server;
    /**
     * The logged-in main screen that each test starts from.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The order matters: logout runs before StartTest.logIn, so the login each test gets does
        // not depend on what an earlier test left in the preferences.
        server = Stub.server();
        AppPreferences.getInstance().logout();
        main = StartTest.logIn();
    }

    /** Lets the main looper finish what the last click posted (ButterKnife re-enables clicks that way). */
    @After
    public void settle() throws Exception {
        AppHost.run(100);
    }

    static String text(Activity activity, int id) {
        // Looks the id up under the activity's decor view, so any view in that window can be read.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Casts to TextView, so an id that is missing or is not a text view fails the test with a
        // runtime exception instead of returning a value.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Activity activity, int id) {
        // The plain cast fails if the id is not a RecyclerView; a null result means the layout has
        // no such view.
        return (RecyclerView) activity.findViewById(id);
    }

    /** The text of the row view with this id at the adapter position (scrolled into view). */
    static String rowText(RecyclerView recycler, int position, int id) {
        // A RecyclerView binds holders only for rows that are laid out, so an off-screen position
        // returns null here.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Scrolling alone only asks for a layout; idling the main looper runs that pass so the
            // holder can be bound before the second lookup.
            recycler.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            holder = recycler.findViewHolderForAdapterPosition(position);
        }
        // If the row still has no holder after the scroll, this line throws and the test fails at
        // the lookup.
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Appends a patient record to the stub's "patients" array, which the list request reads. Its
     * id is "2" plus the user id, so "4001" gives "24001". Name and nickname match, and sex, age,
     * photo, creation time and doctor are the same for every added patient.
     */
    private void addPatient(String userId, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("id", "2" + userId);
        p.addProperty("userId", userId);
        p.addProperty("name", name);
        p.addProperty("nickname", name);
        p.addProperty("sex", 1);
        p.addProperty("sexStr", "男");
        p.addProperty("age", 30);
        p.addProperty("patientPhoto", "");
        p.addProperty("createDateTime", 1766000000000L);
        p.addProperty("doctorId", "1001");
        server.data.array("patients").add(p);
    }

    static void touch(View view, int action, float y) {
        // Down time and event time are the same, so the event reads as a fresh touch rather than
        // part of a longer gesture.
        long now = SystemClock.uptimeMillis();
        // x is the view's horizontal centre, so only y picks the letter; the last 0 is the meta
        // state.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        // The event came from MotionEvent.obtain, so it is recycled once dispatch has returned.
        event.recycle();
    }

    @Test
    public void patientListGroupsByInitialJumpsByIndexAndOpensDetailAndSearch() throws Exception {
        // Ten patients with distinct initials, added before the list opens so its first request
        // already returns them.
        String[][] more = {{"4001", "阿明"}, {"4002", "白雪"}, {"4003", "陈晨"}, {"4004", "丁一"}, {"4005", "韩梅"},
                {"4006", "李雷"}, {"4007", "孙悦"}, {"4008", "吴昊"}, {"4009", "张伟"}, {"4010", "周杰"}};
        for (String[] p : more) {
            addPatient(p[0], p[1]);
        }
        View mine = Ui.mineTab(main);
        Activity screen = Ui.open(mine.findViewById(R.id.ll_personal_my_patients), PatientListActivity.class);
        RecyclerView rows = list(screen, R.id.rv_patient_list);
        // Waits for all 13 rows: these ten plus the three the stub already holds.
        AppHost.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 13);
        AppHost.run(200);
        assertEquals("共13位患者", text(screen, R.id.tv_patient_num));
        assertEquals("阿明", rowText(rows, 0, R.id.iv_item_patient_name));
        StringBuilder tags = new StringBuilder();
        // Reads the adapter's data, not the views, so rows below the screen are counted too.
        for (Object row : ((BaseQuickAdapter) rows.getAdapter()).getData()) {
            tags.append(((PatientItemBean) row).getBaseIndexTag());
        }
        // Thirteen tags in list order and twelve distinct letters, with Z twice. The letters F, Q
        // and X come from the stub's own patients, because none of the added names starts with
        // them.
        assertEquals("ABCDFHLQSWXZZ", tags.toString());

        IndexBar bar = (IndexBar) screen.findViewById(R.id.side_bar);
        LinearLayoutManager layout = (LinearLayoutManager) rows.getLayoutManager();
        assertEquals(0, layout.findFirstVisibleItemPosition());
        // Robolectric's legacy graphics measure text 0 px high: give the bar the height a device would
        bar.getLayoutParams().height = 240;
        bar.requestLayout();
        AppHost.run(100);
        // the index shows the 12 initials in use; "L" is the 7th
        float letterL = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) / 12f * 6.5f;
        // With a height of 240 and no vertical padding, each of the 12 slots is 20 px high. The y
        // value 240 / 12 * 6.5 = 130 is the middle of slot index 6 (120 to 140), which is L.
        touch(bar, MotionEvent.ACTION_DOWN, letterL);
        // The up event is sent at the same y, so the touch ends on the letter it started on.
        touch(bar, MotionEvent.ACTION_UP, letterL);
        AppHost.run(200);
        // Index 6 is the first L row (A, B, C, D, F and H fill 0 to 5), so the list has scrolled
        // to it.
        assertEquals(6, layout.findFirstVisibleItemPosition());

        // Row 7 is the Q row, a stub patient; it is already bound because the jump brought the L
        // block to the top.
        rows.findViewHolderForAdapterPosition(7).itemView.performClick();
        Activity detail = AppHost.runUntil(() -> AppHost.current() instanceof PatientDetailActivity);
        // The detail gets the patient id "3003", not the user id, as its "patient_id" extra.
        assertEquals("3003", detail.getIntent().getStringExtra("patient_id"));
        detail.finish();
        // Finishing the detail returns to this same list instance, so screen and mine stay usable
        // afterwards.
        AppHost.runUntil(() -> AppHost.current() == screen);
        screen.findViewById(R.id.rl_patient_list_search).performClick();
        AppHost.runUntil(() -> AppHost.current() instanceof SearchPatientActivity);

        // a doctor without patients gets the empty page
        while (server.data.array("patients").size() > 0) {
            server.data.array("patients").remove(0);
        }
        // Counted before going back, so the wait below only passes on a request made by the
        // reopened list and not on an earlier one.
        long asked = server.requests().stream().filter(r -> r.path.equals(LIST)).count();
        // The first back leaves the search screen and the second leaves the list.
        Ui.back();
        Ui.back();
        Activity empty = Ui.open(mine.findViewById(R.id.ll_personal_my_patients), PatientListActivity.class);
        AppHost.runUntil(() -> server.requests().stream().filter(r -> r.path.equals(LIST)).count() > asked);
        AppHost.run(500);
        // The empty page must be on screen, not just have visible set, so isShown is checked.
        assertTrue(empty.findViewById(R.id.lib_status_view_empty).isShown());
        // On an empty answer the recycler is given no adapter at all, not an empty one.
        assertEquals(null, list(empty, R.id.rv_patient_list).getAdapter());
    }

    /** Whether the app has shown a toast with this text (other screens' answers may toast after it). */
    static boolean toasted(String message) {
        // Every toast shown so far is scanned, not only the latest, and a toast is matched only if
        // its view is a TextView with exactly this text.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() instanceof TextView && message.equals(((TextView) toast.getView()).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the view showing this text under root (dialog buttons, popup entries). */
    static void clickText(View root, String label) {
        // Takes the first match of a depth-first search, so when two views show the same label the
        // earlier one in tree order is clicked.
        View view = findText(root, label);
        if (view == null) {
            throw new AssertionError("no view shows " + label);
        }
        view.performClick();
    }

    private static View findText(View view, String label) {
        // The view is checked before its children, so a matching parent wins over a matching
        // child.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in index order, and the search stops at the first subtree that
            // holds a match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the home tab's patient list that shows the name, scrolled into view. */
    static View patientRow(MainActivity main, String name) throws Exception {
        // Switches to the patient tab first, so the rows below belong to the list on that tab.
        main.findViewById(R.id.home_tab_patient).performClick();
        RecyclerView rows = main.findViewById(R.id.rv_patient_list);
        // Each attempt lays out the home screen and scrolls 50 px down, until a row showing the
        // name is bound.
        AppHost.runUntil(() -> {
            HomeUi.layout(main);
            rows.scrollBy(0, 50);
            return HomeUi.withText(rows, name) != null;
        });
        // The text view is mapped to its row's item view, so the click hits the row's own
        // listener.
        return rows.findContainingItemView(HomeUi.withText(rows, name));
    }

    /** Opens the patient's detail as the doctor does, from his row in the home tab's patient list. */
    static Activity openDetail(MainActivity main, String name) throws Exception {
        patientRow(main, name).performClick();
        // The detail is read from AppHost.current once it has started, so callers get the running
        // instance.
        return AppHost.runUntil(() -> AppHost.current() instanceof PatientDetailActivity);
    }

    /** Searches and waits for the answer (the screen then keeps the name as the newest in its history). */
    private static void search(Activity screen, String name) throws Exception {
        ((EditText) screen.findViewById(R.id.et_patient_name)).setText(name);
        // The search is sent by clicking the search button, as a user would, so an empty field
        // takes the same route.
        screen.findViewById(R.id.tv_search).performClick();
        // The wait watches the stored history instead of the network. The newest name is the last
        // element of the stored list, while the screen shows it first.
        AppHost.runUntil(() -> {
            List<SearchPatientBean> names = AppPreferences.getInstance().getSearchPatientNames();
            return !names.isEmpty() && names.get(names.size() - 1).name.equals(name);
        });
    }

    @Test
    public void searchFindsByNameKeepsFiveRecentNamesAndClearsThem() throws Exception {
        Activity patients = Ui.open(Ui.mineTab(main).findViewById(R.id.ll_personal_my_patients), PatientListActivity.class);
        Activity screen = Ui.open(patients.findViewById(R.id.rl_patient_list_search), SearchPatientActivity.class);
        screen.findViewById(R.id.tv_search).performClick();
        // With an empty field the click only toasts, and no search request reaches the stub.
        AppHost.runUntil(() -> toasted("请输入患者姓名"));
        assertNull(server.lastRequest("/api/doctorPatientManager/searchDoctorPatientManager"));

        search(screen, "钱");
        // "钱" matches no patient, so the empty page is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lib_status_view_empty).getVisibility());
        // Seven searches in all so far, two more than the five names the history keeps.
        for (String name : new String[]{"芳", "强", "赵", "明", "王", "李"}) {
            search(screen, name);
        }
        RecyclerView rows = list(screen, R.id.mRecyclerView);
        AppHost.run(100);
        // "李" finds one patient, shown by the remark name "小李".
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("小李", rowText(rows, 0, R.id.iv_item_patient_name));
        // Searching "强" again ends the stored history, oldest to newest, as 赵, 明, 王, 李, 强; "钱" and
        // "芳" have been dropped.
        search(screen, "强");
        Ui.back();

        screen = Ui.open(patients.findViewById(R.id.rl_patient_list_search), SearchPatientActivity.class);
        ViewGroup history = (ViewGroup) screen.findViewById(R.id.tfl_search_history);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_search_history).getVisibility());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < history.getChildCount(); i++) {
            names.append(((TextView) history.getChildAt(i)).getText()).append(' ');
        }
        // The chips show the history newest first; each name is followed by a space, including the
        // last.
        assertEquals("强 李 王 明 赵 ", names.toString());
        // Chip 1 is "李"; clicking it runs that search again without typing.
        history.getChildAt(1).performClick();
        RecyclerView found = list(screen, R.id.mRecyclerView);
        AppHost.runUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        AppHost.run(100);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppHost.runUntil(() -> AppHost.current() instanceof PatientDetailActivity);
        // The one row found for "李" is patient "3001".
        assertEquals("3001", detail.getIntent().getStringExtra("patient_id"));
        detail.finish();
        AppHost.runUntil(() -> AppHost.current() instanceof SearchPatientActivity);

        screen.findViewById(R.id.iv_del_history).performClick();
        // The clear button asks in a dialog first; confirming with "确定" hides the history block
        // and empties the stored names.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(View.GONE, screen.findViewById(R.id.cl_search_history).getVisibility());
        assertTrue(AppPreferences.getInstance().getSearchPatientNames().isEmpty());
    }

    @Test
    public void detailShowsProfileAndRecordsAndOpensTheChatWithItsHistorySettingsAndRecord() throws Exception {
        Activity detail = openDetail(main, "李明");
        RecyclerView records = list(detail, R.id.mRecyclerView);
        // 李明 has two consultation records.
        AppHost.runUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2);
        AppHost.run(100);
        // The detail has closed its loading dialog once the records have arrived.
        assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("李明", text(detail, R.id.tv_patient_detail_name));
        // The remark text shows the label, then two spaces, then the name.
        assertEquals("备注  小李", text(detail, R.id.tv_patient_detail_remark));
        assertEquals("李明·男·45岁", rowText(records, 0, R.id.tv_patient_info));
        View first = records.findViewHolderForAdapterPosition(0).itemView;
        // The first record shows the button that opens the medical record.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_modify_medical_record).getVisibility());
        // Row 1 is bound before it is read, because findViewHolderForAdapterPosition returns null
        // for rows not on screen.
        records.scrollToPosition(1);
        AppHost.run(100);
        View closed = records.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("复诊开药\n现病史：血压控制平稳", rowText(records, 1, R.id.tv_chief_complaint));
        assertEquals("原发性高血压", rowText(records, 1, R.id.tv_diagnosis));
        // The second record does not show that button; its prescription list below shows a voided
        // prescription.
        assertTrue(closed.findViewById(R.id.tv_modify_medical_record).getVisibility() != View.VISIBLE);
        RecyclerView voided = (RecyclerView) closed.findViewById(R.id.mRecyclerView);
        assertEquals("已作废处方", rowText(voided, 0, R.id.tv_prescribe));
        // Row 0 is scrolled back into view here because the steps that follow read its holder
        // directly, without rowText.
        records.scrollToPosition(0);
        AppHost.run(100);

        detail.findViewById(R.id.tv_chat).performClick();
        Activity chat = AppHost.runUntil(() -> AppHost.current() instanceof ChatActivity);
        Intent sent = chat.getIntent();
        // The chat's "userId" is the patient id "3001" with a prefix, while "patinetId" carries
        // "3001" itself.
        assertEquals("purchase_user_3001", sent.getStringExtra("userId"));
        assertEquals("3001", sent.getStringExtra("patinetId"));
        assertEquals("小李", sent.getStringExtra("nick_name"));
        assertEquals("张医生", sent.getStringExtra("my_nick_name"));
        assertEquals("patient", sent.getStringExtra("from"));
        // The chat shows the patient's earlier message from the stub's history.
        HomeUi.shows(chat, "医生您好，我头晕三天了");
        chat.finish();
        AppHost.runUntil(() -> AppHost.current() == detail);

        detail.findViewById(R.id.lib_title_bar_right_icon).performClick();
        // The right title-bar icon opens a popup; its content view is taken from the last popup
        // window the application showed.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("聊天设置", text(menu, R.id.tv_pop_stop_work));
        menu.findViewById(R.id.rl_home_change_status_layout).performClick();
        Activity settings = AppHost.runUntil(() -> AppHost.current() instanceof ChatSettingActivity);
        // The settings screen gets "3001" as "userId", without the prefix the chat's "userId" has.
        assertEquals("3001", settings.getIntent().getStringExtra("userId"));
        settings.finish();
        AppHost.runUntil(() -> AppHost.current() == detail);

        // Row 0 is on screen again after the scroll above, so its holder can be read without
        // scrolling.
        RecyclerView prescriptions = (RecyclerView) records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mRecyclerView);
        assertEquals("处方笺", rowText(prescriptions, 0, R.id.tv_prescribe));

        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_modify_medical_record).performClick();
        Activity record = AppHost.runUntil(() -> AppHost.current() instanceof MedicalRecordActivity);
        // The record screen gets the order number of the first record and the patient id.
        assertEquals("DZ1001", record.getIntent().getStringExtra("orderNum"));
        assertEquals("3001", record.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void detailOfPatientWithoutConsultationsShowsNoneAndNoChat() throws Exception {
        Activity detail = openDetail(main, "赵强");
        AppHost.runUntil(() -> detail.findViewById(R.id.lib_status_view_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无问诊记录", text(detail, R.id.lib_status_view_empty_text));
        // A patient with no consultations gets no chat bar.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_chat).getVisibility());
        // The label is stripped so that only the remark name, "强子", is compared.
        assertEquals("强子", text(detail, R.id.tv_patient_detail_remark).replace("备注  ", ""));
    }

    @Test
    public void remarkNameIsSavedAndReturnedToTheDetailButNotWhenEmpty() throws Exception {
        Activity detail = openDetail(main, "王芳");
        // Waits until the detail shows the stub's remark for 王芳, so the later change can be told
        // apart from it.
        AppHost.runUntil(() -> text(detail, R.id.tv_patient_detail_remark).equals("备注  芳芳"));
        detail.findViewById(R.id.cl_patient_info).performClick();
        Activity setting = AppHost.runUntil(() -> AppHost.current() instanceof PatientDetailSettingActivity);
        assertEquals("3002", setting.getIntent().getStringExtra("patientId"));

        ((EditText) setting.findViewById(R.id.et_remark_name)).setText("  ");
        setting.findViewById(R.id.lib_title_bar_right_text).performClick();
        // Gives any request time to be sent, so the null check below rules out a late update.
        AppHost.run(300);
        assertNull(server.lastRequest("/api/doctorPatientManager/updateDoctorPatientManager"));
        assertTrue(AppHost.current() == setting);

        ((EditText) setting.findViewById(R.id.et_remark_name)).setText("王阿姨");
        setting.findViewById(R.id.lib_title_bar_right_text).performClick();
        // A valid name is saved and the setting screen closes back to the same detail, which shows
        // the new remark.
        AppHost.runUntil(() -> AppHost.current() == detail);
        assertEquals("备注  王阿姨", text(detail, R.id.tv_patient_detail_remark));

        Ui.back();
        // Reopening from the home list shows the new name, so it lasts after the detail is left.
        Activity again = openDetail(main, "王芳");
        AppHost.runUntil(() -> text(again, R.id.tv_patient_detail_remark).equals("备注  王阿姨"));
    }

    @Test
    public void notesListOpensANoteAndAPatientWithoutNotesShowsEmpty() throws Exception {
        Intent intent = new Intent(main, PatientNoteListActivity.class);   // no screen of the app opens the notes list
        // The notes list takes the patient id from its "patientId" extra.
        intent.putExtra("patientId", "3001");
        Activity notes = AppHost.start(intent, -1);
        RecyclerView rows = list(notes, R.id.rv_patient_note_list);
        AppHost.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        AppHost.run(100);
        assertEquals("头痛情况", rowText(rows, 0, R.id.tv_item_note_title));
        assertEquals("血压记录", rowText(rows, 1, R.id.tv_item_note_title));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity note = AppHost.runUntil(() -> AppHost.current() instanceof NoteDetailActivity);
        // The note id travels as an int extra, "501" for the second note.
        assertEquals(501, note.getIntent().getIntExtra("noteId", -1));
        AppHost.runUntil(() -> text(note, R.id.tv_note_detail_content).equals("早晨血压135/85，晚上128/80。"));
        // The note's time is shown as year-month-day hour:minute.
        assertEquals("2026-01-05 08:30", text(note, R.id.tv_note_detail_time));
        note.finish();
        AppHost.runUntil(() -> AppHost.current() == notes);

        // The same intent is reused; only the patient id changes, to 3003, who has no notes.
        intent.putExtra("patientId", "3003");
        Activity none = AppHost.start(intent, -1);
        AppHost.runUntil(() -> none.findViewById(R.id.lib_status_view_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailTabsShowTakeDrugAndRecommendationHistoriesOfThePatient() throws Exception {
        Activity detail = openDetail(main, "李明");
        AppHost.runUntil(() -> list(detail, R.id.mRecyclerView).getAdapter() != null);
        detail.findViewById(R.id.tv_patient_detail_tab_take_drug).performClick();
        AppHost.run(100);
        RecyclerView taken = list(detail, R.id.rv_take_drug_history);
        // Opening the take-drug tab shows two purchases and hides the records' status layout.
        AppHost.runUntil(() -> taken.getAdapter() != null && taken.getAdapter().getItemCount() == 2);
        AppHost.run(100);
        assertEquals(View.GONE, detail.findViewById(R.id.mStatusViewLayout).getVisibility());
        assertEquals("硝苯地平控释片 硝苯地平", rowText(taken, 0, R.id.tv_item_take_drug_name));
        assertEquals("x2盒", rowText(taken, 0, R.id.tv_item_take_drug_num));
        assertEquals("中心大药房", rowText(taken, 0, R.id.tv_item_take_drug_company));
        // The price is shown with "¥" and no trailing zero, here "32.5".
        assertEquals("¥32.5", rowText(taken, 0, R.id.tv_item_take_drug_price));
        // The second purchase is a return, and its count is labelled "退货" instead of "x".
        assertEquals("退货x1", rowText(taken, 1, R.id.tv_item_take_drug_num));

        detail.findViewById(R.id.tv_patient_detail_tab_recommend).performClick();
        AppHost.run(100);
        RecyclerView recommended = list(detail, R.id.rv_recommend_drug_list);
        AppHost.runUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() == 2);
        AppHost.run(100);
        assertEquals("张医生主治医师", rowText(recommended, 0, R.id.tv_item_recommend_drug_doctor_name));
        assertEquals("用药说明：原发性高血压", rowText(recommended, 0, R.id.tv_item_recommend_drug_doctor_instructions));
        // A recommendation without instructions shows "暂无" after the same label.
        assertEquals("用药说明：暂无", rowText(recommended, 1, R.id.tv_item_recommend_drug_doctor_instructions));
        assertEquals("已取药", rowText(recommended, 0, R.id.tv_item_recommend_take_drug_status));
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity recommendation = AppHost.runUntil(() -> AppHost.current() instanceof RecommendDrugDetailActivity);
        RecyclerView drugs = list(recommendation, R.id.rv_recommend_drug_detail);
        AppHost.runUntil(() -> drugs.getAdapter() != null && drugs.getAdapter().getItemCount() == 3);
        // Row 1 of three drugs shows frequency, dose and route, separated by spaces.
        assertEquals("用法: 每日一次  1  口服", rowText(drugs, 1, R.id.item_recommend_drug_detail_usage));
        recommendation.finish();
        AppHost.runUntil(() -> AppHost.current() == detail);

        detail.findViewById(R.id.tv_patient_detail_tab_records).performClick();
        AppHost.run(100);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mStatusViewLayout).getVisibility());
        // Going back to the records tab shows the status layout again and hides the history frame.
        assertEquals(View.GONE, detail.findViewById(R.id.fl_patient_detail_history).getVisibility());

        Ui.back();
        Activity other = openDetail(main, "王芳");
        other.findViewById(R.id.tv_patient_detail_tab_take_drug).performClick();
        // The null check lets the wait poll before the take-drug status view exists; 王芳 has no
        // purchases, so its empty page ends the wait.
        AppHost.runUntil(() -> other.findViewById(R.id.status_take_drug_history) != null
                && other.findViewById(R.id.status_take_drug_history).findViewById(R.id.lib_status_view_empty).getVisibility() == View.VISIBLE);
    }
}
