package com.normeno.app.note;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.org.bjca.sdk.core.values.EnvCheck;

import com.normeno.app.note.api.ApiUrl;
import com.normeno.stubserver.StubServer;

import java.util.function.BooleanSupplier;

/** Test helper: one stand-in server per test run, the app pointed at it through its settings (ApiUrl, the signing SDK's URL). */
public final class Stub {

    private static StubServer server;

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer().start();
        } else {
            server.reset();
        }
        ApiUrl.httpBaseUrl = server.url();
        ApiUrl.httpsBaseUrl = server.url();
        EnvCheck.publicUrl = server.url();
        return server;
    }

    /** The server as it runs, started if need be (HostSettings points the crash reporter at it before the app starts). */
    static synchronized StubServer running() throws Exception {
        if (server == null) {
            server = new StubServer().start();
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
