/*
 * Wraps one shared Gson for conversions between objects and JSON.
 */
package cn.org.bjca.sdk.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class JsonUtils {

    /**
     * Gson instances are thread-safe, so a single one serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String getJsonFromObject(Object object) {
        return GSON.toJson(object);
    }

    /**
     * JSON转对象，内容为空或无法解析时返回null
     */
    public static <T> T toBean(String json, Class<T> type) {
        try {
            // Only JsonSyntaxException is caught. Other Gson runtime exceptions reach the caller.
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logs.e("toBean", e);
            return null;
        }
    }
}
