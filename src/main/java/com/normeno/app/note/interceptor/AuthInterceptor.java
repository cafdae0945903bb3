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
    private String token;
    private boolean canary;
    private String canaryVersion;
    private String userId;

    @Override
    public Response intercept(Chain chain) throws IOException {
        UserInfoBean userInfoBean = AppPreferences.getInstance().getUserInfo();
        if (userInfoBean != null) {
            token = userInfoBean.getToken();
            canary = userInfoBean.isUserIsCanary();
            canaryVersion = userInfoBean.getCanaryVersion();
            userId = userInfoBean.getId();
        }
        Request original = chain.request();

        // Request customization: add request headers
        HttpUrl.Builder httpUrl = original.a().v()
                .a(original.a().c())
                .f(original.a().i());
        Request.Builder requestBuilder = original.f()
                .b("Accept-Encoding", "")
                .b("token", token)
                .b("userType", "DOCTOR")
                .a(original.b(), original.d())
                .a(httpUrl.c());
        if (canary && !TextUtils.isEmpty(canaryVersion)) {
            requestBuilder.b("appver", canaryVersion);
        }
        if (!TextUtils.isEmpty(userId)) {
            requestBuilder.b("userId", userId);
        }
        requestBuilder.b("appType", "4");
        requestBuilder.b("appVersion", "2.0.0");
        requestBuilder.b("appName", "ykq-yybj");
        Request request = requestBuilder.d();

        Response response = chain.proceed(request);

        return response;
    }
}
