/*
 * Parses JSON text into Gson's tree and prints a tree back as indented text, for logging.
 */
package com.normeno.lib.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * @throws com.google.gson.JsonSyntaxException when the text is not JSON
     */
    public static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }

    public static String format(JsonElement element) {
        return new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(element);
    }
}
