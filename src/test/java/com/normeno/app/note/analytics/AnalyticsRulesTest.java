/*
 * Checks the analytics SDK's storage cap, batching, daily limit and retry by tracking numbered
 * events directly. It then advances the shadow clock or flushes, and reads the batch sizes the
 * test server recorded. Each test begins with Analytics.start. Analytics.restart keeps stored
 * events and preferences but builds a new StatSettings, so any limit set on statState is set again
 * after each restart.
 */
package com.normeno.app.note.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normeno.app.note.Stub;
import com.normeno.stubserver.AnalyticsEndpoints;
import com.normeno.stubserver.StubServer;
import com.valtaza.analysis.stat.ValtaZaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.util.Preferences;

/** The analytics rules: the local cap, batched uploads, the daily limit, retry after a failed upload. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsRulesTest {

    /**
     * Tracks count events named action_0, action_1 and so on, then drains the workers so they are
     * stored before the caller asserts.
     */
    private static void track(ValtaZaSDK sdk, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            sdk.track("action_" + i);
        }
        Analytics.drain(sdk);
    }

    /**
     * Sizes of the received batches in arrival order, for example [50, 50, 20] after two timed
     * uploads and a flush of 120 events.
     */
    private static List<Integer> batchSizes(StubServer server) {
        return AnalyticsEndpoints.batches(server).stream().map(b -> b.size()).collect(Collectors.toList());
    }

    @Test
    public void atMost500EventsAreKeptLocally() throws Exception {
        ValtaZaSDK sdk = Analytics.start(Stub.server());
        // Tracking 520 on top of what the start stored must still leave exactly 500.
        track(sdk, 520);
        assertEquals(500, Analytics.storedEvents(sdk));
    }

    @Test
    public void fiftyStoredEventsAreUploadedInBatchesOfFiftyAndFlushSendsTheRest() throws Exception {
        StubServer server = Stub.server();
        ValtaZaSDK sdk = Analytics.start(server);
        // The start itself stores some events, so only 120 minus those are tracked, giving 120 in
        // all.
        int stored = Analytics.storedEvents(sdk);
        track(sdk, 120 - stored);
        // Nothing is uploaded at tracking time; batches go out only when the delay passes or on
        // flush.
        assertTrue(batchSizes(server).isEmpty());

        // After three delays with 120 stored, the test expects exactly two batches of 50, leaving
        // 20 until the flush sends them.
        Analytics.elapse(sdk, sdk.statState.delayMillis);
        Analytics.elapse(sdk, sdk.statState.delayMillis);
        Analytics.elapse(sdk, sdk.statState.delayMillis);
        assertEquals(List.of(50, 50), batchSizes(server));
        assertEquals(20, Analytics.storedEvents(sdk));

        sdk.flush();
        Analytics.drain(sdk);
        assertEquals(List.of(50, 50, 20), batchSizes(server));
        assertEquals(0, Analytics.storedEvents(sdk));
    }

    @Test
    public void uploadsStopAtTheDailyLimitUntilTheNextDay() throws Exception {
        StubServer server = Stub.server();
        ValtaZaSDK sdk = Analytics.start(server);
        // A limit of 50 is set so that 60 tracked events exceed it: two flushes must still send
        // only one batch of 50.
        sdk.statState.dailyUploadLimit = 50;
        track(sdk, 60);
        sdk.flush();
        Analytics.drain(sdk);
        sdk.flush();
        Analytics.drain(sdk);
        assertEquals(List.of(50), batchSizes(server));

        // The day's upload count must survive a restart; the limit is set again because restart
        // replaces statState.
        sdk = Analytics.restart(server);
        sdk.statState.dailyUploadLimit = 50;
        sdk.flush();
        Analytics.drain(sdk);
        assertEquals("the count holds for the whole day", List.of(50), batchSizes(server));

        // Backdating lastUploadTime by 24 hours starts a new day, so the next flush sends the
        // rest: two batches in all and an empty store.
        Preferences.instance.put("lastUploadTime", System.currentTimeMillis() - 24 * 3600 * 1000L);
        sdk = Analytics.restart(server);
        sdk.statState.dailyUploadLimit = 50;
        sdk.flush();
        Analytics.drain(sdk);
        assertEquals(2, batchSizes(server).size());
        assertEquals(0, Analytics.storedEvents(sdk));
    }

    @Test
    public void aFailedUploadIsTriedFourTimesThenAgainAfterTheDelay() throws Exception {
        StubServer server = Stub.server();
        ValtaZaSDK sdk = Analytics.start(server);
        AnalyticsEndpoints.failing = true;
        track(sdk, 1);
        sdk.flush();
        Analytics.drain(sdk);
        // Counts every request to the events path, failed ones included; one flush is expected to
        // try four times.
        long attempts = server.requests().stream().filter(r -> r.path.equals(AnalyticsEndpoints.EVENTS_PATH)).count();
        assertEquals(4, attempts);
        // Two events stay stored: the one tracked plus one the start stored.
        assertEquals(2, Analytics.storedEvents(sdk));

        AnalyticsEndpoints.failing = false;
        // After one delay with uploads working again, the retry must send both stored events in a
        // single batch.
        Analytics.elapse(sdk, sdk.statState.delayMillis);
        assertEquals(List.of(2), batchSizes(server));
        assertEquals(0, Analytics.storedEvents(sdk));
    }
}
