/*
 * Drives the analytics SDK end to end under Robolectric against a local test server. Each test
 * starts a fresh install through Analytics.start and triggers tracking through the SDK's calls,
 * the app's own start, an activity lifecycle or the web bridge. It then waits on Analytics.drain
 * before reading what the server received or what the SDK still stores. Every test here begins
 * with Analytics.start, because the SDK singleton and the static failing flag are shared across
 * tests.
 */
package com.normeno.app.note.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.stubserver.AnalyticsEndpoints;
import com.normeno.stubserver.StubServer;
import com.valtaza.analysis.stat.ValtaZaSDK;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import app.util.Preferences;

/** The analytics SDK's jobs: screen events uploaded on flush, daily device info, sessions, the web page bridge. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

    /**
     * Returns every received event whose "at" field equals name, in the order
     * AnalyticsEndpoints.events gives them; an event without "at" makes getAsString throw a
     * NullPointerException.
     */
    private static List<JsonObject> named(StubServer server, String name) {
        return AnalyticsEndpoints.events(server).stream()
                .filter(e -> name.equals(e.get("at").getAsString())).collect(Collectors.toList());
    }

    @Test
    public void screenEventsReachTheServerInABatchOnFlushAndAreDeletedOnlyAfterSuccess() throws Exception {
        StubServer server = Stub.server();
        ValtaZaSDK sdk = Analytics.start(server);
        Context context = RuntimeEnvironment.getApplication();

        // identify sets the user id and properties that later events carry; the asserts below
        // expect cuid 1001 and the name inside the event's data.
        ZhugeSDK.getInstance().identify(context, "1001", new JSONObject().put("name", "Dr Li"));
        ZhugeSDK.getInstance().startTrack("page_PatientDetail");
        Analytics.drain(sdk);
        // The sleep puts at least 30 ms between startTrack and endTrack, which the last assert
        // reads back as attr1.
        Thread.sleep(30);
        ZhugeSDK.getInstance().endTrack("page_PatientDetail", null);
        Analytics.drain(sdk);
        // The count is taken after the page event and includes whatever the start itself stored,
        // so the asserts compare against it rather than a fixed number.
        int stored = Analytics.storedEvents(sdk);

        // With uploads failing, a flush must leave the stored count unchanged and record no batch,
        // so nothing is deleted before a successful upload.
        AnalyticsEndpoints.failing = true;
        ZhugeSDK.getInstance().flush(context);
        Analytics.drain(sdk);
        assertEquals(stored, Analytics.storedEvents(sdk));
        assertTrue(AnalyticsEndpoints.batches(server).isEmpty());

        AnalyticsEndpoints.failing = false;
        // Once uploads succeed, one flush must send every stored event in a single batch and empty
        // the store.
        ZhugeSDK.getInstance().flush(context);
        Analytics.drain(sdk);
        assertEquals(0, Analytics.storedEvents(sdk));
        assertEquals(1, AnalyticsEndpoints.batches(server).size());
        assertEquals(stored, AnalyticsEndpoints.batches(server).get(0).size());
        JsonObject page = named(server, "page_PatientDetail").get(0);
        assertEquals("1001", page.get("cuid").getAsString());
        assertEquals("Dr Li", page.getAsJsonObject("data").get("name").getAsString());
        // attr1 parsed as a number must be at least the 30 ms slept between the two track calls.
        assertTrue(Long.parseLong(page.get("attr1").getAsString()) >= 30);
    }

    @Test
    public void aLoggedInStartIdentifiesTheDoctorWithoutTheAccountSecrets() throws Exception {
        StubServer server = Stub.server();
        ValtaZaSDK sdk = Analytics.start(server);
        StartTest.logIn();
        AppHost.startApp();
        AppHost.runUntil(() -> AppHost.current() instanceof MainActivity);
        ZhugeSDK.getInstance().flush(RuntimeEnvironment.getApplication());
        Analytics.drain(sdk);
        // Every received event is checked, and each must carry a data object, or getAsJsonObject
        // throws.
        for (JsonObject event : AnalyticsEndpoints.events(server)) {
            JsonObject data = event.getAsJsonObject("data");
            assertFalse(data.toString(), data.has("token") || data.has("easeMoUserPassword"));
        }
        // The last session_start is taken because the earlier start in this test may also have
        // opened a session; its name must be the logged-in doctor's.
        List<JsonObject> sessions = named(server, "session_start");
        assertEquals("张医生", sessions.get(sessions.size() - 1).getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void deviceInfoIsUploadedAtMostOnceADay() throws Exception {
        StubServer server = Stub.server();
        Analytics.start(server);
        // The fresh start uploads device info once, with the SDK's deviceId sent as "did".
        assertEquals(1, AnalyticsEndpoints.devices(server).size());
        assertEquals(ValtaZaSDK.getInstance().statState.deviceId, AnalyticsEndpoints.devices(server).get(0).get("did").getAsString());

        // A restart on the same install within the day must not upload device info again.
        Analytics.restart(server);
        assertEquals(1, AnalyticsEndpoints.devices(server).size());

        // Backdating lastUploadDeviceInfoTime by exactly 24 hours makes the next restart count as
        // a new day, so a second upload is expected.
        Preferences.instance.put("lastUploadDeviceInfoTime", System.currentTimeMillis() - 24 * 3600 * 1000L);
        Analytics.restart(server);
        assertEquals(2, AnalyticsEndpoints.devices(server).size());
    }

    @Test
    public void aSessionRestartsWhenTheAppReturnsAfterTheTimeout() throws Exception {
        ValtaZaSDK sdk = Analytics.start(Stub.server());
        // A 500 ms timeout can be crossed with a short sleep: the 100 ms pause below keeps the
        // session, the 700 ms pause starts a new one.
        sdk.statState.sessionTimeout = 500;
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Analytics.drain(sdk);
        long session = sdk.statState.sessionId;

        screen.pause().stop();
        Thread.sleep(100);
        screen.restart().resume();
        Analytics.drain(sdk);
        assertEquals(session, sdk.statState.sessionId);

        screen.pause().stop();
        Thread.sleep(700);
        screen.restart().resume();
        Analytics.drain(sdk);
        assertNotEquals(session, sdk.statState.sessionId);
        // A new session is also expected to reset sessionCount to 0.
        assertEquals(0, sdk.statState.sessionCount);
    }

    @Test
    public void aWebPageTracksAnEventThroughTheJsBridge() throws Exception {
        StubServer server = Stub.server();
        ValtaZaSDK sdk = Analytics.start(server);

        // The bridge takes the event name and its properties as a JSON string, as a web page
        // passes them; the page property must show up in the uploaded event's data.
        new ValtaZaSDK.JsBridge().trackProperty("h5_score_share", "{\"page\":\"score\"}");
        sdk.flush();
        Analytics.drain(sdk);

        JsonObject event = named(server, "h5_score_share").get(0);
        assertEquals("score", event.getAsJsonObject("data").get("page").getAsString());
    }
}
