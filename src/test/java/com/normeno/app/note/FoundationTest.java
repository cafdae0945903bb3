/*
 * Exercises the app's network and messaging groundwork in isolation: ResponseTransformer turning a
 * response envelope into its result or a BaseException, RxBus delivering posts by code and by
 * parameter type, RequestHelper building parameter maps and JSON bodies, the session headers
 * ApiClient adds from the stored user, and AppPreferences keeping the login until logout. Only the
 * header test talks to the stub server; the others work on values built in the test.
 */
package com.normeno.app.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.data.protocol.BaseResponseBean;
import com.normeno.lib.rx.BaseException;
import com.normeno.lib.rx.ResponseTransformer;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.RequestBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * The anonymous TypeToken subclass keeps the generic type, so Gson parses result as a String
     * inside BaseResponseBean rather than losing it to erasure.
     */
    private static BaseResponseBean<String> envelope(String json) {
        return new Gson().fromJson(json, new TypeToken<BaseResponseBean<String>>() {}.getType());
    }

    /**
     * The result may arrive through the main looper, so Stub.await idles it every 10 ms until one
     * value or one error has come, failing after 10 seconds.
     */
    private static TestObserver<String> transform(String json) throws Exception {
        TestObserver<String> observer = Observable.just(envelope(json)).compose(new ResponseTransformer<String>()).test();
        Stub.await(() -> observer.valueCount() + observer.errorCount() > 0);
        return observer;
    }

    @Test
    public void responseTransformerUnwrapsOrFails() throws Exception {
        // Code 200 with a result unwraps to that result alone.
        transform("{\"code\":200,\"msg\":\"ok\",\"result\":\"r\"}").assertValue("r");
        // A non-200 code fails with a BaseException that keeps both the code, 400, and the
        // server's msg as its message.
        TestObserver<String> failed = transform("{\"code\":400,\"msg\":\"验证码错误\",\"result\":null}");
        failed.assertError(e -> e instanceof BaseException && ((BaseException) e).getCode() == 400
                && "验证码错误".equals(e.getMessage()));
        // Code 200 is not enough: a null result still fails, with CODE_RESULT_NULL as the code.
        transform("{\"code\":200,\"msg\":\"ok\",\"result\":null}")
                .assertError(e -> e instanceof BaseException && ((BaseException) e).getCode() == ErrorConsumer.CODE_RESULT_NULL);
    }

    /**
     * Records each delivery as a string, in arrival order, so one list comparison checks both
     * which subscribers ran and in what order.
     */
    public static class Listener {
        final List<Object> got = new ArrayList<>();

        /**
         * Receives only posts made with code 10014 and a Bundle; the entry keeps msg_type so the
         * payload is checked too.
         */
        @Subscribe(code = 10014)
        public void onCoded(Bundle bundle) {
            got.add("10014:" + bundle.getInt("msg_type"));
        }

        /**
         * A subscriber with no parameter, reached by a bare postCode.
         */
        @Subscribe(code = 10007)
        public void onBare() {
            got.add("10007");
        }

        /**
         * No code given, so it is matched by its String parameter type.
         */
        @Subscribe
        public void onTyped(String text) {
            got.add("typed:" + text);
        }
    }

    @Test
    public void rxBusDeliversByCodeAndByType() {
        Listener listener = new Listener();
        RxBus.getInstance().register(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("msg_type", 2);
        RxBus.getInstance().postWithCode(10014, bundle);
        // No subscriber has code 10015, so this post adds nothing to the list.
        RxBus.getInstance().postWithCode(10015, bundle);
        RxBus.getInstance().postCode(10007);
        RxBus.getInstance().post("hello");
        RxBus.getInstance().unregister(listener);
        // Posted after unregister, so it must not add a second 10007.
        RxBus.getInstance().postCode(10007);
        assertEquals(List.of("10014:2", "10007", "typed:hello"), listener.got);
    }

    @Test
    public void requestHelperBuildsMapsAndJsonBodies() throws Exception {
        // put and addParam both land in the same map, and values keep their own types: pageNum
        // stays the Integer 2.
        Map<String, Object> map = RequestHelper.newBuilder().put("pageNum", 2).addParam("keyword", "阿司匹林").build();
        assertEquals(2, map.get("pageNum"));
        assertEquals("阿司匹林", map.get("keyword"));

        // buildBody serialises the same kind of map to JSON; the int array becomes a JSON array of
        // two elements.
        RequestBody body = RequestHelper.newBuilder().put("userId", "7").add("ids", new int[]{1, 2}).buildBody();
        assertEquals("application", body.contentType().type());
        assertEquals("json", body.contentType().subtype());
        // The body is written to an okio Buffer so its text can be parsed back and checked field
        // by field.
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        JsonObject json = JsonParser.parseString(buffer.readUtf8()).getAsJsonObject();
        assertEquals("7", json.get("userId").getAsString());
        assertEquals(2, json.getAsJsonArray("ids").size());
    }

    @Test
    public void authInterceptorSendsTheSessionHeaders() throws Exception {
        // Starts or resets the stub server and points ApiUrl at it, so the login call below
        // reaches it.
        StubServer server = Stub.server();
        UserInfoBean user = new UserInfoBean();
        user.setId("1001");
        user.setToken("tok-1");
        // The stored user is what supplies the token and userId headers.
        AppPreferences.getInstance().setUserInfo(user);

        // blockingFirst waits on this thread for the reply, so the request is recorded before it
        // is looked up.
        ApiClient.createService(ApiService.class).login(RequestHelper.newBuilder().put("mobile", "13800000001").build())
                .blockingFirst();

        StubServer.Request request = server.lastRequest("/doctorapp/usermanager/userRegistryAndLogin");
        assertEquals("tok-1", request.header("token"));
        assertEquals("1001", request.header("userId"));
        // userType and appType are fixed values sent with every request, unlike token and userId,
        // which come from the stored user.
        assertEquals("DOCTOR", request.header("userType"));
        assertEquals("4", request.header("appType"));
        assertEquals("13800000001", request.str("mobile"));
    }

    @Test
    public void appPreferencesKeepsTheLoginUntilLogout() {
        AppPreferences preferences = AppPreferences.getInstance();
        UserInfoBean user = new UserInfoBean();
        user.setId("1001");
        user.setToken("tok-2");
        preferences.setUserInfo(user);
        assertTrue(preferences.isLoggedIn());
        assertTrue(preferences.getUserInfoJson().contains("tok-2"));

        // An alias is set first so that its clearing by logout can be seen below.
        JPushInterface.setAlias(MyApplication.getContext(), 888, "1001");
        preferences.logout();
        assertFalse(preferences.isLoggedIn());
        assertFalse(preferences.getUserInfoJson().contains("tok-2"));
        assertNull(JPushInterface.getAlias());
    }
}
