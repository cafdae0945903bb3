/*
 * Exercises the SDKs the app wires in, from inside a logged-in app. It covers Bugly crash
 * reporting against the stub server, and the location helper fed by Robolectric's shadow
 * LocationManager. It also covers a full WeChat share round trip. For the share, a WeChat package
 * is installed with the signature the SDK checks, read from the SDK by reflection. The test
 * captures the request intent the share starts, then builds WeChat's answers with the SDK's own
 * MMessageActV2. The helper answer follows the manifest alias to its target activity and starts
 * that activity.
 */
package com.normeno.app.note.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.HostSettings;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.debug.wxapi.WXEntryActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.BaiduLocationUtil;
import com.normeno.app.note.utils.ShareHelper;
import com.normeno.stubserver.StubServer;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The SDK entry points the app's start and screens reach: crash reports, location, WeChat's answers. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        // Clears the stored login so each test's login starts from the logged-out state.
        AppPreferences.getInstance().logout();
    }

    /**
     * The app's start initialises Bugly; the next start, logged in, runs it again (Bugly keeps its first set-up and
     * learns the doctor's id). Its reports reach the stand-in server only.
     */
    @Test
    public void crashReporterStartsWithTheAppAndReportsToTheStandInServer() throws Exception {
        StartTest.logIn();
        // Runs Application.onCreate a second time, now with a stored user; the crash reporter's
        // user id must then equal the stored doctor id.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppPreferences.getInstance().getUserInfo().getId(), CrashReport.getUserId());
        CrashReport.postCatchedException(new IllegalStateException("reported"));
        // A caught exception posted to Bugly must produce a request on HostSettings.CRASH_PATH;
        // Stub.await waits for it.
        Stub.await(() -> server.requests().stream().anyMatch(r -> r.path.equals(HostSettings.CRASH_PATH)));
    }

    /** Nothing in the app calls BaiduLocationUtil; used as a screen would, it hands on the host's fix, or its failure. */
    @Test
    public void locationReachesTheListenerOrItsFailureDoes() throws Exception {
        StartTest.logIn();
        ShadowLocationManager host = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // With both GPS and network providers off, start can only end in the failure callback.
        host.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        host.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Collects callbacks in arrival order: a BDLocation for a fix, the string "failed" for a
        // failure.
        List<Object> heard = new ArrayList<>();
        BaiduLocationUtil.MListener listener = new BaiduLocationUtil.MListener() {
            @Override
            public void onGetLocation(BDLocation location) {
                heard.add(location);
            }

            @Override
            public void onGetLocationFail() {
                heard.add("failed");
            }
        };
        // A new helper is made for each start, with the same listener.
        new BaiduLocationUtil(listener).start();
        AppHost.runUntil(() -> heard.size() == 1);
        assertEquals("failed", heard.get(0));

        // Turns GPS back on before the second start, so a simulated GPS fix can reach the
        // listener.
        host.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new BaiduLocationUtil(listener).start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        host.simulateLocation(fix);
        AppHost.runUntil(() -> heard.size() == 2);
        BDLocation got = (BDLocation) heard.get(1);
        // The fix arrives converted to a BDLocation of GPS type, with its longitude kept to within
        // 1e-9.
        assertEquals(BDLocation.TypeGpsLocation, got.getLocType());
        assertEquals(116.4, got.getLongitude(), 1e-9);
    }

    /**
     * A share (ShareHelper, as DoctorCodeActivity calls it) and WeChat's answer. The test plays WeChat,
     * installed and signed as the SDK checks; the answer intent the SDK builds for the app resolves through the
     * manifest's .wxapi.WXEntryActivity alias, opens WXEntryActivity, reaches the share's callback (an answer to
     * another share does not), and closes.
     */
    @Test
    public void weChatsAnswerOpensTheEntryActivityAndReachesTheShareCallback() throws Exception {
        MainActivity main = StartTest.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // WX_APP_SIGNATURE is private in the SDK, so reflection reads it. The installed package
        // then carries exactly the signature the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        // Clears earlier started activities, so the next one seen is the share's request to
        // WeChat.
        shadowOf(app).clearNextStartedActivities();
        List<String> heard = new ArrayList<>();
        ShareHelper.Companion.share(main, ShareHelper.SocialMedia.PLATFORM_WECHAT, null, "description", "title",
                "/pages/doctorInfo?doctorId=1001", true, new ShareHelper.ShareCallback() {
                    @Override
                    public void onStart(String platform) {
                    }

                    @Override
                    public void onError(String platform, String stcode) {
                        heard.add("error " + stcode);
                    }

                    @Override
                    public void onResult(String platform) {
                        heard.add("shared to " + platform);
                    }

                    @Override
                    public void onCancel(String platform) {
                        heard.add("cancelled");
                    }
                });
        // The share's request names WeChat's message entry class as its target.
        Stub.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(ConstantsAPI.WXApp.WXAPP_MSG_ENTRY_CLASSNAME, request.getComponent().getClassName());

        // An answer with a transaction the share did not start still opens and closes the entry
        // activity, but calls nothing on the callback.
        assertTrue(answer("another share").isFinishing());
        assertTrue(heard.isEmpty());
        // The transaction is read back from the request's extras, so this answer matches the
        // share, and onResult fires exactly once.
        assertTrue(answer(new SendMessageToWX.Req(request.getExtras()).transaction).isFinishing());
        assertEquals("[shared to " + ShareHelper.SocialMedia.PLATFORM_WECHAT + "]", heard.toString());
    }

    /** WeChat's answer (sent) to the share `transaction`, as its SDK builds it; the host opens what the manifest resolves it to. */
    private static Activity answer(String transaction) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds a successful SendMessageToWX response for the given transaction and packs it,
        // with the message token, into the bundle MMessageActV2 sends.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = transaction;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // send must succeed, since the app's package is installed and the target is the app's own
        // package.
        assertTrue(MMessageActV2.send(app, args));
        Intent callback = shadowOf(app).peekNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        // The intent names the manifest's alias; its ActivityInfo.targetActivity must be
        // WXEntryActivity. The test then starts that class directly, with the same extras.
        ActivityInfo entry = app.getPackageManager().getActivityInfo(callback.getComponent(), 0);
        assertEquals(WXEntryActivity.class.getName(), entry.targetActivity);
        Activity opened = AppHost.start(new Intent(callback).setClassName(app, entry.targetActivity), -1);
        // Gives the entry activity time to handle the answer and finish before the caller checks
        // isFinishing.
        AppHost.run(50);
        return opened;
    }
}
