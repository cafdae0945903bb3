/*
 * Collects request parameters in one HashMap and hands them out either as that map or as a JSON
 * RequestBody. The same-purpose method names all delegate to put, to the same map, or to
 * buildBody.
 */
package com.normeno.app.note.network;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数构建：以键值对收集参数，按接口需要输出 Map 或 JSON 请求体
 */
public class RequestHelper {

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Putting the same key twice keeps the last value; HashMap has no key order, so the JSON
         * key order is not the put order.
         */
        private final Map<String, Object> params = new HashMap<>();

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder add(String key, Object value) {
            return put(key, value);
        }

        public Builder addParam(String key, Object value) {
            return put(key, value);
        }

        /**
         * @return 参数 Map（@QueryMap、@FieldMap 使用）
         */
        public Map<String, Object> build() {
            // Returns the live map, not a copy, so later put calls on this builder also change a
            // map that was already handed out.
            return params;
        }

        public Map<String, Object> buildMap() {
            return params;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public Map<String, Object> toMap() {
            return params;
        }

        /**
         * @return JSON 请求体（@Body 使用）
         */
        public RequestBody buildBody() {
            // Serializes the map as it stands now, and Gson's defaults leave out null values.
            // Example: put("pageNum", 1).put("pageSize", 20) gives {"pageNum":1,"pageSize":20} in
            // some key order.
            return RequestBody.create(JSON, new Gson().toJson(params));
        }

        public RequestBody buildJsonBody() {
            return buildBody();
        }

        public RequestBody toRequestBody() {
            return buildBody();
        }
    }
}
