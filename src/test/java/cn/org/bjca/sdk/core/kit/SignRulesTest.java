/*
 * Checks the signing SDK's rules through SignHost, which each test builds afresh: input errors on
 * certificate download, the need for a certificate and for permissions before signing, the limit
 * on items per batch, how long a PIN may be kept and when keeping ends, and the refusal of bad or
 * altered QR codes. Each call goes through host.run with its listener l, and status reads the code
 * from what comes back, so every assertion compares a result code string.
 */
package cn.org.bjca.sdk.core.kit;

import static cn.org.bjca.sdk.core.kit.SignHost.HOS;
import static cn.org.bjca.sdk.core.kit.SignHost.PIN;
import static cn.org.bjca.sdk.core.kit.SignHost.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.permission.PermissionActivity;
import cn.org.bjca.sdk.core.permission.PermissionChecker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.stubserver.SignEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The signing SDK's rules: its error codes, the batch limit and the keeping of the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SignRulesTest {

    private SignHost host;
    private SDKManager sdk;

    /**
     * A new SignHost per test keeps one test's certificate or kept PIN from reaching the next, and
     * sdk is that host's own SDKManager.
     */
    @Before
    public void setUp() throws Exception {
        host = new SignHost();
        sdk = host.sdk;
    }

    @Test
    public void emptyParamsGive1003AndABadPhone1009() throws Exception {
        // An empty phone gives 1003 and a five-digit one 1009, while a well-formed eleven-digit
        // number passes both checks and reaches 4001 instead.
        assertEquals("1003", status(host.run(l -> sdk.certDown(host.activity, HOS, "", l))));
        assertEquals("1009", status(host.run(l -> sdk.certDown(host.activity, HOS, "12345", l))));
        assertEquals("4001", status(host.run(l -> sdk.certDown(host.activity, HOS, "13900000009", l))));
    }

    @Test
    public void signingNeedsTheCertificateAndThePermissions() throws Exception {
        List<String> one = Collections.singletonList("rx-1");
        // No certificate has been downloaded in this test, so both sign and certUpdate stop at
        // 1001.
        assertEquals("1001", status(host.run(l -> sdk.sign(host.activity, HOS, one, l))));
        assertEquals("1001", status(host.run(l -> sdk.certUpdate(host.activity, HOS, l))));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionChecker.permissions);
        // With the permissions denied, sign answers 1004 rather than 1001 although there is still
        // no certificate, so the permission check comes first; the refusal also starts
        // PermissionActivity.
        assertEquals("1004", status(host.run(l -> sdk.sign(host.activity, HOS, one, l))));
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreThan100ItemsGive1006() throws Exception {
        List<String> many = new ArrayList<>();
        // i runs from 0 to 100 inclusive, so the list holds 101 items, one past the limit of 100,
        // for both single and team signing.
        for (int i = 0; i <= 100; i++) {
            many.add("rx-" + i);
        }
        assertEquals("1006", status(host.run(l -> sdk.sign(host.activity, HOS, many, l))));
        assertEquals("1006", status(host.run(l -> sdk.signForTeam(host.activity, HOS, many, l))));
    }

    @Test
    public void pinIsKept1To60DaysAndExpires() throws Exception {
        host.downloadCert();
        // Days outside 1 to 60 are refused with 1008 at both ends, 0 and 61.
        assertEquals("1008", status(host.run(l -> sdk.keepPin(host.activity, HOS, 0, l))));
        assertEquals("1008", status(host.run(l -> sdk.keepPin(host.activity, HOS, 61, l))));
        // The string after the call is the PIN typed; a wrong one gives 0x81200003 and nothing is
        // kept, so the exemption stays off.
        assertEquals("0x81200003", status(host.run(l -> sdk.keepPin(host.activity, HOS, 1, l), "000000")));
        assertFalse(sdk.isPinExempt(host.activity));
        assertEquals("0", status(host.run(l -> sdk.keepPin(host.activity, HOS, 1, l), PIN)));
        assertTrue(sdk.isPinExempt(host.activity));
        JsonObject kept = JsonParser.parseString(LocalDataManager.getString("savePinSafe")).getAsJsonObject();
        // Moving saveTime back two days (2 × 24 × 60 × 60 × 1000 = 172,800,000 ms) puts it past
        // the one day asked for, so the exemption lapses with no call to the SDK.
        kept.addProperty("saveTime", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        LocalDataManager.save("savePinSafe", kept.toString());
        assertFalse(sdk.isPinExempt(host.activity));
        // a seventh key tapped before the six digits go out is not added to the PIN
        assertEquals("0", status(host.run(l -> sdk.keepPin(host.activity, HOS, 1, l), PIN + "2")));
    }

    @Test
    public void malformedOrForgedQrCodesGive2002() throws Exception {
        host.downloadCert();
        assertEquals("2002", status(host.qr("not a qr code")));
        // A code the stub server issues for rx-1 is taken apart and its oriData content changed to
        // rx-2, so it no longer matches what was issued.
        JsonObject forged = JsonParser.parseString(SignEndpoints.issueQr(host.server, "c", "rx-1")).getAsJsonObject();
        forged.getAsJsonObject("oriData").addProperty("content", "rx-2");
        assertEquals("2002", status(host.qr(forged.toString())));
        // The refusal must also leave the server with no signed data for rx-2.
        assertFalse(host.server.data.object("signedData").has("rx-2"));
    }
}
