package com.normeno.app.note;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -q test -Dtest=AppStart`. Starts the stand-in server, points the app at it, launches the
 * manifest's launcher activity as Android does (Robolectric has already created the manifest's Application),
 * runs the main looper, saves a screenshot of the screen reached under target/screens/ and prints its name.
 * The user grants the permissions the app asks for at its prompt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + Stub.server().url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        AppHost.startApp();
        Activity reached = AppHost.run(3000);
        File screen = AppHost.screenshot(reached, "start");
        System.out.println("Screen reached: " + reached.getClass().getName() + " (" + screen + ")");
    }
}
