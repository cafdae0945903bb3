/*
 * Drives the account flows end to end under Robolectric, against a stub server whose in-memory
 * JSON data the tests edit before or after acting. Each test starts with a fresh server and
 * cleared HomeUi state. It then moves the app by clicks and typed text, waiting with
 * AppHost.runUntil for the screen or toast it expects. Assertions check three places: the requests
 * the server recorded, the doctor record in the server data, and what AppPreferences saved
 * locally. The doctor under test is always the one whose phone is PHONE.
 */
package com.normeno.app.note.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.AppStart;
import com.normeno.app.note.R;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.ui.activity.FlashActivity;
import com.normeno.app.note.ui.activity.login.LoginActivity;
import com.normeno.app.note.ui.activity.login.ModifyPasswordActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.fragment.personal.SettingActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.stubserver.AccountEndpoints;
import com.normeno.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account jobs: the start when logged in, login by code, logout, setting the password and logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class HomeAccountJobsTest {

    /**
     * The doctor record and the SMS codes the stub issues are both looked up by this phone number.
     */
    private static final String PHONE = "13800000001";
    private StubServer server;

    /**
     * Runs before every test, because each test changes server data and the login state, and the
     * next test must not see those changes.
     */
    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        HomeUi.forget();
    }

    /**
     * Returns the live JSON object from the server's "doctors" list, so a property added here
     * changes what the server answers on the next request.
     */
    private JsonObject doctor() {
        return server.data.first("doctors", d -> d.get("doctorPhone").getAsString().equals(PHONE));
    }

    @Test
    public void startLoggedInLoadsTheDoctorLogsIntoChatAndOpensMainEvenWhenTheDetailFails() throws Exception {
        StartTest.logIn();
        // Set before the restart so that the start-up detail call returns this status, and the
        // test can see it copied into the saved user info.
        doctor().addProperty("doctorExamineStatus", "ADOPT");
        assertTrue(HomeUi.restart() instanceof FlashActivity);
        AppHost.runUntil(() -> AppHost.current() instanceof MainActivity);
        assertNotNull(server.lastRequest("/doctorapp/usermanager/getDoctorQrcode"));
        assertEquals("ADOPT", AppPreferences.getInstance().getUserInfo().getDoctorExamineStatus());
        assertEquals("doctor_1001", EMClient.getInstance().getCurrentUser());

        // the server has ended every session: the detail call fails and the start still goes on
        server.data.root.add("tokens", new JsonObject());
        // An empty "tokens" object means the saved token no longer matches, so the detail request
        // fails. The start must still reach main, and the test then expects status "2" rather than
        // "ADOPT".
        HomeUi.restart();
        AppHost.runUntil(() -> AppHost.current() instanceof MainActivity);
        assertEquals("2", AppPreferences.getInstance().getUserInfo().getDoctorExamineStatus());
    }

    @Test
    public void theCodeLoginIsSavedAndSurvivesARestart() throws Exception {
        // Permissions are granted up front so the start does not stop on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStart.PERMISSIONS);
        AppHost.startApp();
        LoginActivity login = (LoginActivity) AppHost.runUntil(() -> AppHost.current() instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("1380000");
        // Seven digits are too short for a phone number, so the app must refuse locally: it shows
        // the home_phone_invalid toast and the server records no code request.
        login.findViewById(R.id.tv_login_send_code).performClick();
        AppHost.runUntil(() -> login.getString(R.string.home_phone_invalid).equals(AppHost.latestToast()));
        assertTrue(server.requests().stream().noneMatch(r -> r.path.contains("getMessageVerificationCode")));

        StartTest.logIn();
        String token = AppPreferences.getInstance().getUserInfo().getToken();
        assertTrue(server.data.object("tokens").has(token));
        // Reaching main without a login step shows the saved login was read back. The checks below
        // compare the token and the chat credentials with what logIn stored.
        HomeUi.restart();
        AppHost.runUntil(() -> AppHost.current() instanceof MainActivity);
        UserInfoBean saved = AppPreferences.getInstance().getUserInfo();
        assertTrue(AppPreferences.getInstance().isLoggedIn());
        assertEquals(token, saved.getToken());
        assertEquals("doctor_1001", saved.getEaseMoUserId());
        assertEquals("em-1001", saved.getEaseMoUserPassword());
    }

    @Test
    public void logoutAsksFirstThenForgetsTheLoginAndTheDoctorLogsStraightBackIn() throws Exception {
        MainActivity main = StartTest.logIn();
        HomeUi.tap(main.getWindow().getDecorView(), "我的");
        main.findViewById(R.id.tv_logout).performClick();
        // The first confirmation is cancelled. After 100 ms the login must still be stored.
        HomeUi.tap(HomeUi.showing(NormalDialog.class), main.getString(R.string.cancel));
        AppHost.run(100);
        assertTrue(AppPreferences.getInstance().isLoggedIn());

        main.findViewById(R.id.tv_logout).performClick();
        // Confirming must end on LoginActivity, with main finishing, the login cleared and the
        // push alias gone.
        HomeUi.tap(HomeUi.showing(NormalDialog.class), main.getString(R.string.confirm));
        AppHost.runUntil(() -> AppHost.current() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertFalse(AppPreferences.getInstance().isLoggedIn());
        assertNull(JPushInterface.getAlias());

        // and straight back in, in the same run: a new main screen
        assertNotSame(main, StartTest.logInOnTheLoginScreen());
        assertTrue(AppPreferences.getInstance().isLoggedIn());
    }

    @Test
    public void aPasswordSetWithTheSmsCodeLogsIn() throws Exception {
        MainActivity main = StartTest.logIn();
        HomeUi.tap(main.getWindow().getDecorView(), "我的");
        main.findViewById(R.id.rl_personal_setting).performClick();
        SettingActivity setting = (SettingActivity) AppHost.runUntil(() -> AppHost.current() instanceof SettingActivity);
        setting.findViewById(R.id.rl_setting_pwd_manager).performClick();
        ModifyPasswordActivity modify = (ModifyPasswordActivity) AppHost.runUntil(() -> AppHost.current() instanceof ModifyPasswordActivity);
        // Sending the code makes the stub record it under PHONE, and the test reads it from there
        // instead of from an SMS.
        modify.findViewById(R.id.tv_modify_send_code).performClick();
        AppHost.runUntil(() -> AccountEndpoints.issuedCodes.containsKey(PHONE));
        String code = AccountEndpoints.issuedCodes.get(PHONE);

        ((EditText) modify.findViewById(R.id.et_modify_code)).setText("000000".equals(code) ? "111111" : "000000");
        ((EditText) modify.findViewById(R.id.et_modify_password)).setText("note2024");
        ((EditText) modify.findViewById(R.id.et_modify_password_confirm)).setText("note2024");
        // The code typed above always differs from the issued one ("111111" if the stub issued
        // "000000", otherwise "000000"). Confirming must therefore toast home_code_wrong and send
        // no savePassword request.
        modify.findViewById(R.id.tv_modify_confirm).performClick();
        AppHost.runUntil(() -> modify.getString(R.string.home_code_wrong).equals(AppHost.latestToast()));
        assertNull(server.lastRequest("/doctorapp/usermanager/savePassword"));

        ((EditText) modify.findViewById(R.id.et_modify_code)).setText(code);
        modify.findViewById(R.id.tv_modify_confirm).performClick();
        // With the right code, the app saves the password and goes back to the setting screen.
        // Both the server record and the local user info then carry the set-password flag.
        AppHost.runUntil(() -> AppHost.current() == setting);
        assertEquals(modify.getString(R.string.home_password_saved), AppHost.latestToast());
        assertTrue(doctor().get("doctorSetPassword").getAsBoolean());
        assertTrue(AppPreferences.getInstance().getUserInfo().isDoctorSetPassword());

        // Logs out locally and restarts, which lands on login. tv_login_mode switches to password
        // entry, and reaching main after a loginByPassword request proves the new password works.
        AppPreferences.getInstance().logout();
        HomeUi.restart();
        LoginActivity login = (LoginActivity) AppHost.runUntil(() -> AppHost.current() instanceof LoginActivity);
        login.findViewById(R.id.tv_login_mode).performClick();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("note2024");
        login.findViewById(R.id.tv_login).performClick();
        AppHost.runUntil(() -> AppHost.current() instanceof MainActivity);
        assertNotNull(server.lastRequest("/doctorapp/usermanager/loginByPassword"));
        assertTrue(AppPreferences.getInstance().isLoggedIn());
    }
}
