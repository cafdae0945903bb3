/*
 * Adds identifying headers to each outgoing OkHttp request before passing it on. The token, canary
 * version and user id come from the user info stored in AppPreferences, which is read again on
 * every request, and fixed app type, version and name headers are added too. When no user info is
 * stored, the token header is sent as an empty string and the appver and userId headers are left
 * out.
 */
package com.normeno.app.note.interceptor;

import android.text.TextUtils;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.utils.AppPreferences;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 统一请求header
 */

public class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        UserInfoBean userInfoBean = AppPreferences.getInstance().getUserInfo();
        String token = null;
        boolean canary = false;
        String canaryVersion = null;
        String userId = null;
        if (userInfoBean != null) {
            token = userInfoBean.getToken();
            canary = userInfoBean.isUserIsCanary();
            canaryVersion = userInfoBean.getCanaryVersion();
            userId = userInfoBean.getId();
        }
        Request original = chain.request();

        // Request customization: add request headers
        HttpUrl.Builder httpUrl = original.url().newBuilder()
                .scheme(original.url().scheme())
                .host(original.url().host());
        // header() replaces any value the caller already set under the same name. Because
        // Accept-Encoding is now present, OkHttp does not add its own gzip header and does not
        // unzip the reply.
        Request.Builder requestBuilder = original.newBuilder()
                .header("Accept-Encoding", "")
                .header("token", token != null ? token : "")
                .header("userType", "DOCTOR")
                .method(original.method(), original.body())
                .url(httpUrl.build());
        if (canary && !TextUtils.isEmpty(canaryVersion)) {
            requestBuilder.header("appver", canaryVersion);
        }
        if (!TextUtils.isEmpty(userId)) {
            requestBuilder.header("userId", userId);
        }
        requestBuilder.header("appType", "4");
        requestBuilder.header("appVersion", "2.0.0");
        requestBuilder.header("appName", "ykq-yybj");
        Request request = requestBuilder.build();

        Response response = chain.proceed(request);

        return response;
    }
}
