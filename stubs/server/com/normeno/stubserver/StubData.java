/*
 * Part of the stand-in server: its state, in memory, seeded from seed.json beside this file (a doctor
 * account, a few patients, drug classes, drugs, diagnoses, pharmacies). Writes change what later reads return.
 */
package com.normeno.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class StubData {

    public static final String SEED = "stubs/server/com/normeno/stubserver/seed.json";

    public final JsonObject root;
    private int nextId = 1000;

    private StubData(JsonObject root) {
        this.root = root;
    }

    public static StubData load() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        return new StubData(JsonParser.parseString(json).getAsJsonObject());
    }

    public synchronized int newId() {
        return nextId++;
    }

    public JsonObject object(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    public JsonArray array(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    public List<JsonObject> find(String name, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(name)) {
            if (filter.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    public JsonObject first(String name, Predicate<JsonObject> filter) {
        List<JsonObject> found = find(name, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One page (1-based) of a list. */
    public static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
