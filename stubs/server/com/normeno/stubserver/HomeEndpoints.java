/*
 * Part of the stand-in server: the home tab, the doctor's profile and settings.
 * State under seed.json's "home": the doctors' notify settings and online status, notices,
 * the latest app release and the start-up log. Patients come from the shared "patients", consultation
 * orders from the chat's store (waiting until accepted, ignored or expired, listed soonest to lapse first;
 * an accepted one is in progress, the doctors' ongoing diagnoses).
 */
package com.normeno.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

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
                task.addProperty("easemobId", PatientEndpoints.imUserId(patient));
                list.add(task);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", waiting.size());
            answer.add("list", list);
            return answer;
        });
        server.handle("/doctor/diagnosis/ignoreOrder", request -> settle(server, request, new JsonPrimitive("ignored")));
        server.handle("/doctor/diagnosis/acceptOrder", request -> settle(server, request, new JsonPrimitive(ChatEndpoints.IN_PROGRESS)));
        server.handle("/doctor/diagnosis/doneDiagnosisList", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            JsonArray list = new JsonArray();
            for (JsonObject order : orders(server, doctor, String.valueOf(ChatEndpoints.IN_PROGRESS))) {
                JsonObject patient = patient(server, order);
                JsonObject row = new JsonObject();
                row.addProperty("orderNo", order.get("orderNo").getAsString());
                row.addProperty("doctorId", doctor.get("id").getAsInt());
                row.addProperty("recipientId", patient.get("id").getAsInt());
                row.addProperty("userId", patient.get("userId").getAsInt());
                row.addProperty("nickName", patient.get("name").getAsString());
                row.addProperty("userPhoto", patient.get("patientPhoto").getAsString());
                row.addProperty("userEasemobId", PatientEndpoints.imUserId(patient));
                row.add("lastMessage", order.has("lastMessage") ? order.get("lastMessage") : order.get("patientDesc"));
                row.addProperty("unReadMessageNum", order.has("unReadMessageNum") ? order.get("unReadMessageNum").getAsInt() : 0);
                row.add("msgTime", order.get("createTime"));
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

    static JsonObject patient(StubServer server, JsonObject order) {
        String id = order.get("patientId").getAsString();
        return server.data.first("patients", p -> id.equals(p.get("id").getAsString()));
    }

    /** The doctor's orders in a state; a waiting order's time runs from its first reading and it expires then. */
    private static List<JsonObject> orders(StubServer server, JsonObject doctor, String status) {
        List<JsonObject> found = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject order : ChatEndpoints.orders(server, doctor)) {
            if (order.has("validMinutes") && !order.has("expiryTime")) {
                order.addProperty("expiryTime", now + order.get("validMinutes").getAsLong() * 60000);
            }
            if ("waiting".equals(order.get("status").getAsString()) && order.get("expiryTime").getAsLong() <= now) {
                order.addProperty("status", "expired");
            }
            if (status.equals(order.get("status").getAsString())) {
                found.add(order);
            }
        }
        return found;
    }

    /** Ignores or accepts a waiting order; an accepted one becomes an ongoing diagnosis from now. */
    private static Object settle(StubServer server, StubServer.Request request, JsonPrimitive status) throws StubServer.Failure {
        String orderNo = request.str("orderNo");
        JsonObject order = orders(server, AccountEndpoints.doctor(server, request), "waiting").stream()
                .filter(o -> o.get("orderNo").getAsString().equals(orderNo)).findFirst().orElse(null);
        if (order == null) {
            throw new StubServer.Failure(400, "该问诊已失效");
        }
        order.add("status", status);
        order.addProperty("createTime", System.currentTimeMillis());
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

    /** The QR code of the link as a Base64 PNG of 200 x 200 pixels (ZXing's encoder). */
    private static String qrImage(String link) throws Exception {
        BitMatrix modules = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, modules.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** The release's package: 48 KB made at run time. */
    private static byte[] apk() {
        // These 48 KB are filler bytes following i * 31, so the file served at /download/note.apk
        // cannot be installed. A real Android package is a ZIP archive that begins with the bytes
        // "PK" and holds the app's manifest and compiled code.
        byte[] bytes = new byte[48 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        return bytes;
    }
}
