/*
 * Part of the stand-in server: chat history, diagnosis status and messages. The "chat" seed object
 * holds the consultation orders, the one store that the home lists, the chat, the patient's records and
 * prescriptions read (status "waiting" until the doctor accepts, ignores or lets it expire at home, then
 * 50 in progress, 70 ended; an order in progress runs for MINUTES from when the server first shows it
 * or re-opens it; a taken order carries its medical record), the chat service's history records
 * (msgBodies and msgExt as the chat export's JSON text; a file's url is a path on this server), the
 * files they name (base64), and the message reports the app sends (reminders).
 */
package com.normeno.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

public class ChatEndpoints {

    static final int IN_PROGRESS = 50;
    static final int ENDED = 70;
    static final int MINUTES = 30;

    static void register(StubServer server) {
        server.handle("/doctor/chat/history", request -> {
            AccountEndpoints.doctor(server, request);
            String from = request.str("msgFrom");
            String to = request.str("msgTo");
            if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
                throw new StubServer.Failure(400, "会话不存在");
            }
            long endTime = Long.parseLong(request.str("endTime") == null ? String.valueOf(Long.MAX_VALUE) : request.str("endTime"));
            int pageNum = request.integer("pageNum", 1);
            int pageSize = request.integer("pageSize", 20);
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement e : server.data.object("chat").getAsJsonArray("history")) {
                JsonObject r = e.getAsJsonObject();
                if (between(r, from, to) && r.get("msgTimestamp").getAsLong() < endTime) {
                    records.add(r);
                }
            }
            records.sort(Comparator.comparingLong((JsonObject r) -> r.get("msgTimestamp").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            long lastTime = 0;
            for (JsonObject record : StubData.page(records, pageNum, pageSize)) {
                JsonObject item = record.deepCopy();
                item.addProperty("msgBodies", withFileUrls(item.get("msgBodies").getAsString(), request.header("Host")));
                list.add(item);
                lastTime = record.get("msgTimestamp").getAsLong();
            }
            JsonObject result = new JsonObject();
            result.addProperty("lastTime", lastTime);
            result.addProperty("isLastPage", records.size() <= pageNum * pageSize);
            result.add("list", list);
            return result;
        });
        server.handlePrefix("/chat/files/", request -> {
            JsonObject files = server.data.object("chat").getAsJsonObject("files");
            String name = request.path.substring("/chat/files/".length());
            if (!files.has(name)) {
                throw new StubServer.Failure(404, "文件不存在");
            }
            return new StubServer.Raw("application/octet-stream", Base64.getDecoder().decode(files.get(name).getAsString()));
        });
        server.handle("/doctor/diagnosis/lastDiagnosisOrder", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            String userId = request.str("userId");
            JsonArray statuses = request.params.has("statuses") ? request.params.getAsJsonArray("statuses") : new JsonArray();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : orders(server, doctor)) {
                for (JsonElement status : statuses) {
                    if (HomeEndpoints.patient(server, order).get("userId").getAsString().equals(userId)
                            && status.getAsString().equals(order.get("status").getAsString())) {
                        found.add(order);
                    }
                }
            }
            if (found.isEmpty()) {
                return null;
            }
            found.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
            JsonObject order = found.get(0);
            JsonObject bean = order.deepCopy();
            JsonObject patient = HomeEndpoints.patient(server, order);
            bean.addProperty("userId", patient.get("userId").getAsString());
            bean.addProperty("patientId", patient.get("id").getAsInt());
            bean.addProperty("patientName", patient.get("name").getAsString());
            bean.addProperty("patientAge", patient.get("age").getAsString());
            bean.addProperty("patientGender", patient.get("sexStr").getAsString());
            bean.addProperty("durationTime", order.get("status").getAsInt() == IN_PROGRESS
                    ? Math.max(0, expireTime(order) - System.currentTimeMillis()) : 0);
            return bean;
        });
        server.handle("/doctor/diagnosis/complete", request -> {
            JsonObject order = order(server, request);
            if (!String.valueOf(IN_PROGRESS).equals(order.get("status").getAsString())) {
                throw new StubServer.Failure(400, "问诊已结束");
            }
            order.addProperty("status", ENDED);
            return order.deepCopy();
        });
        server.handle("/doctor/diagnosis/reDiagnosis", request -> {
            JsonObject order = order(server, request);
            order.addProperty("status", IN_PROGRESS);
            order.addProperty("expireTime", System.currentTimeMillis() + MINUTES * 60000L);
            return order.deepCopy();
        });
        server.handle("/api/businessDataPush/remindPatientMsg", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            String userId = request.str("userId");
            String replyMsg = request.str("replyMsg");
            if (userId == null || userId.isEmpty() || replyMsg == null || replyMsg.isEmpty()) {
                throw new StubServer.Failure(400, "消息内容不能为空");
            }
            JsonObject reminder = new JsonObject();
            reminder.addProperty("doctorId", doctor.get("id").getAsString());
            reminder.addProperty("userId", userId);
            reminder.addProperty("bizId", request.str("bizId"));
            reminder.addProperty("replyMsg", replyMsg);
            reminder.addProperty("time", System.currentTimeMillis());
            synchronized (server.data) {
                server.data.object("chat").getAsJsonArray("reminders").add(reminder);
            }
            return "已提醒患者";
        });
    }

    /** The doctor's consultation orders, whatever their status. */
    static List<JsonObject> orders(StubServer server, JsonObject doctor) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.data.object("chat").getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("doctorId").getAsString().equals(doctor.get("id").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The doctor's order the request names by orderNo, or the failure the app shows. */
    private static JsonObject order(StubServer server, StubServer.Request request) throws StubServer.Failure {
        JsonObject doctor = AccountEndpoints.doctor(server, request);
        String orderNo = request.str("orderNo");
        if (orderNo == null || orderNo.isEmpty()) {
            throw new StubServer.Failure(400, "问诊单号不能为空");
        }
        for (JsonObject order : orders(server, doctor)) {
            if (order.get("orderNo").getAsString().equals(orderNo)) {
                return order;
            }
        }
        throw new StubServer.Failure(400, "问诊单不存在");
    }

    /** An order in progress ends MINUTES after the server first shows it. */
    private static synchronized long expireTime(JsonObject order) {
        if (!order.has("expireTime")) {
            order.addProperty("expireTime", System.currentTimeMillis() + MINUTES * 60000L);
        }
        return order.get("expireTime").getAsLong();
    }

    private static boolean between(JsonObject record, String a, String b) {
        String from = record.get("msgFrom").getAsString();
        String to = record.get("msgTo").getAsString();
        return from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a);
    }

    /** The file paths in a record's bodies as URLs of this server. */
    private static String withFileUrls(String bodies, String host) {
        JsonArray array = JsonParser.parseString(bodies).getAsJsonArray();
        for (JsonElement body : array) {
            JsonObject object = body.getAsJsonObject();
            if (object.has("url")) {
                object.addProperty("url", "http://" + host + "/" + object.get("url").getAsString());
            }
        }
        return array.toString();
    }
}
