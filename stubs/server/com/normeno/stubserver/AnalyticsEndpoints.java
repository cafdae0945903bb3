/*
 * Part of the stand-in server: the analytics SDK's uploads (a batch of events as a form field, the device
 * info as a JSON body). What arrives is kept in the server's data, so tests can read it; a test can make
 * the uploads fail (HTTP 500) to see that the SDK keeps its events and tries again.
 */
package com.normeno.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnalyticsEndpoints {

    public static final String EVENTS_PATH = "/stat/events";
    public static final String DEVICE_PATH = "/stat/device";

    /** While true, both paths answer HTTP 500 and keep nothing. */
    public static volatile boolean failing = false;

    static void register(StubServer server) {
        server.handle(EVENTS_PATH, request -> {
            refuseIfFailing();
            String events = request.str("event");
            JsonElement parsed = events == null ? null : JsonParser.parseString(events);
            if (parsed == null || !parsed.isJsonArray() || !"and_event_srv.upload".equals(request.str("method"))) {
                throw new IllegalArgumentException("not an event batch");
            }
            JsonObject batch = new JsonObject();
            batch.addProperty("upt", request.str("upt"));
            batch.add("events", parsed);
            synchronized (server.data) {
                server.data.array("statBatches").add(batch);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("received", parsed.getAsJsonArray().size());
            return answer;
        });
        server.handle(DEVICE_PATH, request -> {
            refuseIfFailing();
            if (request.str("did") == null) {
                throw new IllegalArgumentException("no device id");
            }
            synchronized (server.data) {
                server.data.array("statDevices").add(request.params.deepCopy());
            }
            return "ok";
        });
    }

    private static void refuseIfFailing() throws IOException {
        if (failing) {
            throw new IOException("analytics upload refused");
        }
    }

    /** The batches received so far, oldest first; each an array of events. */
    public static List<JsonArray> batches(StubServer server) {
        List<JsonArray> batches = new ArrayList<>();
        synchronized (server.data) {
            for (JsonElement batch : server.data.array("statBatches")) {
                batches.add(batch.getAsJsonObject().getAsJsonArray("events").deepCopy());
            }
        }
        return batches;
    }

    /** Every event received so far, oldest first. */
    public static List<JsonObject> events(StubServer server) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonArray batch : batches(server)) {
            batch.forEach(e -> events.add(e.getAsJsonObject()));
        }
        return events;
    }

    /** The device infos received so far. */
    public static List<JsonObject> devices(StubServer server) {
        List<JsonObject> devices = new ArrayList<>();
        synchronized (server.data) {
            server.data.array("statDevices").forEach(e -> devices.add(e.getAsJsonObject().deepCopy()));
        }
        return devices;
    }
}
