/*
 * Runs one HTTP request off the main thread and passes the outcome to an IHttpResult on the main
 * thread. doInBackground form-encodes params and sends them in the URL for GET or in the body for
 * POST, adding the shared headers. It returns an HttpResult instead of throwing, and onPostExecute
 * sends 2xx statuses to onSuccess and all others to onFailure.
 */
package cn.org.bjca.sdk.core.utils.network;

import android.os.AsyncTask;

import cn.org.bjca.sdk.core.utils.network.entity.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 后台线程里请求签名服务：type为0时GET（参数在地址上），其余POST表单；请求带NetHeaderManager的公共头
 */
public class HttpAsyncTask extends AsyncTask<Void, Void, HttpResult> {

    private final int type;

    private final String url;

    private final Map<?, ?> params;

    private final IHttpResult result;

    public HttpAsyncTask(int type, String url, Map<?, ?> params, IHttpResult result) {
        this.type = type;
        this.url = url;
        this.params = params;
        this.result = result;
    }

    @Override
    protected HttpResult doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            String query = encode(params);
            boolean get = type == 0;
            // The query is appended only when non-empty. A GET with no params, or with only null
            // values, uses url unchanged.
            connection = (HttpURLConnection) new URL(get && !query.isEmpty() ? url + "?" + query : url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Headers are set before any body is written, because request properties cannot change
            // once the connection is open.
            for (Map.Entry<String, String> header : NetHeaderManager.getStance().getNetHeaderMap().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // GET needs no setRequestMethod call because it is HttpURLConnection's default method.
            if (!get) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            // For statuses of 400 and up the body sits in the error stream. getErrorStream may
            // return null, and then content is empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResult(status, in == null ? "" : read(in));
        } catch (IOException | RuntimeException e) {
            return new HttpResult(-1, e.getMessage());
        } finally {
            // Runs on every path, after the body has been fully read.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        if (httpResult.getStatus() >= 200 && httpResult.getStatus() < 300) {
            result.onSuccess(httpResult);
        } else {
            result.onFailure(httpResult);
        }
    }

    private static String encode(Map<?, ?> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<?, ?> e : params.entrySet()) {
                // Null values are dropped entirely, so {a="x y", b=null} gives "a=x+y". Pair order
                // follows the map's iteration order.
                if (e.getValue() == null) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1; with a 4096-byte buffer it does not return 0.
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
