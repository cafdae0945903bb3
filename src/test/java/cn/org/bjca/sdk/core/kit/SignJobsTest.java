/*
 * Robolectric tests that run the signing SDK's jobs from an Activity through SDKManager against
 * the server SignHost starts. They check both the callback's JSON status and what the server
 * recorded in server.data. The jobs covered are certificate download, update and PIN reset, list,
 * job and team signing, QR codes, a kept PIN, stamp drawing, user info and settings. Every test
 * except the SignHelper one begins with host.downloadCert(), so a bound certificate exists. The
 * PINs passed to run or until are typed whenever the keypad shows, and the call fails if the
 * keypad asks with none left or one goes unused.
 */
package cn.org.bjca.sdk.core.kit;

import static cn.org.bjca.sdk.core.kit.SignHost.PIN;
import static cn.org.bjca.sdk.core.kit.SignHost.HOS;
import static cn.org.bjca.sdk.core.kit.SignHost.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.inner.activity.CertActivity;
import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.utils.ResUtil;
import cn.org.bjca.sdk.core.values.EnvType;

import com.google.gson.JsonObject;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.widget.sign.SignCallback;
import com.normeno.app.note.widget.sign.SignHelper;
import com.normeno.stubserver.SignEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The signing SDK's jobs, each run from an Activity through SDKManager against the stand-in server, and the
 * app's SignHelper over it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {

    private SignHost host;
    private SDKManager sdk;

    @Before
    public void setUp() throws Exception {
        // SignHost clears the SDK's kept context, grants the permissions and points the SDK at the
        // server's URL, so it has to be built before any sdk call.
        host = new SignHost();
        sdk = host.sdk;
    }

    @Test
    public void certDownActivatesBindsAndSavesTheCertificate() throws Exception {
        // Status "0" is success; the certificate saved on the device must equal the server's
        // boundCert, and the open id is 35 characters long.
        assertEquals("0", status(host.downloadCert()));
        assertTrue(sdk.existsCert(host.activity));
        JsonObject user = host.user();
        assertEquals(SignetManager.getCert(host.activity), user.get("boundCert").getAsString());
        assertEquals(35, sdk.getOpenId(host.activity).length());
    }

    @Test
    public void certActivityShowsHolderAndValidity() throws Exception {
        host.downloadCert();
        // The call only answers and starts CertActivity; the test builds that started intent
        // itself to read the screen.
        assertEquals("0", status(host.run(l -> sdk.showCertActivity(host.activity, HOS, l))));
        CertActivity screen = Robolectric.buildActivity(CertActivity.class,
                shadowOf(host.activity).getNextStartedActivity()).setup().get();
        assertEquals("姓名：张医生", text(screen, "mo_ywx_module_id_tv_name"));
        assertEquals("有效期止：" + host.user().get("endDate").getAsString(), text(screen, "mo_ywx_module_id_tv_time_end"));
    }

    @Test
    public void updateOnlyWithinTipDaysAndResetPin() throws Exception {
        host.downloadCert();
        String first = host.user().get("boundCert").getAsString();
        // Before certUpdateTipDay is raised, update answers 1007, and since no PIN is passed it
        // must finish without the keypad showing.
        assertEquals("1007", status(host.run(l -> sdk.certUpdate(host.activity, HOS, l))));
        // Edited straight in the server's data, which the next update request then sees.
        host.user().addProperty("certUpdateTipDay", 400);
        assertEquals("0", status(host.run(l -> sdk.certUpdate(host.activity, HOS, l), PIN)));
        String updated = host.user().get("boundCert").getAsString();
        assertNotEquals(first, updated);
        assertEquals(SignHost.PHONE, LocalDataManager.getString("phoneNum"));
        // The reset sets the PIN to 246802 and issues a new certificate, so the following sign has
        // to be typed with 246802, not PIN.
        assertEquals("0", status(host.run(l -> sdk.certResetPin(host.activity, HOS, l), "246802")));
        assertNotEquals(updated, host.user().get("boundCert").getAsString());
        assertEquals("0", status(host.run(l -> sdk.sign(host.activity, HOS, Collections.singletonList("rx-0"), l), "246802")));
    }

    @Test
    public void signSubmitsTheSignaturesAsListOrAsJob() throws Exception {
        host.downloadCert();
        // A plain sign goes through /sdk/sign/batchSubmit and returns the two ids in uniqueIds.
        JsonObject listed = host.run(l -> sdk.sign(host.activity, HOS, Arrays.asList("rx-1", "rx-2"), l), PIN);
        assertEquals("0", status(listed));
        assertEquals(2, listed.getAsJsonArray("uniqueIds").size());
        // Marking firm-9 as "job" in signSubmitTypes makes signWithFirmId submit through
        // /sdk/sign/batchJobSubmit instead.
        host.server.data.object("signSubmitTypes").addProperty("firm-9", "job");
        JsonObject job = host.run(l -> sdk.signWithFirmId(host.activity, HOS, "firm-9", Arrays.asList("rx-2", "rx-3"), l), PIN);
        assertEquals("0", status(job));
        // rx-2 was signed by the first call, so the job lists it in failUniqueIds while the
        // overall status stays "0".
        assertEquals("rx-2", job.getAsJsonArray("failUniqueIds").get(0).getAsString());
        JsonObject signed = host.server.data.object("signedData");
        assertTrue(signed.has("rx-1") && signed.has("rx-2") && signed.has("rx-3"));
        assertNotNull(host.server.lastRequest("/sdk/sign/batchSubmit"));
        assertNotNull(host.server.lastRequest("/sdk/sign/batchJobSubmit"));
    }

    @Test
    public void teamSignSignsTheWholeJob() throws Exception {
        host.downloadCert();
        assertEquals("0", status(host.run(l -> sdk.signForTeam(host.activity, HOS, Arrays.asList("t-1", "t-2"), l), PIN)));
        assertTrue(host.server.data.object("signedData").has("t-2"));
        assertNotNull(host.server.lastRequest("/sdk/sign/jobSubmit"));
        // Signing t-2 a second time puts it in failUniqueIds; a batch of only new ids, like t-4,
        // has no failUniqueIds key at all.
        JsonObject partly = host.run(l -> sdk.signForTeam(host.activity, HOS, Arrays.asList("t-2", "t-3"), l), PIN);
        assertEquals("t-2", partly.getAsJsonArray("failUniqueIds").get(0).getAsString());
        JsonObject next = host.run(l -> sdk.signForTeam(host.activity, HOS, Collections.singletonList("t-4"), l), PIN);
        assertEquals("0", status(next));
        assertFalse(next.has("failUniqueIds"));
    }

    @Test
    public void qrCodeFromTheServerIsVerifiedAndSigned() throws Exception {
        host.downloadCert();
        String uuidOwner = host.user().get("userId").getAsString();
        // The server issues the code; once signed, it records the signing user's userId as
        // signedBy.
        String code = SignEndpoints.issueQr(host.server, "b", "登录确认");
        assertEquals("0", status(host.qr(code, PIN)));
        JsonObject qr = host.server.data.object("signQrs").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(uuidOwner, qr.get("signedBy").getAsString());
        // host.qr sleeps until 2.1 s after the previous QR call, so this second scan is not
        // refused as a repeat.
        assertEquals("0", status(host.qr(SignEndpoints.issueQr(host.server, "c", "rx-qr"), PIN)));
        assertTrue(host.server.data.object("signedData").has("rx-qr"));
    }

    @Test
    public void keptPinSignsWithoutTheKeypadUntilCleared() throws Exception {
        host.downloadCert();
        assertFalse(sdk.isPinExempt(host.activity));
        // keepPin needs the PIN once; the next sign passes no pins, so it fails if the keypad
        // shows.
        assertEquals("0", status(host.run(l -> sdk.keepPin(host.activity, HOS, 7, l), PIN)));
        assertTrue(sdk.isPinExempt(host.activity));
        assertEquals("0", status(host.run(l -> sdk.sign(host.activity, HOS, Collections.singletonList("k-1"), l))));
        // clearPin answers true and ends the exemption.
        assertTrue(sdk.clearPin(host.activity));
        assertFalse(sdk.isPinExempt(host.activity));
    }

    @Test
    public void stampDrawnOnThePageReachesTheServer() throws Exception {
        host.downloadCert();
        assertFalse(sdk.existsStamp(host.activity));
        String[] answer = new String[1];
        // drawStamp only starts StampActivity; the answer comes after the page saves a picture, so
        // the test builds the page and drives it.
        sdk.drawStamp(host.activity, HOS, result -> answer[0] = result);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        StampActivity page = Robolectric.buildActivity(StampActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/ywxStamp/stamp_draw.html",
                shadowOf((android.webkit.WebView) page.findViewById(ResUtil.getId(page, "mo_module_ywq_id_stamp_web"))).getLastLoadedUrl());
        // The same picture string must reach the server as stampPic and come back from
        // getStampPic.
        page.savePicture("iVBORw0KGgo=");
        // Each idle advances the main looper by 50 ms so the save request's answer can arrive.
        while (answer[0] == null) {
            SignHost.idle();
        }
        assertTrue(answer[0].contains("\"status\":\"0\""));
        assertTrue(page.isFinishing());
        assertEquals("iVBORw0KGgo=", host.user().get("stampPic").getAsString());
        assertEquals("iVBORw0KGgo=", sdk.getStampPic(host.activity));
    }

    @Test
    public void userInfoFingerprintAndSettings() throws Exception {
        host.downloadCert();
        JsonObject info = host.run(l -> sdk.getUserInfo(host.activity, HOS, l));
        assertEquals("0", status(info));
        assertEquals(sdk.getOpenId(host.activity), info.get("openId").getAsString());
        assertTrue(info.get("deviceFit").getAsBoolean());

        assertEquals(FingerSignState.off, sdk.getFingerSignState(host.activity));
        // Turning finger sign on needs the PIN and answers "0x00000000" instead of "0"; asking
        // again while on answers 1011 without the keypad.
        assertEquals("0x00000000", status(host.run(l -> sdk.alterFingerSignState(host.activity, FingerSignState.on, l), PIN)));
        assertEquals(FingerSignState.on, sdk.getFingerSignState(host.activity));
        assertEquals("1011", status(host.run(l -> sdk.alterFingerSignState(host.activity, FingerSignState.on, l))));
        // Passes no PIN, so turning it off must not show the keypad; only the resulting state is
        // checked.
        host.run(l -> sdk.alterFingerSignState(host.activity, FingerSignState.off, l));
        assertEquals(FingerSignState.off, sdk.getFingerSignState(host.activity));

        // setServerUrl returns the URL it selected, which SignHost set to the server's through
        // EnvCheck.publicUrl.
        assertEquals(host.server.url(), sdk.setServerUrl(EnvType.PUBLIC));
        assertEquals(EnvType.PUBLIC, sdk.getServerEnvType());
        assertEquals("3.3.0", sdk.getVersion());
        ActionbarBean bar = new ActionbarBean();
        bar.setTitle("我的证书");
        // The title appears in the custom action bar of the next CertActivity; null is passed once
        // the check is done.
        sdk.changeActionBar(bar);
        host.run(l -> sdk.showCertActivity(host.activity, HOS, l));
        CertActivity screen = Robolectric.buildActivity(CertActivity.class,
                shadowOf(host.activity).getNextStartedActivity()).setup().get();
        assertEquals("我的证书", ((TextView) screen.getSupportActionBar().getCustomView()
                .findViewById(ResUtil.getId(screen, "mo_ywx_module_id_actionbar_title"))).getText().toString());
        sdk.changeActionBar(null);

        // clearCert returns the removed certificate's open id, and null when no certificate is
        // left.
        assertEquals(sdk.getOpenId(host.activity), sdk.clearCert(host.activity));
        assertFalse(sdk.existsCert(host.activity));
        assertNull(sdk.clearCert(host.activity));
    }

    @Test
    public void signHelperSignsASubmittedPrescription() throws Exception {
        // The saved doctor has the same phone and institution id that SignHost uses.
        UserInfoBean doctor = new UserInfoBean();
        doctor.setDoctorPhone(SignHost.PHONE);
        doctor.setDoctorInstitutionId(HOS);
        AppPreferences.getInstance().setUserInfo(doctor);
        List<String> events = new ArrayList<>();
        // A dynamic proxy records each SignCallback call as its method name plus arguments, so the
        // order can be checked without implementing the interface.
        SignCallback callback = (SignCallback) Proxy.newProxyInstance(SignCallback.class.getClassLoader(),
                new Class<?>[]{SignCallback.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        SignHelper helper = new SignHelper(callback, host.activity);
        helper.checkLocalCert();
        helper.downloadCert(host.activity);
        // checkLocalCert and downloadCert give two events, and only the download shows the keypad
        // for the PIN.
        host.until(() -> events.size() == 2, PIN);
        helper.checkCertValid();
        host.until(() -> events.size() == 3);
        helper.sign(host.activity, "rx-77");
        host.until(() -> events.size() == 4, PIN);
        assertEquals(Arrays.asList("onLocalCertChecked[false]", "onCertDownloaded", "onCertValidChecked[true]",
                "onSignSuccess"), events);
        assertTrue(host.server.data.object("signedData").has("rx-77"));
    }

    /**
     * Looks up the view id by resource name with ResUtil.getId and returns the TextView's text.
     */
    private static String text(CertActivity screen, String id) {
        return ((TextView) screen.findViewById(ResUtil.getId(screen, id))).getText().toString();
    }
}
