package cn.org.bjca.sdk.core.kit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.permission.PermissionChecker;
import cn.org.bjca.sdk.core.values.EnvCheck;
import cn.org.bjca.sdk.core.values.EnvType;
import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.utils.DialogUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.app.note.Stub;
import com.normeno.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Test helper: an Activity calling the signing SDK against the stand-in server. It plays the user at the
 * Signet core's screen (types the PIN on its shuffled keypad) and runs the main looper until the SDK answers.
 */
final class SignHost {

    static final String HOS = "11";
    static final String PHONE = "13800000001";
    static final String PIN = "135790";

    private static long lastQr;

    final StubServer server;
    final Activity activity;
    final SDKManager sdk = new SDKManager();

    SignHost() throws Exception {
        server = Stub.server();
        EnvCheck.publicUrl = server.url();
        // The SDK keeps the first Application it sees; each Robolectric test has a new one.
        Field context = LocalDataManager.class.getDeclaredField("mContextRef");
        context.setAccessible(true);
        context.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionChecker.permissions);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setServerUrl(EnvType.PUBLIC);
    }

    /** Runs an SDK call to its callback; the pins are typed, in turn, whenever the keypad asks for one. */
    JsonObject run(Consumer<YWXListener> call, String... pins) throws InterruptedException {
        String[] answer = new String[1];
        call.accept(result -> answer[0] = result);
        until(() -> answer[0] != null, pins);
        return JsonParser.parseString(answer[0]).getAsJsonObject();
    }

    /** Runs the main looper until done holds, typing the pins as run does. */
    void until(BooleanSupplier done, String... pins) throws InterruptedException {
        Deque<String> toType = new ArrayDeque<>(Arrays.asList(pins));
        PopupWindow typedInto = null;
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the SDK");
            }
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(SignetCoreApiActivity.class.getName())) {
                Robolectric.buildActivity(SignetCoreApiActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            }
            PopupWindow keypad = DialogUtil.keyBoardWindow;
            if (keypad != null && keypad.isShowing() && keypad != typedInto) {
                if (toType.isEmpty()) {
                    throw new AssertionError("the keypad asked for a PIN");
                }
                type(toType.poll());
                typedInto = keypad;
            }
            idle();
        }
        if (!toType.isEmpty()) {
            throw new AssertionError("the keypad never asked for a PIN");
        }
    }

    JsonObject downloadCert() throws InterruptedException {
        return run(l -> sdk.certDown(activity, HOS, PHONE, l), PIN);
    }

    /** A QR call waits out the SDK's two-second guard against repeated scans. */
    JsonObject qr(String code, String... pins) throws InterruptedException {
        Thread.sleep(Math.max(0, lastQr + 2100 - System.currentTimeMillis()));
        lastQr = System.currentTimeMillis();
        return run(l -> sdk.qrDispose(activity, HOS, code, l), pins);
    }

    /** The server's record of the (only) signing user. */
    JsonObject user() {
        return server.data.object("signUsers").entrySet().iterator().next().getValue().getAsJsonObject();
    }

    static String status(JsonObject result) {
        return result.get("status").getAsString();
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
    }

    private static void type(String pin) {
        View pad = DialogUtil.keyBoardWindow.getContentView();
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < 10; i++) {
                Button key = pad.findViewById(536875008 + i);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }
}
