/*
 * Logs each outgoing OkHttp request and its response under the NET_LOG tag, then returns the
 * response as received. Before the call, intercept logs the URL, connection and headers. For POST
 * it also logs form fields as encoded name=value pairs, or the raw body decoded with its declared
 * charset. After chain.proceed it peeks at the response body and hands that text to logResponse,
 * which re-formats text shaped like a JSON object or array.
 */
package com.normeno.lib.data.net.interceptor;

import com.normeno.lib.util.JsonUtils;
import com.normeno.lib.util.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 说明：打印网络请求信息的拦截器
 */

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.nanoTime();


        // Only POST requests get their body logged; every other method logs just the URL,
        // connection and headers.
        if ("POST".equals(request.method())) {
            StringBuilder sb = new StringBuilder();
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    // Names and values stay URL-encoded as sent, and each pair ends with a comma.
                    sb.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i) + ",");
                }
                // Removes the trailing comma, so fields a=1 and b=2 log as "a=1,b=2"; an empty
                // form leaves the builder empty and nothing is cut.
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }
                Logger.log("NET_LOG", String.format("发送请求 %s on %s %n%s %nRequestParams:{%s}", request.url(), chain.connection(), request.headers(), sb.toString()));
            } else {
                RequestBody requestBody = request.body();
                Charset UTF8 = Charset.forName("UTF-8");
                if (requestBody != null) {
                    Buffer buffer = new Buffer();
                    // The body is written into an in-memory buffer only to produce log text; a
                    // POST with a null body logs nothing before the call.
                    requestBody.writeTo(buffer);
                    MediaType contentType = requestBody.contentType();
                    // The content type's charset wins; UTF-8 is used when there is no content type
                    // or it names no charset.
                    Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
                    String postBodyString = buffer.readString(charset);
                    Logger.log("NET_LOG", String.format("发送请求 %s on %s %n%s %nRequestParams:{%n%s%n}", request.url(), chain.connection(), request.headers(), postBodyString));
                }
            }
        } else {
            Logger.log("NET_LOG", String.format("发送请求 %s on %s%n%s", request.url(), chain.connection(), request.headers()));
        }

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();

        // peekBody reads at most 1024 * 1024 bytes into a separate copy, so the caller can still
        // read the body; longer bodies are logged cut short.
        String result = response.peekBody(1024 * 1024).string();

        logResponse(result);

        return response;
    }


    public void logResponse(String json) {
        String log = json;
        // Only text whose first and last characters are matching braces or brackets goes through
        // JsonUtils; anything else, including an empty string, is logged as is.
        if ((json.startsWith("{") && json.endsWith("}")) || (json.startsWith("[") && json.endsWith("]"))) {
            log = JsonUtils.format(JsonUtils.parse(json));
        }
        log += "\n";
        Logger.log("NET_LOG", log);
    }

}
