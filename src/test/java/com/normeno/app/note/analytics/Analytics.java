package com.normeno.app.note.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;

import com.normeno.stubserver.AnalyticsEndpoints;
import com.normeno.stubserver.StubServer;
import com.valtaza.analysis.stat.ValtaZaSDK;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analysis.stat.Core;
import analysis.stat.StatSettings;
import app.util.AppUtils;
import app.util.DbAdapter;
import app.util.Preferences;

/** Test helper: the analytics SDK started as the app's start does it, its upload settings pointed at the stand-in server. */
final class Analytics {

    /** A fresh install: the SDK's stored events and settings wiped, then started. */
    static ValtaZaSDK start(StubServer server) throws InterruptedException {
        AnalyticsEndpoints.failing = false;
        stopProcess();
        RuntimeEnvironment.getApplication().deleteDatabase(DbAdapter.DB_NAME);
        if (Preferences.instance.sharedPrefs != null) {
            Preferences.instance.sharedPrefs.edit().clear().commit();
        }
        return restart(server);
    }

    /**
     * A new process of the app on the same install (stored events and settings kept): the manifest's upload
     * URLs pointed at the server, a new SDK instance's state, then the app's start (MyApplication.onCreate).
     */
    static ValtaZaSDK restart(StubServer server) throws InterruptedException {
        stopProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(AppUtils.META_UPLOAD_URL, server.url() + AnalyticsEndpoints.EVENTS_PATH.substring(1));
        info.metaData.putString(AppUtils.META_DEVICE_URL, server.url() + AnalyticsEndpoints.DEVICE_PATH.substring(1));
        ValtaZaSDK sdk = ValtaZaSDK.getInstance();
        sdk.statState = new StatSettings();
        sdk.eventSender = new Core(sdk.statState);
        sdk.initialized = false;
        app.onCreate();
        assertTrue("the app's start initialises the SDK", sdk.initialized);
        drain(sdk);
        return sdk;
    }

    /** The running SDK's workers finish what they hold and stop, as at the end of a process. */
    private static void stopProcess() throws InterruptedException {
        Core core = ValtaZaSDK.getInstance().eventSender;
        for (Handler handler : new Handler[]{core.worker, core.httpWorker}) {
            handler.getLooper().quitSafely();
            handler.getLooper().getThread().join(20000);
        }
    }

    /** Waits until both workers have handled what is due now (an upload and its result included). */
    static void drain(ValtaZaSDK sdk) throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            idle(sdk.eventSender.worker);
            idle(sdk.eventSender.httpWorker);
        }
        idle(sdk.eventSender.worker);
    }

    private static void idle(Handler handler) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        handler.post(done::countDown);
        assertTrue("worker stuck", done.await(20, TimeUnit.SECONDS));
    }

    /** Lets the SDK's delayed work (scheduled uploads, retries) come due, then waits for it. */
    static void elapse(ValtaZaSDK sdk, long millis) throws InterruptedException {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        drain(sdk);
    }

    static int storedEvents(ValtaZaSDK sdk) {
        return sdk.eventSender.eventStore.getEventCount();
    }
}
