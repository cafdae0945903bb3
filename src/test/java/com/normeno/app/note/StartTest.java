/*
 * Drives the app's start path through AppHost with the stub server behind it: the splash going on
 * to login when nobody is logged in, the dialog shown when every permission is refused, and login
 * by the code the server issues, refused first with a wrong code. logIn and logInOnTheLoginScreen
 * are public and static so that other test classes can reach MainActivity the same way. setUp
 * resets the server and logs out before each test, so every start begins at the splash with no
 * session.
 */
package com.normeno.app.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.normeno.app.note.ui.activity.FlashActivity;
import com.normeno.app.note.ui.activity.login.LoginActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.ui.fragment.home.HomeNewMainFragment;
import com.normeno.app.note.ui.fragment.personal.PersonalFragment;
import android.support.v4.app.Fragment;
import com.normeno.stubserver.AccountEndpoints;
import com.flyco.dialoglib.dialog.widget.NormalDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start's path: splash, the permission prompt, login with the code the stand-in server issued. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Typed into the phone field and also used as the key under which AccountEndpoints records the
     * code it issued.
     */
    static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        Stub.server();
        // A session left by an earlier test would take the splash past login, so each test starts
        // logged out.
        AppPreferences.getInstance().logout();
    }

    /** Logs the seed doctor in through the app's own login screen, as the tests of the jobs start. */
    public static MainActivity logIn() throws Exception {
        // Granting the permissions before the start keeps the splash from stopping at its
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStart.PERMISSIONS);
        AppHost.startApp();
        return logInOnTheLoginScreen();
    }

    /** Logs the seed doctor in by code on the login screen, once it shows. */
    public static MainActivity logInOnTheLoginScreen() throws Exception {
        // runUntil keeps the looper and AppHost's activity handling going for up to 15 seconds, so
        // the splash has time to hand over to login.
        LoginActivity login = (LoginActivity) AppHost.runUntil(() -> AppHost.current() instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        login.findViewById(R.id.tv_login_send_code).performClick();
        // The code is read from the server's own record, so waiting for that entry means the
        // send-code request has been answered.
        AppHost.runUntil(() -> AccountEndpoints.issuedCodes.containsKey(PHONE));
        ((EditText) login.findViewById(R.id.et_login_code)).setText(AccountEndpoints.issuedCodes.get(PHONE));
        login.findViewById(R.id.tv_login).performClick();
        return (MainActivity) AppHost.runUntil(() -> AppHost.current() instanceof MainActivity);
    }

    @Test
    public void splashLeadsToLoginWhenLoggedOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStart.PERMISSIONS);
        assertTrue(AppHost.startApp() instanceof FlashActivity);
        AppHost.runUntil(() -> AppHost.current() instanceof LoginActivity);
    }

    @Test
    public void refusedPermissionsShowThePermissionDialog() throws Exception {
        // No permissions are granted here, so the splash asks for them; 200 ms gives it time to
        // add the RxPermissions fragment that holds the request.
        Activity flash = AppHost.startApp();
        AppHost.run(200);
        android.app.Fragment prompt = flash.getFragmentManager().findFragmentByTag("RxPermissions");
        int[] denied = new int[AppStart.PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The answer goes straight to that fragment, as a user refusing every permission would
        // give it.
        prompt.onRequestPermissionsResult(42, AppStart.PERMISSIONS, denied);
        AppHost.run(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NormalDialog && dialog.isShowing());
        // After the refusal the app stays on the splash instead of going on to login.
        assertTrue(AppHost.current() instanceof FlashActivity);
    }

    @Test
    public void wrongCodeIsRefusedAndTheIssuedCodeLogsIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStart.PERMISSIONS);
        AppHost.startApp();
        LoginActivity login = (LoginActivity) AppHost.runUntil(() -> AppHost.current() instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        login.findViewById(R.id.tv_login_send_code).performClick();
        AppHost.runUntil(() -> AccountEndpoints.issuedCodes.containsKey(PHONE));
        ((EditText) login.findViewById(R.id.et_login_code)).setText("000000".equals(AccountEndpoints.issuedCodes.get(PHONE)) ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        // latestToast reads the app's toast from its TextView, so this waits for the server's
        // refusal to reach the screen.
        AppHost.runUntil(() -> "验证码错误".equals(AppHost.latestToast()));
        assertFalse(AppPreferences.getInstance().isLoggedIn());

        ((EditText) login.findViewById(R.id.et_login_code)).setText(AccountEndpoints.issuedCodes.get(PHONE));
        login.findViewById(R.id.tv_login).performClick();
        MainActivity main = (MainActivity) AppHost.runUntil(() -> AppHost.current() instanceof MainActivity);
        assertTrue(AppPreferences.getInstance().isLoggedIn());
        assertEquals("doctor_1001", AppPreferences.getInstance().getUserInfo().getEaseMoUserId());
        // Collects the classes of the fragments MainActivity holds; the check needs both the home
        // and the personal tab and allows others besides.
        List<Class<?>> tabs = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            tabs.add(fragment.getClass());
        }
        assertTrue(tabs.contains(HomeNewMainFragment.class) && tabs.contains(PersonalFragment.class));
    }
}
