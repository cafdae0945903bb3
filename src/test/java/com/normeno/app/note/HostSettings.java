package com.normeno.app.note;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part before the app starts: Robolectric calls this (META-INF/services) before it creates the
 * manifest's Application, for the start and every test. The crash reporter the app's start initialises
 * (Bugly) uploads through its own setting to the stand-in server, never to its own hosts.
 */
public class HostSettings implements TestEnvironmentLifecyclePlugin {

    public static final String CRASH_PATH = "/rqd/async";

    @Override
    public void onSetupApplicationState() {
        try {
            CrashReport.setServerUrl(Stub.running().url() + CRASH_PATH.substring(1));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
