/*
 * Part of the stand-in server: the home tab, the doctor's profile and settings (issue: account and home jobs).
 * State under seed.json's "home": the doctors' notify settings and online status, notices, consultation
 * orders (waiting until accepted, ignored or expired, listed soonest to lapse first; accepted ones are the
 * doctors' ongoing diagnoses),
 * the latest app release and the start-up log. Patients come from the shared "patients".
 */
package com.normeno.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class HomeEndpoints {

    static void register(StubServer server) {
        server.handle("/doctorapp/usermanager/getDoctorQrcode", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request).deepCopy();
            doctor.remove("userPassword");
            doctor.remove("easeMoUserPassword");
            doctor.addProperty("doctorQrCode", qrImage("/pages/note/doctor/doctorInfo/doctorInfo?doctorId=" + doctor.get("id").getAsString()));
            return doctor;
        });
        server.handle("/doctorapp/usermanager/saveDoctorLog", request -> {
            JsonObject log = new JsonObject();
            log.addProperty("doctorId", AccountEndpoints.doctor(server, request).get("id").getAsString());
            log.addProperty("time", System.currentTimeMillis());
            home(server).getAsJsonArray("logs").add(log);
            return null;
        });
        server.handle("/miniapp/appversionmanager/checkversion", request -> {
            if (request.str("appType") == null || request.str("appClass") == null) {
                throw new StubServer.Failure(400, "缺少应用类型");
            }
            JsonObject latest = home(server).getAsJsonObject("latestVersion").deepCopy();
            latest.addProperty("appDownloadUrl", server.url() + latest.remove("apkPath").getAsString());
            return latest;
        });
        server.handle("/download/note.apk", request -> new StubServer.Raw("application/vnd.android.package-archive", apk()));
        server.handle("/doctorapp/usermanager/selectDoctorUserCountAndList", request -> patients(server, request));
        server.handle("/doctor/diagnosis/waitAcceptList", request -> {
            List<JsonObject> waiting = orders(server, AccountEndpoints.doctor(server, request), "waiting");
            waiting.sort(Comparator.comparingLong(o -> o.get("expiryTime").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject order : StubData.page(waiting, request.integer("pageNo", 1), request.integer("pageSize", 20))) {
                JsonObject patient = patient(server, order);
                JsonObject task = new JsonObject();
                task.addProperty("orderNo", order.get("orderNo").getAsString());
                task.addProperty("patientDesc", order.get("patientDesc").getAsString());
                task.addProperty("expiryTime", order.get("expiryTime").getAsLong());
                task.addProperty("patientId", patient.get("id").getAsInt());
                task.addProperty("userId", patient.get("userId").getAsString());
                task.addProperty("patientName", patient.get("name").getAsString());
                task.addProperty("headPhoto", patient.get("patientPhoto").getAsString());
                task.addProperty("easemobId", "user_" + patient.get("userId").getAsString());
                list.add(task);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", waiting.size());
            answer.add("list", list);
            return answer;
        });
        server.handle("/doctor/diagnosis/ignoreOrder", request -> settle(server, request, "ignored"));
        server.handle("/doctor/diagnosis/acceptOrder", request -> settle(server, request, "accepted"));
        server.handle("/doctor/diagnosis/doneDiagnosisList", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            JsonArray list = new JsonArray();
            for (JsonObject order : orders(server, doctor, "accepted")) {
                JsonObject patient = patient(server, order);
                JsonObject row = new JsonObject();
                row.addProperty("orderNo", order.get("orderNo").getAsString());
                row.addProperty("doctorId", doctor.get("id").getAsInt());
                row.addProperty("recipientId", patient.get("id").getAsInt());
                row.addProperty("userId", patient.get("userId").getAsInt());
                row.addProperty("nickName", patient.get("name").getAsString());
                row.addProperty("userPhoto", patient.get("patientPhoto").getAsString());
                row.addProperty("userEasemobId", "user_" + patient.get("userId").getAsString());
                row.addProperty("lastMessage", order.get("lastMessage").getAsString());
                row.addProperty("unReadMessageNum", order.get("unReadMessageNum").getAsInt());
                row.addProperty("msgTime", order.get("msgTime").getAsLong());
                list.add(row);
            }
            return list;
        });
        server.handle("/doctor/message/home", request -> {
            String id = AccountEndpoints.doctor(server, request).get("id").getAsString();
            JsonObject latest = null;
            for (JsonElement notice : home(server).getAsJsonArray("notices")) {
                if (!notice.getAsJsonObject().has("doctorId") || id.equals(notice.getAsJsonObject().get("doctorId").getAsString())) {
                    latest = notice.getAsJsonObject();
                }
            }
            return latest;
        });
        server.handle("/doctor/queryDoctorInfo", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            int online = online(server).has(id(doctor)) ? online(server).get(id(doctor)).getAsInt() : 0;
            JsonObject status = new JsonObject();
            status.addProperty("doctorId", doctor.get("id").getAsInt());
            status.addProperty("doctorName", doctor.get("doctorName").getAsString());
            status.addProperty("onlineStatus", online);
            status.addProperty("onlineStatusName", online == 1 ? "接诊中" : "休息中");
            return status;
        });
        server.handle("/doctor/updateOnlineStatus", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            int online = request.integer("onlineStatus", -1);
            if (online != 0 && online != 1) {
                throw new StubServer.Failure(400, "在线状态不正确");
            }
            online(server).addProperty(id(doctor), online);
            return "success";
        });
    }

    static JsonObject home(StubServer server) {
        JsonObject home = server.data.object("home");
        if (!home.has("logs")) {
            home.add("logs", new JsonArray());
        }
        return home;
    }

    private static JsonObject online(StubServer server) {
        return home(server).getAsJsonObject("online");
    }

    private static String id(JsonObject doctor) {
        return doctor.get("id").getAsString();
    }

    private static JsonObject patient(StubServer server, JsonObject order) {
        String id = order.get("patientId").getAsString();
        return server.data.first("patients", p -> id.equals(p.get("id").getAsString()));
    }

    /** The doctor's orders in a state; a waiting order's time runs from its first reading and it expires then. */
    private static List<JsonObject> orders(StubServer server, JsonObject doctor, String status) {
        List<JsonObject> found = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : home(server).getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!order.has("expiryTime")) {
                order.addProperty("expiryTime", now + order.get("validMinutes").getAsLong() * 60000);
            }
            if ("waiting".equals(order.get("status").getAsString()) && order.get("expiryTime").getAsLong() <= now) {
                order.addProperty("status", "expired");
            }
            if (id(doctor).equals(order.get("doctorId").getAsString()) && status.equals(order.get("status").getAsString())) {
                found.add(order);
            }
        }
        return found;
    }

    /** Ignores or accepts a waiting order; an accepted one becomes an ongoing diagnosis. */
    private static Object settle(StubServer server, StubServer.Request request, String status) throws StubServer.Failure {
        String orderNo = request.str("orderNo");
        JsonObject order = orders(server, AccountEndpoints.doctor(server, request), "waiting").stream()
                .filter(o -> o.get("orderNo").getAsString().equals(orderNo)).findFirst().orElse(null);
        if (order == null) {
            throw new StubServer.Failure(400, "该问诊已失效");
        }
        order.addProperty("status", status);
        order.addProperty("msgTime", System.currentTimeMillis());
        order.addProperty("lastMessage", order.get("patientDesc").getAsString());
        order.addProperty("unReadMessageNum", 0);
        return orderNo;
    }

    /** The doctor's patients, newest first: today's (countStatus 0) or all, one page, with both counts. */
    private static JsonObject patients(StubServer server, StubServer.Request request) throws StubServer.Failure {
        String id = id(AccountEndpoints.doctor(server, request));
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<JsonObject> all = server.data.find("patients", p -> p.has("doctorId") && id.equals(p.get("doctorId").getAsString()));
        all.sort(Comparator.comparingLong((JsonObject p) -> p.get("createDateTime").getAsLong()).reversed());
        List<JsonObject> ofToday = all.stream().filter(p -> p.get("createDateTime").getAsLong() >= today).collect(Collectors.toList());
        List<JsonObject> shown = request.integer("countStatus", 1) == 0 ? ofToday : all;
        int pageNum = request.integer("pageNum", 1);
        int pageSize = request.integer("pageSize", 20);
        JsonObject count = new JsonObject();
        count.addProperty("dayUserCount", ofToday.size());
        count.addProperty("allUserCount", all.size());
        JsonObject list = new JsonObject();
        list.addProperty("hasNextPage", pageNum * pageSize < shown.size());
        list.add("list", StubServer.GSON.toJsonTree(StubData.page(shown, pageNum, pageSize)));
        JsonObject answer = new JsonObject();
        answer.add("doctorUserCount", count);
        answer.add("doctorUserList", list);
        return answer;
    }

    /**
     * A Base64 PNG standing for the QR code of the link (no QR encoder is served here): a 25 x 25 grid
     * of modules drawn from the link's hash, 8 pixels each.
     */
    private static String qrImage(String link) throws Exception {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        long bits = link.hashCode() * 0x9E3779B97F4A7C15L;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                int module = (y / 8) * 25 + x / 8;
                image.setRGB(x, y, (Long.rotateLeft(bits, module) & 1) == 1 ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** The release's package: 48 KB made at run time. */
    private static byte[] apk() {
        byte[] bytes = new byte[48 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        return bytes;
    }
}
