/*
 * Drives the home flows under Robolectric: the main screen and its tabs, the version update, the
 * paged patient list, waiting and ongoing consultations, notices, the online status, and inviting
 * and sharing. Each test edits the stub server's JSON (the "home" object, the "chat" orders, the
 * "patients" list) and feeds in outside events. Those events are push deliveries through
 * JPushInterface.deliver, command messages through the chat client's receiveMessage, a changed
 * active network and an installed WeChat package. The app's reactions are then checked on screen,
 * in recorded requests and in the server data. Helpers find fragments on the main screen and read
 * texts by view id. The @Config qualifiers fix the screen size used for layout.
 */
package com.normeno.app.note.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.config.AppConfig;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.activity.home.DoctorCodeActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.activity.patient.DoctorRecommendDrugActivity;
import com.normeno.app.note.ui.activity.patient.PatientDetailActivity;
import com.normeno.app.note.ui.fragment.home.HomeNewMainFragment;
import com.normeno.app.note.ui.fragment.home.HomePatientListFragment;
import com.normeno.app.note.ui.fragment.home.HomeTaskFragment;
import com.normeno.app.note.ui.fragment.home.HomeWaitTaskFragment;
import com.normeno.app.note.ui.fragment.personal.PersonalFragment;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.ShareHelper;
import com.normeno.stubserver.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

