/*
 * Part of the stand-in server: the doctor's personal pages and settings (profile and counts, extended
 * info, identity verification with its lists and image uploads, fans, recommendations, notification and
 * fee settings, chat pins, common phrases) and the H5 pages the app opens in its WebView. Its own data
 * lives in the seed's "personal" object (the recommendations are the drug area's); every answer is for
 * the doctor of the request's token.
 */
package com.normeno.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class PersonalEndpoints {

    static final String FILES = "/doctorapp/files/";
    static final int MAX_QUICK_MSGS = 20;

    static void register(StubServer server) {
        server.handle("/api/doctorPatientManager/selectDoctorPatientManagerListCount", r -> {
            String id = id(doctor(server, r));
            return server.data.find("patients", p -> id.equals(str(p, "doctorId"))).size();
        });
        server.handle("/doctorapp/usermanager/selectMyFansCount", r -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", mine(server, "fans", doctor(server, r)).size());
            return count;
        });
        server.handle("/doctor/integral/integralStayCount", r -> points(server, doctor(server, r)));
        server.handle("/doctorapp/usermanager/updateExtendInfo", r -> updateExtendInfo(doctor(server, r), r));

        server.handle("/doctorapp/usermanager/institutionList", r -> list(server, r, "institutions"));
        server.handle("/doctorapp/usermanager/officeList", r -> list(server, r, "offices"));
        server.handle("/doctorapp/usermanager/professionalList", r -> list(server, r, "professionals"));
        server.handle("/doctorapp/usermanager/uploadImage", r -> uploadImage(server, r));
        server.handlePrefix(FILES, r -> {
            JsonElement file = personal(server).getAsJsonObject("files").get(r.path.substring(FILES.length()));
            if (file == null) {
                throw new StubServer.Failure(404, "文件不存在");
            }
            return new StubServer.Raw("image/jpeg", Base64.getDecoder().decode(file.getAsString()));
        });
        server.handle("/doctorapp/usermanager/doctorAuthorized", r -> doctorAuthorized(server, r));

        server.handle("/doctorapp/usermanager/selectMyFansList", r ->
                pageOf(mine(server, "fans", doctor(server, r)), r));
        server.handle("/doctorapp/medicine/selectDoctorMedicineList", r -> recommends(server, r));

        server.handle("/doctor/my/settings", r -> settings(server, doctor(server, r)));
        server.handle("/doctor/my/saveSetting", r -> saveSetting(server, r));
        server.handle("/doctor/my/setFee", r -> setFee(server, r));

        server.handle("/doctor/message/isTop", r -> pins(server, r).contains(patientUserId(server, r)));
        server.handle("/doctor/message/top", r -> setTop(server, r));

        server.handle("/doctor/quickMsg/list", r -> quickMsgs(server, doctor(server, r)));
        server.handle("/doctor/quickMsg/add", r -> addQuickMsg(server, r));
        server.handle("/doctor/quickMsg/remove", r -> removeQuickMsgs(server, r));

        server.handle("/h5/", r -> h5Page(server, r));
    }

    static JsonObject personal(StubServer server) {
        JsonObject personal = server.data.object("personal");
        if (!personal.has("files")) {
            personal.add("files", new JsonObject());
        }
        return personal;
    }

    private static JsonObject doctor(StubServer server, StubServer.Request r) throws StubServer.Failure {
        return AccountEndpoints.doctor(server, r);
    }

    private static String id(JsonObject doctor) {
        return str(doctor, "id");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The entries of one of the personal lists that belong to the doctor. */
    private static List<JsonObject> mine(StubServer server, String list, JsonObject doctor) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : personal(server).getAsJsonArray(list)) {
            if (id(doctor).equals(str(e.getAsJsonObject(), "doctorId"))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject pageOf(List<JsonObject> all, StubServer.Request r) {
        JsonArray list = new JsonArray();
        StubData.page(all, r.integer("pageNum", 1), r.integer("pageSize", 10)).forEach(list::add);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", all.size());
        return page;
    }

    private static int points(StubServer server, JsonObject doctor) {
        JsonElement points = personal(server).getAsJsonObject("points").get(id(doctor));
        return points == null ? 0 : points.getAsInt();
    }

    private static Object updateExtendInfo(JsonObject doctor, StubServer.Request r) throws StubServer.Failure {
        String[] fields = {"doctorSittingNotes", "doctorGoodAt", "doctorIntroduction"};
        int[] limits = {70, 500, 1000};
        String[] names = {"坐诊说明", "擅长", "简介"};
        for (int i = 0; i < fields.length; i++) {
            String value = r.str(fields[i]);
            if (value == null) {
                continue;
            }
            if (isEmpty(value)) {
                throw new StubServer.Failure(400, names[i] + "不能为空");
            }
            if (value.length() > limits[i]) {
                throw new StubServer.Failure(400, names[i] + "不能超过" + limits[i] + "字");
            }
            doctor.addProperty(fields[i], value);
            return "修改成功";
        }
        throw new StubServer.Failure(400, "没有要修改的内容");
    }

    private static JsonObject list(StubServer server, StubServer.Request r, String name) throws StubServer.Failure {
        doctor(server, r);
        JsonObject answer = new JsonObject();
        answer.add("list", personal(server).getAsJsonArray(name).deepCopy());
        return answer;
    }

    private static JsonObject named(StubServer server, String list, String id) {
        for (JsonElement e : personal(server).getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject uploadImage(StubServer server, StubServer.Request r) throws StubServer.Failure {
        doctor(server, r);
        if (r.files.isEmpty() || r.files.get(0).bytes.length == 0) {
            throw new StubServer.Failure(400, "请选择图片");
        }
        String name = server.data.newId() + ".jpg";
        personal(server).getAsJsonObject("files").addProperty(name, Base64.getEncoder().encodeToString(r.files.get(0).bytes));
        JsonObject answer = new JsonObject();
        answer.addProperty("path", server.url() + FILES.substring(1) + name);
        return answer;
    }

    private static Object doctorAuthorized(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject doctor = doctor(server, r);
        JsonObject institution = named(server, "institutions", r.str("doctorInstitutionId"));
        JsonObject office = named(server, "offices", r.str("doctorOfficeId"));
        JsonObject title = named(server, "professionals", r.str("doctorProfessionalTitleId"));
        if (institution == null || office == null || title == null) {
            throw new StubServer.Failure(400, "请选择机构、科室和职称");
        }
        if (isEmpty(r.str("doctorName"))) {
            throw new StubServer.Failure(400, "请输入姓名");
        }
        for (String image : new String[]{"doctorHeadPhoto", "doctorPractisingCert", "doctorEmployeeCard"}) {
            String url = r.str(image);
            if (isEmpty(url) || !url.startsWith(server.url() + FILES.substring(1))) {
                throw new StubServer.Failure(400, "请上传头像、执业证和工作证");
            }
        }
        doctor.addProperty("doctorName", r.str("doctorName"));
        doctor.addProperty("doctorInstitutionId", str(institution, "id"));
        doctor.addProperty("doctorInstitutionName", str(institution, "name"));
        doctor.addProperty("deptId", str(office, "id"));
        doctor.addProperty("deptName", str(office, "name"));
        doctor.addProperty("doctorProfessionalTitleId", str(title, "id"));
        doctor.addProperty("doctorProfessionalTitleName", str(title, "name"));
        doctor.addProperty("doctorHeadPhoto", r.str("doctorHeadPhoto"));
        doctor.addProperty("medicalQualificationCertificate", r.str("doctorPractisingCert"));
        doctor.addProperty("employeeCard", r.str("doctorEmployeeCard"));
        doctor.addProperty("doctorExamineStatus", "WAITING");
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(institution.deepCopy());
        answer.add("list", list);
        return answer;
    }

    /**
     * The doctor's recommendations (the drug area's store), one row per recommended drug; status 3: the
     * patient took them, 2: not yet; each row carries its drug's name, specifications and maker.
     */
    private static JsonObject recommends(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject doctor = doctor(server, r);
        String status = r.str("status");
        if (!"2".equals(status) && !"3".equals(status)) {
            throw new StubServer.Failure(400, "状态参数错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : DrugEndpoints.list(server, "recommendations")) {
            JsonObject rec = e.getAsJsonObject();
            if (!id(doctor).equals(str(rec, "doctorId")) || !status.equals(rec.has("takeTime") ? "3" : "2")) {
                continue;
            }
            JsonObject patient = DrugEndpoints.patient(server, str(rec, "patientId"));
            for (JsonElement m : rec.getAsJsonArray("medicines")) {
                int drugId = m.getAsJsonObject().get("ykqMedicinesId").getAsInt();
                JsonObject drug = server.data.first("drugs", d -> d.get("ykqMedicinesId").getAsInt() == drugId);
                JsonObject row = new JsonObject();
                row.add("diagnosisId", rec.get("id"));
                row.addProperty("status", status);
                row.addProperty("ykqMedicinesId", drugId);
                row.addProperty("nickName", str(patient, "nickname"));
                row.add("medicinesUtil", m.getAsJsonObject().get("medicinesCount"));
                row.add("createTime", rec.get("createDateTime"));
                row.add("updateTime", rec.get("takeTime"));
                row.add("returnNums", rec.get("returnNums"));
                row.add("returnTime", rec.get("returnTime"));
                for (String key : new String[]{"medicinesName", "medicinesSpecifications", "medicinesCompany"}) {
                    row.add(key, drug.get(key));
                }
                rows.add(row);
            }
        }
        return pageOf(rows, r);
    }

    private static JsonObject settings(StubServer server, JsonObject doctor) {
        JsonObject all = personal(server).getAsJsonObject("settings");
        if (!all.has(id(doctor))) {
            JsonObject fresh = new JsonObject();
            for (String key : new String[]{"allowNewMessage", "useReceiver", "sound", "shake"}) {
                fresh.addProperty(key, 1);
            }
            fresh.addProperty("fee", 0);
            fresh.addProperty("supportFee", false);
            all.add(id(doctor), fresh);
        }
        return all.getAsJsonObject(id(doctor));
    }

    /** The switches the app sends as "1" or "0"; a switch it has no value for is left as it is. */
    private static Object saveSetting(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject settings = settings(server, doctor(server, r));
        for (String key : new String[]{"allowNewMessage", "useReceiver", "sound", "shake"}) {
            String value = r.str(key);
            if (isEmpty(value)) {
                continue;
            }
            if (!"1".equals(value) && !"0".equals(value)) {
                throw new StubServer.Failure(400, "设置参数错误");
            }
            settings.addProperty(key, Integer.parseInt(value));
        }
        return "保存成功";
    }

    private static Object setFee(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject settings = settings(server, doctor(server, r));
        if (!settings.get("supportFee").getAsBoolean()) {
            throw new StubServer.Failure(400, "暂不支持收费问诊");
        }
        String fee = r.str("fee");
        if (fee == null || !fee.matches("\\d{1,3}") || Integer.parseInt(fee) > 300) {
            throw new StubServer.Failure(400, "问诊费用需在0-300元之间");
        }
        settings.addProperty("fee", Integer.parseInt(fee));
        return "设置成功";
    }

    /** The userId the request names, which must be one of the doctor's patients. */
    private static JsonElement patientUserId(StubServer server, StubServer.Request r) throws StubServer.Failure {
        String doctorId = id(doctor(server, r));
        String userId = r.str("userId");
        JsonObject patient = server.data.first("patients",
                p -> str(p, "userId").equals(userId) && doctorId.equals(str(p, "doctorId")));
        if (patient == null) {
            throw new StubServer.Failure(400, "用户不存在");
        }
        return patient.get("userId");
    }

    private static JsonArray pins(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject pins = personal(server).getAsJsonObject("pins");
        if (pins == null) {
            pins = new JsonObject();
            personal(server).add("pins", pins);
        }
        String doctorId = id(doctor(server, r));
        if (!pins.has(doctorId)) {
            pins.add(doctorId, new JsonArray());
        }
        return pins.getAsJsonArray(doctorId);
    }

    private static Object setTop(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonElement userId = patientUserId(server, r);
        String isTop = r.str("isTop");
        if (!"1".equals(isTop) && !"0".equals(isTop)) {
            throw new StubServer.Failure(400, "置顶参数错误");
        }
        JsonArray pins = pins(server, r);
        pins.remove(userId);
        if ("1".equals(isTop)) {
            pins.add(userId);
        }
        return true;
    }

    private static JsonObject quickMsgs(StubServer server, JsonObject doctor) {
        JsonArray list = new JsonArray();
        for (JsonObject msg : mine(server, "quickMsgs", doctor)) {
            JsonObject row = new JsonObject();
            row.add("id", msg.get("id"));
            row.add("text", msg.get("text"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("showAddButton", list.size() < MAX_QUICK_MSGS);
        answer.add("list", list);
        return answer;
    }

    private static Object addQuickMsg(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject doctor = doctor(server, r);
        String text = r.str("text");
        if (isEmpty(text)) {
            throw new StubServer.Failure(400, "请输入常用语");
        }
        if (mine(server, "quickMsgs", doctor).size() >= MAX_QUICK_MSGS) {
            throw new StubServer.Failure(400, "常用语最多" + MAX_QUICK_MSGS + "条");
        }
        int id = server.data.newId();
        JsonObject msg = new JsonObject();
        msg.addProperty("id", String.valueOf(id));
        msg.addProperty("doctorId", id(doctor));
        msg.addProperty("text", text.trim());
        personal(server).getAsJsonArray("quickMsgs").add(msg);
        return id;
    }

    private static Object removeQuickMsgs(StubServer server, StubServer.Request r) throws StubServer.Failure {
        List<JsonObject> mine = mine(server, "quickMsgs", doctor(server, r));
        List<String> ids = Arrays.asList(String.valueOf(r.str("ids")).split(","));
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject msg : mine) {
            if (ids.contains(str(msg, "id"))) {
                gone.add(msg);
            }
        }
        if (gone.size() != ids.size()) {
            throw new StubServer.Failure(400, "常用语不存在");
        }
        gone.forEach(personal(server).getAsJsonArray("quickMsgs")::remove);
        return true;
    }

    /** The H5 points page: it knows the doctor from the native_token cookie the app sets for the page. */
    private static StubServer.Raw h5Page(StubServer server, StubServer.Request r) {
        String token = null;
        String cookies = r.header("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("native_token")) {
                token = pair[1];
            }
        }
        JsonElement doctorId = token == null ? null : server.data.object("tokens").get(token);
        JsonObject doctor = doctorId == null ? null
                : server.data.first("doctors", d -> doctorId.getAsString().equals(str(d, "id")));
        String html = doctor == null
                ? "<html><head><title>请先登录</title></head><body>请先登录</body></html>"
                : "<html><head><title>我的积分</title></head><body><h1>" + str(doctor, "doctorName")
                + "</h1><p>待领取积分：" + points(server, doctor) + "</p></body></html>";
        return new StubServer.Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
