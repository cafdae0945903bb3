/*
 * Uploads statistics data with an HTTP POST through HttpURLConnection, either as a JSON body or as
 * a URL-encoded form. send builds the payload once, then tries up to retries + 1 times, pausing
 * longer before each retry. The result pairs a success flag with either the response text or the
 * last error. All callers share one instance, and the class has no instance fields.
 */
package app.util;

import android.text.TextUtils;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 统计数据的上传：POST 到给定地址，失败时重试。
 */
public class HttpSender {
    private static final String TAG = "app.util.HttpSender";
    private static final HttpSender INSTANCE = new HttpSender();
    private static final int TIMEOUT_MILLIS = 15000;
    private static final long RETRY_PAUSE_MILLIS = 500;

    public static HttpSender getInstance() {
        return INSTANCE;
    }

    /**
     * body 不为 null 时以 JSON 发送 body，否则以表单发送 params；首次失败后最多再试 retries 次。
     *
     * @return (是否成功, 应答内容或出错原因)
     */
    public Pair<Boolean, String> send(String url, Map<String, String> params, String body, int retries) {
        // A null or empty url fails at once without any network attempt.
        if (TextUtils.isEmpty(url)) {
            Logger.warn(TAG, "未配置上传地址");
            return Pair.create(false, "no url");
        }
        byte[] payload;
        String contentType;
        // body takes precedence: params are ignored whenever body is non-null, even if body is
        // empty.
        if (body != null) {
            payload = body.getBytes(StandardCharsets.UTF_8);
            contentType = "application/json;charset=UTF-8";
        } else {
            payload = formEncode(params).getBytes(StandardCharsets.UTF_8);
            contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        }
        String error = null;
        // With retries 2 there are at most three attempts; with retries below 0 the loop never
        // runs and the error returned is null.
        for (int attempt = 0; attempt <= retries; attempt++) {
            if (attempt > 0) {
                try {
                    // The pause grows with each attempt: 500 ms before the second attempt, 1000 ms
                    // before the third.
                    Thread.sleep(RETRY_PAUSE_MILLIS * attempt);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // An interrupt ends the retries and sets the interrupt flag again for the
                    // caller; the result then carries the previous attempt's error.
                    break;
                }
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    // Fixed-length streaming sends the payload size as Content-Length, so the
                    // connection doesn't have to buffer the whole body first.
                    connection.setFixedLengthStreamingMode(payload.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(payload);
                    out.close();
                    int code = connection.getResponseCode();
                    // Only 2xx codes count as success; any other code is recorded as "HTTP code"
                    // and leads to another attempt.
                    if (code >= 200 && code < 300) {
                        return Pair.create(true, read(connection.getInputStream()));
                    }
                    error = "HTTP " + code;
                } finally {
                    // On success the response text is read before this runs, because the return
                    // value is computed first.
                    connection.disconnect();
                }
            } catch (IOException e) {
                // Connection, write and read failures are all caught here, so one failed attempt
                // doesn't end the loop.
                error = String.valueOf(e);
            }
            Logger.warn(TAG, "上传失败（第" + (attempt + 1) + "次）：" + error);
        }
        return Pair.create(false, error);
    }

    private static String formEncode(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            // Entries follow the map's iteration order, and a null value is sent empty: {a=1,
            // b=null} becomes "a=1&b=".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                try {
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    // The Java platform is required to support UTF-8, so this is not expected to
                    // happen.
                    throw new IllegalStateException(e);
                }
            }
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