/** Home jobs: the main screen, the version update, the home lists, online status and notices, inviting patients. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeJobsTest {

    private StubServer server;
    /**
     * The Robolectric application. Tests use it to deliver pushes, reach system services and the
     * package manager, and read started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        HomeUi.forget();
    }

    /**
     * Returns the live "home" object, so edits take effect on the server's next responses.
     */
    private JsonObject home() {
        return server.data.object("home");
    }

    /**
     * A linear search of the server's "chat" orders by orderNo. It returns the live object, so
     * callers can change an order's expiry or read its status. It returns null when no order
     * matches.
     */
    private JsonObject order(String orderNo) {
        for (JsonElement e : server.data.object("chat").getAsJsonArray("orders")) {
            if (orderNo.equals(e.getAsJsonObject().get("orderNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Builds a waiting order for doctor 1001 from a fixed template and appends it to the server's
     * orders. expiryTime is an absolute time in epoch milliseconds: now + 290000 lands about 4.8
     * minutes ahead.
     */
    private void addOrder(String orderNo, String patientId, long expiryTime) {
        JsonObject order = JsonParser.parseString("{\"doctorId\":\"1001\",\"patientDesc\":\"咳嗽一周\",\"validMinutes\":15,\"status\":\"waiting\"}").getAsJsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("patientId", patientId);
        order.addProperty("expiryTime", expiryTime);
        server.data.object("chat").getAsJsonArray("orders").add(order);
    }

    /**
     * Looks at each top fragment of the main screen, then at that fragment's direct children, and
     * returns the first instance of kind. Deeper nesting is not searched. The activity must be a
     * MainActivity or the cast throws, and no match fails the test.
     */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> kind) {
        for (Fragment top : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(top)) {
                return kind.cast(top);
            }
            for (Fragment child : top.getChildFragmentManager().getFragments()) {
                if (kind.isInstance(child)) {
                    return kind.cast(child);
                }
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The push service delivers a push with this page to the app's receiver. */
    private void push(String action, String pageUrl) {
        // The message body is empty; only the pageUrl field inside the extra JSON carries the
        // target. pageUrl is pasted into that JSON unescaped, so it must not contain a double
        // quote.
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_MESSAGE, "");
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"pageUrl\":\"" + pageUrl + "\"}");
        JPushInterface.deliver(app, action, extras);
    }

    private void network(int type) {
        // Makes a connected network of the given ConnectivityManager type the active one. The
        // update tests set it before start-up, because mobile and Wi-Fi lead to different update
        // steps.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** The update dialog showing, or null. */
    private static AlertDialog updateDialog() {
        // An AlertDialog counts as the update dialog only if it holds tv_version_name. Any other
        // AlertDialog gives null here.
        AlertDialog dialog = HomeUi.showing(AlertDialog.class);
        return dialog != null && dialog.findViewById(R.id.tv_version_name) != null ? dialog : null;
    }

    @Test
    public void mainStoresTheNotifySwitchesSwitchesTabsAndExitsOnASecondBackWithin2s() throws Exception {
        MainActivity main = StartTest.logIn();
        // Waits until the receiver switch is stored as "1", then checks the other stored switch
        // defaults and that the server logged doctor 1001.
        AppHost.runUntil(() -> "1".equals(AppPreferences.getInstance().getPreferenceString(MainActivity.keyUserReceiverSwitch)));
        assertEquals("1", AppPreferences.getInstance().getPreferenceString(MainActivity.keyNotificationSwitch));
        assertEquals("1", AppPreferences.getInstance().getPreferenceString(MainActivity.keyAudioSwitch));
        assertEquals("0", AppPreferences.getInstance().getPreferenceString(MainActivity.keyShakeSwitch));
        assertEquals("1001", home().getAsJsonArray("logs").get(0).getAsJsonObject().get("doctorId").getAsString());

        HomeNewMainFragment homeTab = fragment(main, HomeNewMainFragment.class);
        PersonalFragment mineTab = fragment(main, PersonalFragment.class);
        assertFalse(homeTab.isHidden());
        assertTrue(mineTab.isHidden());
        // Switching tabs hides and shows the same fragment objects, so the references taken above
        // stay valid for the checks.
        HomeUi.tap(main.getWindow().getDecorView(), "我的");
        AppHost.run(100);
        assertTrue(homeTab.isHidden());
        assertFalse(mineTab.isHidden());
        HomeUi.tap(main.getWindow().getDecorView(), "首页");
        AppHost.run(100);
        assertFalse(homeTab.isHidden());

        // Reset to 0 so this back press counts as a first one: the press_again toast shows and
        // main keeps running.
        AppConfig.lastRequestTime = 0;
        main.onBackPressed();
        AppHost.runUntil(() -> main.getString(R.string.press_again).equals(AppHost.latestToast()));
        assertFalse(main.isFinishing());
        // Installs a security manager that allows every permission but throws on checkExit. This
        // turns the app's exit call into a SecurityException the test can catch, with the status
        // in its message. The finally block restores the previous manager, so later tests are not
        // affected.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("a second back within 2 s exits");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(host);
        }
        // Main is already finishing when the exit call is made.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        StartTest.logIn();
        // With the stub's default latest version, no update dialog may appear. The 300 ms after
        // the checkversion request gives one time to show if it were going to.
        AppHost.runUntil(() -> server.lastRequest("/miniapp/appversionmanager/checkversion") != null);
        AppHost.run(300);
        assertNull(updateDialog());

        JsonObject latest = home().getAsJsonObject("latestVersion");
        // Version code 2 makes the check report a newer version. The dialog shows the name with a
        // "V" prefix, giving "V1.1".
        latest.addProperty("appVersionCode", 2);
        latest.addProperty("appVersion", "1.1");
        // On mobile data, tapping update asks again in a NormalDialog, and the download starts
        // only after "继续更新" is tapped.
        network(ConnectivityManager.TYPE_MOBILE);
        HomeUi.restart();
        AppHost.runUntil(() -> updateDialog() != null);
        AlertDialog update = updateDialog();
        assertEquals("V1.1", ((TextView) update.findViewById(R.id.tv_version_name)).getText().toString());
        update.findViewById(R.id.tv_update_now).performClick();
        Stub.await(() -> HomeUi.showing(NormalDialog.class) != null);
        HomeUi.tap(HomeUi.showing(NormalDialog.class), "继续更新");
        // The one-element array carries the intent out of the lambda. Each await round takes the
        // next started activity until one with the VIEW action appears.
        Intent[] started = new Intent[1];
        Stub.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()));
        Intent install = started[0];
        // The installer receives the apk type and a content URI from the app's file provider, with
        // read permission granted. Querying that URI gives the file name and a size of 48 × 1024 =
        // 49152 bytes.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.normeno.app.note.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor apk = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(apk.moveToFirst());
            assertEquals("healthy.apk", apk.getString(apk.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(48 * 1024, apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aFailedDownloadOfAForcedUpdateToastsAndAsksAgain() throws Exception {
        JsonObject latest = home().getAsJsonObject("latestVersion");
        latest.addProperty("appVersionCode", 2);
        // A forced update hides the close icon, and this apkPath makes the download fail.
        latest.addProperty("forceUpdate", true);
        latest.addProperty("apkPath", "download/withdrawn.apk");
        network(ConnectivityManager.TYPE_WIFI);
        StartTest.logIn();
        AppHost.runUntil(() -> updateDialog() != null);
        AlertDialog update = updateDialog();
        assertEquals(View.GONE, update.findViewById(R.id.iv_close_dialog).getVisibility());
        update.findViewById(R.id.tv_update_now).performClick();
        AppHost.runUntil(() -> "下载安装包失败".equals(AppHost.latestToast()));
        // After the failure toast, a new dialog object (not the first one) must show, so the user
        // is asked again.
        AppHost.runUntil(() -> updateDialog() != null && updateDialog() != update);
    }

    @Test
    public void aForcedUpdateThatCannotBeSavedToastsAndAsksAgain() throws Exception {
        JsonObject latest = home().getAsJsonObject("latestVersion");
        latest.addProperty("appVersionCode", 2);
        latest.addProperty("forceUpdate", true);
        // a folder already holds the apk's name, so the downloaded file can't be written
        assertTrue(new File(Environment.getExternalStorageDirectory(), "healthy.apk/kept").mkdirs());
        network(ConnectivityManager.TYPE_WIFI);
        StartTest.logIn();
        AppHost.runUntil(() -> updateDialog() != null);
        AlertDialog update = updateDialog();
        update.findViewById(R.id.tv_update_now).performClick();
        AppHost.runUntil(() -> "下载安装包失败".equals(AppHost.latestToast()));
        AppHost.runUntil(() -> updateDialog() != null && updateDialog() != update);
    }

    @Test
    public void homePatientsShowBothCountsPageAndOpenAPatientOrARecommendation() throws Exception {
        long now = System.currentTimeMillis();
        // Adds twenty copies of patient 2001, with ids 2100 to 2119 and user ids 3100 to 3119,
        // created one second apart. For example, i = 0 gives id 2100, user id 3100, created at
        // now. With the stub's own patients the total becomes 23, and 20 of them are new today.
        for (int i = 0; i < 20; i++) {
            JsonObject patient = server.data.first("patients", p -> p.get("id").getAsString().equals("2001")).deepCopy();
            patient.addProperty("id", String.valueOf(2100 + i));
            patient.addProperty("userId", String.valueOf(3100 + i));
            patient.addProperty("name", "新患者" + i);
            patient.addProperty("createDateTime", now - i * 1000L);
            server.data.array("patients").add(patient);
        }
        MainActivity main = StartTest.logIn();
        AppHost.runUntil(() -> main.getString(R.string.home_all_count_x, 23).equals(text(main, R.id.home_tv_all_count)));
        assertEquals(main.getString(R.string.home_day_count_x, 20), text(main, R.id.home_tv_day_count));
        RecyclerView list = fragment(main, HomePatientListFragment.class).getView().findViewById(R.id.rv_patient_list);
        // Keeps the current adapter so the wait below can see the patient tab install a new one
        // that holds the first page of 20 rows.
        Object counted = list.getAdapter();
        main.findViewById(R.id.home_tab_patient).performClick();
        AppHost.runUntil(() -> list.getAdapter() != counted && HomeUi.rows(list) == 20);

        HomeUi.layout(main);
        // Scrolling far past the end loads page 2 and brings the list to 23 rows. A second scroll
        // must not send another request: the same Request object stays the last one.
        list.scrollBy(0, 100000);
        AppHost.runUntil(() -> HomeUi.rows(list) == 23);
        assertEquals("2", server.lastRequest("/doctorapp/usermanager/selectDoctorUserCountAndList").str("pageNum"));
        StubServer.Request page2 = server.lastRequest("/doctorapp/usermanager/selectDoctorUserCountAndList");
        HomeUi.layout(main);
        list.scrollBy(0, 100000);
        AppHost.run(300);
        assertTrue(page2 == server.lastRequest("/doctorapp/usermanager/selectDoctorUserCountAndList"));

        list.scrollToPosition(0);
        // Row 0 is the newest copy. The detail screen receives its user id, 3100, while the
        // recommend screen receives patient id 2100.
        HomeUi.tapInRow(main, list, 0, 0);
        Activity detail = AppHost.runUntil(() -> AppHost.current() instanceof PatientDetailActivity);
        assertEquals("3100", detail.getIntent().getStringExtra("patient_id"));
        detail.finish();
        AppHost.runUntil(() -> AppHost.current() == main);
        HomeUi.tapInRow(main, list, 0, R.id.rtv_recommend);
        Activity recommend = AppHost.runUntil(() -> AppHost.current() instanceof DoctorRecommendDrugActivity);
        assertEquals("2100", ((PatientDetailBean) recommend.getIntent().getSerializableExtra("patientInfo")).getPatientId());
    }

    @Test
    public void waitingConsultationsExpireAreIgnoredReloadOnPushAndAcceptedIntoChat() throws Exception {
        // D1003 expires 290 s from now. Together with the stub's two orders, the waiting list
        // shows 3 rows.
        addOrder("D1003", "2002", System.currentTimeMillis() + 290000);
        MainActivity main = StartTest.logIn();
        RecyclerView list = fragment(main, HomeWaitTaskFragment.class).getView().findViewById(R.id.rv_home_wait_task_list);
        AppHost.runUntil(() -> HomeUi.rows(list) == 3);
        AppHost.runUntil(() -> main.getString(R.string.home_tab_wait_x, 3).equals(text(main, R.id.home_tab_wait)));

        HomeUi.layout(main);
        // Advancing the main looper 5 minutes (300 s) passes D1003's expiry, so the app drops it.
        // The server's copy is expired by hand to match, and the list and tab count drop to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        order("D1003").addProperty("expiryTime", System.currentTimeMillis() - 1); // the same minutes pass on the server
        assertEquals(2, HomeUi.rows(list));
        AppHost.runUntil(() -> main.getString(R.string.home_tab_wait_x, 2).equals(text(main, R.id.home_tab_wait)));

        // Ignoring row 0 (D1001) marks it "ignored" on the server and leaves one row.
        HomeUi.tapInRow(main, list, 0, R.id.tv_wait_task_ignore);
        AppHost.runUntil(() -> HomeUi.rows(list) == 1);
        assertEquals("ignored", order("D1001").get("status").getAsString());
        AppHost.runUntil(() -> main.getString(R.string.home_tab_wait_x, 1).equals(text(main, R.id.home_tab_wait)));

        // D1004 stays valid for 1200000 ms (20 minutes). The refreshWaitDiagnosis push reloads the
        // list, which shows 2 rows.
        addOrder("D1004", "2001", System.currentTimeMillis() + 1200000);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "yybjaction://refreshWaitDiagnosis");
        AppHost.runUntil(() -> HomeUi.rows(list) == 2);

        // Accepting row 0, now D1002, sets its server status to 50 and opens the chat with its
        // order number and user id. The chat shows the "剩余时间 " countdown, and the task tab count
        // rises to 2.
        HomeUi.tapInRow(main, list, 0, R.id.tv_wait_task_to_chat);
        Activity chat = AppHost.runUntil(() -> AppHost.current() instanceof ChatActivity);
        assertEquals("D1002", chat.getIntent().getStringExtra("orderNo"));
        assertEquals("purchase_user_3003", chat.getIntent().getStringExtra("userId"));
        assertEquals(50, order("D1002").get("status").getAsInt());
        AppHost.runUntil(() -> DrugScreens.shows(chat.getWindow().getDecorView(), "剩余时间 "));
        AppHost.runUntil(() -> main.getString(R.string.home_tab_task_x, 2).equals(text(main, R.id.home_tab_task)));
    }

    @Test
    public void anOrderThatLapsedMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        MainActivity main = StartTest.logIn();
        RecyclerView list = fragment(main, HomeWaitTaskFragment.class).getView().findViewById(R.id.rv_home_wait_task_list);
        AppHost.runUntil(() -> HomeUi.rows(list) == 2);
        // The order lapses on the server after the list loaded. Accepting it must toast the
        // server's message, leave the status "expired" and stay on main.
        order("D1001").addProperty("expiryTime", System.currentTimeMillis() - 1);
        HomeUi.tapInRow(main, list, 0, R.id.tv_wait_task_to_chat);
        AppHost.runUntil(() -> "该问诊已失效".equals(AppHost.latestToast()));
        assertEquals("expired", order("D1001").get("status").getAsString());
        assertTrue(AppHost.current() instanceof MainActivity);
    }

    @Test
    public void homeShowsOngoingDiagnosesTheLatestNoticeAndSwitchesTheOnlineStatus() throws Exception {
        MainActivity main = StartTest.logIn();
        View banner = main.findViewById(R.id.home_notice_banner);
        // The banner shows the latest notice, and the status starts offline. Tapping the status
        // switches it online, and the server then records 1 for doctor 1001.
        AppHost.runUntil(() -> HomeUi.withText(banner, "平台将于周六凌晨维护两小时") != null);
        AppHost.runUntil(() -> main.getString(R.string.home_offline).equals(text(main, R.id.home_tv_online_status)));

        main.findViewById(R.id.home_tv_online_status).performClick();
        AppHost.runUntil(() -> main.getString(R.string.home_online).equals(text(main, R.id.home_tv_online_status)));
        assertEquals(1, home().getAsJsonObject("online").get("1001").getAsInt());

        JsonArray notices = home().getAsJsonArray("notices");
        // Each refreshNotice push reloads the banner: a new title appears, and a notice with an
        // empty title shows "暂无公告" instead.
        notices.add(JsonParser.parseString("{\"id\":\"5002\",\"messageTitle\":\"处方流转服务已上线\",\"type\":0}"));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "yybjaction://refreshNotice");
        AppHost.runUntil(() -> HomeUi.withText(banner, "处方流转服务已上线") != null);
        notices.add(JsonParser.parseString("{\"id\":\"5003\",\"messageTitle\":\"\",\"type\":0}"));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "yybjaction://refreshNotice");
        AppHost.runUntil(() -> HomeUi.withText(banner, "暂无公告") != null);

        // The task tab lists one ongoing diagnosis. Tapping its row opens that chat, with its user
        // id and order number, and the patient's message appears.
        main.findViewById(R.id.home_tab_task).performClick();
        RecyclerView list = fragment(main, HomeTaskFragment.class).getView().findViewById(R.id.rv_home_wait_task_list);
        AppHost.runUntil(() -> HomeUi.rows(list) == 1);
        assertEquals(main.getString(R.string.home_tab_task_x, 1), text(main, R.id.home_tab_task));
        HomeUi.tapInRow(main, list, 0, 0);
        Activity chat = AppHost.runUntil(() -> AppHost.current() instanceof ChatActivity);
        assertEquals("purchase_user_3001", chat.getIntent().getStringExtra("userId"));
        assertEquals("DZ1001", chat.getIntent().getStringExtra("orderNo"));
        HomeUi.shows(chat, "医生您好，我头晕三天了");
    }

    @Test
    public void inviteShowsTheQrCodeEnlargesItAndListsScannedPatients() throws Exception {
        StartTest.logIn();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "doctorpage://myQRCode");
        DoctorCodeActivity invite = (DoctorCodeActivity) AppHost.runUntil(() -> AppHost.current() instanceof DoctorCodeActivity);
        ImageView code = invite.findViewById(R.id.iv_doctor_code);
        AppHost.runUntil(() -> code.getDrawable() != null);
        assertEquals(200, code.getDrawable().getIntrinsicWidth());
        // The shown 200×200 bitmap is read back into pixels and decoded with ZXing. The code must
        // carry the mini-program page of doctor 1001.
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[200 * 200];
        shown.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        BinaryBitmap scan = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        assertEquals("/pages/note/doctor/doctorInfo/doctorInfo?doctorId=1001", new QRCodeReader().decode(scan).getText());
        assertEquals("第一人民医院·内科", text(invite, R.id.tv_institution));

        // Tapping the code opens an enlarged copy in a dialog, and its close icon dismisses it.
        code.performClick();
        AlertDialog large = HomeUi.showing(AlertDialog.class);
        assertEquals(200, ((ImageView) large.findViewById(R.id.iv_code)).getDrawable().getIntrinsicWidth());
        large.findViewById(R.id.iv_close).performClick();
        assertFalse(large.isShowing());

        RecyclerView scanned = invite.findViewById(R.id.rv_scan_patient_list);
        // Three scans, one of them a repeat, must give two rows, so a patient who scans twice is
        // listed once.
        scan("2002", "芳芳");
        scan("2003", "强子");
        scan("2002", "芳芳");
        AppHost.runUntil(() -> HomeUi.rows(scanned) == 2);
        HomeUi.layout(invite);
        assertNotNull(HomeUi.withText(scanned, "芳芳"));
        HomeUi.tapInRow(invite, scanned, 0, R.id.rtv_recommend);
        Activity recommend = AppHost.runUntil(() -> AppHost.current() instanceof DoctorRecommendDrugActivity);
        assertEquals("2002", ((PatientDetailBean) recommend.getIntent().getSerializableExtra("patientInfo")).getPatientId());
    }

    /** WeChat's signing certificate, which the open SDK checks before it hands anything to the WeChat app. */
    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    @Test
    public void sharingHandsTheDoctorsPageToWeChatAndItsAnswerReachesTheShareCallback() throws Exception {
        // A package named com.tencent.mm carrying the certificate in WECHAT_SIGNATURE makes the
        // open SDK accept WeChat as installed, so sharing sends an intent to it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        StartTest.logIn();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "doctorpage://myQRCode");
        DoctorCodeActivity invite = (DoctorCodeActivity) AppHost.runUntil(() -> AppHost.current() instanceof DoctorCodeActivity);
        AppHost.runUntil(() -> ((ImageView) invite.findViewById(R.id.iv_doctor_code)).getDrawable() != null);

        invite.findViewById(R.id.tv_share_to_weichat).performClick();
        Intent[] sent = new Intent[1];
        Stub.await(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null
                && "com.tencent.mm".equals(sent[0].getComponent().getPackageName()));
        Bundle request = sent[0].getExtras();
        assertEquals("/pages/note/doctor/doctorInfo/doctorInfo?doctorId=1001", request.getString("_wxminiprogram_path"));
        assertEquals("张医生", request.getString("_wxobject_title"));
        // Reads ShareHelper's pending callback through reflection. It is set while the share waits
        // for WeChat's answer.
        Field pending = ShareHelper.Companion.class.getDeclaredField("callback");
        pending.setAccessible(true);
        assertNotNull(pending.get(ShareHelper.Companion));

        // WeChat answers; its SDK reads the answer into a response and hands it on (WXEntryActivity -> onResp)
        Bundle answer = new Bundle();
        // The answer reports ERR_OK and echoes the request's transaction. Handing it to onResp
        // must clear the pending callback.
        answer.putInt("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
        answer.putString("_wxapi_baseresp_transaction", request.getString("_wxapi_basereq_transaction"));
        ShareHelper.Companion.onResp(new SendMessageToWX.Resp(answer));
        assertNull(pending.get(ShareHelper.Companion));
    }

    /** A patient scanned the doctor's code: the chat service brings a command message (no action the app reads) from the patient's side. */
    private static void scan(String patientId, String nickname) {
        // Builds an incoming command message with an empty action, carrying the patient's id,
        // nickname and an empty avatar, and hands it to the chat client as if it came from the
        // service.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody(""));
        message.setAttribute("patientId", patientId);
        message.setAttribute("nickname", nickname);
        message.setAttribute("avatar", "");
        EMClient.getInstance().chatManager().receiveMessage(message);
    }
}
