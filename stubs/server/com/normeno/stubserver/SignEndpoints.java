/*
 * Part of the stand-in server: the signing service the signing SDK (cn.org.bjca.sdk) calls under /sdk/...,
 * answering in the SDK's own envelope {"status":"0"|code,"message":...,"data":{...}}. Users are the seed's
 * doctors, found by phone; activation codes, bound certificates, sign jobs, signed data, QR codes and stamps
 * are kept in the server's data (sign* entries), so a reset clears them. The Signet core's side of the same
 * service is SignetEndpoints.
 */
package com.normeno.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class SignEndpoints {

    static void register(StubServer server) {
        server.handle("/sdk/cert/activeCode", r -> activeCode(server, r.params));
        server.handle("/sdk/cert/bind", r -> bind(server, params(r)));
        server.handle("/sdk/user/info", r -> userInfo(server, r.params, false));
        server.handle("/sdk/cert/info", r -> userInfo(server, r.params, true));
        server.handle("/sdk/sign/pinSignId", r -> pinSignId(server, r.params));
        server.handle("/sdk/sign/batchId", r -> signJob(server, params(r), "batch"));
        server.handle("/sdk/sign/jobId", r -> signJob(server, params(r), "team"));
        server.handle("/sdk/sign/batchSubmit", r -> batchSubmit(server, params(r)));
        server.handle("/sdk/sign/batchJobSubmit", r -> jobSubmit(server, params(r)));
        server.handle("/sdk/sign/jobSubmit", r -> jobSubmit(server, params(r)));
        server.handle("/sdk/qr/submit", r -> qrSubmit(server, params(r)));
        server.handle("/sdk/stamp/save", r -> saveStamp(server, params(r)));
        SignetEndpoints.register(server);
    }

    /**
     * A signing QR code as a web page would show it: template "b" signs content through the Signet core,
     * template "c" signs the data whose id is content. Signed (PKCS#7) by the CA's QR signer.
     */
    public static String issueQr(StubServer server, String templateId, String content) throws Exception {
        String uuid = id();
        JsonObject oriData = new JsonObject();
        oriData.addProperty("uuid", uuid);
        JsonObject qr = new JsonObject();
        qr.addProperty("templateId", templateId);
        if ("b".equals(templateId)) {
            JsonArray items = new JsonArray();
            items.add(item(uuid, content));
            oriData.addProperty("data", newJob(server, null, "qr", items));
        }
        oriData.addProperty("content", content);
        server.data.object("signQrs").add(uuid, oriData.deepCopy());
        qr.add("oriData", oriData);
        qr.addProperty("signed_data", SignCa.signQr(oriData.toString().getBytes(StandardCharsets.UTF_8)));
        return qr.toString();
    }

    /** The text signed for a data id (a prescription registers its own; otherwise the id itself). */
    public static void putSignData(StubServer server, String uniqueId, String text) {
        server.data.object("signDataTexts").addProperty(uniqueId, text);
    }

    private static Object activeCode(StubServer server, JsonObject p) {
        String phone = str(p, "phoneNum");
        String clientId = str(p, "clientId");
        JsonObject doctor = server.data.first("doctors", d -> phone != null && phone.equals(str(d, "doctorPhone")));
        if (doctor == null || clientId == null) {
            return answer("4001", "未找到该手机号的用户", null);
        }
        JsonObject user = null;
        for (Map.Entry<String, JsonElement> e : server.data.object("signUsers").entrySet()) {
            if (phone.equals(str(e.getValue().getAsJsonObject(), "phone"))) {
                user = e.getValue().getAsJsonObject();
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", id());
            user.addProperty("phone", phone);
            user.addProperty("name", str(doctor, "doctorName"));
            user.addProperty("sex", doctor.has("doctorSex") ? str(doctor, "doctorSex") : "");
            user.addProperty("idTypeDes", "身份证");
            user.addProperty("unit", str(doctor, "doctorInstitutionName"));
            user.addProperty("certUpdateTipDay", 30);
            server.data.object("signUsers").add(str(user, "userId"), user);
        }
        user.addProperty("clientId", clientId);
        String authCode = id().substring(0, 12);
        server.data.object("signAuthCodes").addProperty(authCode, str(user, "userId"));
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(user, "userId"));
        data.addProperty("msspAppId", appId(clientId));
        data.addProperty("authCode", authCode);
        data.addProperty("hasCert", user.has("boundCert"));
        return answer("0", "成功", data);
    }

    /** Binds the certificates the Signet core was issued to the user and this device. */
    private static Object bind(StubServer server, JsonObject p) throws Exception {
        JsonObject user = user(server, str(p, "userId"));
        if (user == null) {
            return answer("4001", "用户不存在", null);
        }
        String cert = str(p, "cert");
        if (cert == null || !cert.equals(str(user, "rsaCert")) || !String.valueOf(str(p, "sm2Cert")).equals(str(user, "sm2Cert"))) {
            return answer("4002", "证书与签发记录不符", null);
        }
        X509Certificate x509 = SignCa.parse(cert);
        user.addProperty("boundCert", cert);
        user.addProperty("deviceId", str(p, "deviceId"));
        user.addProperty("startDate", date(x509.getNotBefore()));
        user.addProperty("endDate", date(x509.getNotAfter()));
        JsonObject data = new JsonObject();
        data.addProperty("stampPic", str(user, "stampPic"));
        return answer("0", "成功", data);
    }

    private static Object userInfo(StubServer server, JsonObject p, boolean certOnly) {
        JsonObject user = user(server, str(p, "userId"));
        if (user == null || !user.has("boundCert")) {
            return answer("1001", "证书不存在", null);
        }
        if (!openId(str(user, "userId")).equals(str(p, "openId"))) {
            return answer("4004", "openId不符", null);
        }
        JsonObject data = new JsonObject();
        for (String key : certOnly ? new String[]{"name", "sex", "idTypeDes", "unit", "startDate", "endDate"}
                : new String[]{"name", "deviceId", "startDate", "endDate", "certUpdateTipDay"}) {
            data.add(key, user.get(key));
        }
        if (!certOnly) {
            data.addProperty("phoneNum", str(user, "phone"));
            data.addProperty("openId", openId(str(user, "userId")));
            data.addProperty("nowDate", date(new Date()));
        }
        return answer("0", "成功", data);
    }

    /** A one-item sign job whose signing proves the user knows the PIN. */
    private static Object pinSignId(StubServer server, JsonObject p) {
        JsonObject user = user(server, str(p, "userId"));
        if (user == null || !user.has("boundCert")) {
            return answer("1001", "证书不存在", null);
        }
        JsonArray items = new JsonArray();
        items.add(item(id(), "签名密码验证 " + date(new Date())));
        JsonObject data = new JsonObject();
        data.addProperty("businessId", newJob(server, str(user, "userId"), "pin", items));
        return answer("0", "成功", data);
    }

    /** A sign job over the listed data ids that are not signed yet. */
    private static Object signJob(StubServer server, JsonObject p, String kind) {
        JsonObject user = user(server, str(p, "userId"));
        if (user == null || !user.has("boundCert")) {
            return answer("1001", "证书不存在", null);
        }
        if (!str(user, "deviceId").equals(str(p, "deviceId"))) {
            return answer("4005", "证书不在本设备上", null);
        }
        JsonObject signed = server.data.object("signedData");
        JsonObject texts = server.data.object("signDataTexts");
        JsonArray items = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("signDataIdList")) {
            String uniqueId = e.getAsString();
            if (!signed.has(uniqueId)) {
                items.add(item(uniqueId, texts.has(uniqueId) ? str(texts, uniqueId) : uniqueId));
            }
        }
        if (items.size() == 0) {
            return answer("4006", "数据均已签署", null);
        }
        String firmId = str(p, "orderFirmId");
        JsonObject types = server.data.object("signSubmitTypes");
        String mode = "team".equals(kind) ? "job" : firmId != null && types.has(firmId) ? str(types, firmId) : "list";
        JsonObject data = new JsonObject();
        data.addProperty("businessGroupId", newJob(server, str(user, "userId"), kind, items));
        data.addProperty("submitSignResultType", mode);
        return answer("0", "成功", data);
    }

    /** List mode: the SDK hands in each signature, checked against the user's bound certificate. */
    private static Object batchSubmit(StubServer server, JsonObject p) {
        JsonArray list = p.getAsJsonArray("signedDataList");
        for (JsonElement e : list) {
            String uniqueId = str(e.getAsJsonObject(), "uniqueId");
            String signature = str(e.getAsJsonObject(), "signP1Data");
            JsonObject job = openJobWith(server, uniqueId);
            JsonObject user = job == null ? null : user(server, str(job, "userId"));
            JsonObject item = job == null ? null : itemOf(job, uniqueId);
            if (item == null || !SignCa.verify(str(user, "boundCert"), str(item, "data"), signature)) {
                return answer("4007", "签名验证失败：" + uniqueId, null);
            }
            item.addProperty("signature", signature);
        }
        for (JsonElement e : list) {
            JsonObject job = openJobWith(server, str(e.getAsJsonObject(), "uniqueId"));
            if (job != null) {
                record(server, job);
            }
        }
        return answer("0", "成功", null);
    }

    /** Job mode: the Signet core already handed the signatures to the server; the job must be fully signed. */
    private static Object jobSubmit(StubServer server, JsonObject p) {
        JsonObject job = server.data.object("signJobs").getAsJsonObject(str(p, "businessGroupId"));
        if (job == null || (p.has("userId") && !str(p, "userId").equals(str(job, "userId")))) {
            return answer("4008", "签名任务不存在", null);
        }
        if (!job.get("signed").getAsBoolean()) {
            return answer("4009", "签名任务未完成", null);
        }
        record(server, job);
        return answer("0", "成功", null);
    }

    private static Object qrSubmit(StubServer server, JsonObject p) {
        JsonObject qr = server.data.object("signQrs").getAsJsonObject(str(p, "uuid"));
        JsonObject user = user(server, str(p, "userId"));
        if (qr == null || !qr.has("data")) {
            return answer("4010", "二维码不存在", null);
        }
        if (user == null || !str(p, "userCert").equals(str(user, "boundCert"))) {
            return answer("4002", "证书与签发记录不符", null);
        }
        JsonObject job = server.data.object("signJobs").getAsJsonObject(str(qr, "data"));
        if (!SignCa.verify(str(p, "userCert"), str(job.getAsJsonArray("items").get(0).getAsJsonObject(), "data"),
                str(p, "signData"))) {
            return answer("4007", "签名验证失败", null);
        }
        qr.addProperty("signedBy", str(user, "userId"));
        return answer("0", "成功", null);
    }

    private static Object saveStamp(StubServer server, JsonObject p) {
        JsonObject user = user(server, str(p, "userId"));
        if (user == null || str(p, "stampPic") == null) {
            return answer("4001", "用户不存在", null);
        }
        user.addProperty("stampPic", str(p, "stampPic"));
        return answer("0", "成功", null);
    }

    private static String newJob(StubServer server, String userId, String kind, JsonArray items) {
        String jobId = id();
        JsonObject job = new JsonObject();
        job.addProperty("userId", userId);
        job.addProperty("kind", kind);
        job.addProperty("signed", false);
        job.addProperty("submitted", false);
        job.add("items", items);
        server.data.object("signJobs").add(jobId, job);
        return jobId;
    }

    private static JsonObject item(String businessId, String data) {
        JsonObject item = new JsonObject();
        item.addProperty("businessId", businessId);
        item.addProperty("data", data);
        return item;
    }

    static JsonObject itemOf(JsonObject job, String businessId) {
        for (JsonElement e : job.getAsJsonArray("items")) {
            if (businessId.equals(str(e.getAsJsonObject(), "businessId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject openJobWith(StubServer server, String uniqueId) {
        JsonObject found = null;
        for (Map.Entry<String, JsonElement> e : server.data.object("signJobs").entrySet()) {
            JsonObject job = e.getValue().getAsJsonObject();
            if (!job.get("submitted").getAsBoolean() && itemOf(job, uniqueId) != null) {
                found = job;
            }
        }
        return found;
    }

    /** The job's data ids are signed now: kept with their signatures, and the job closed. */
    private static void record(StubServer server, JsonObject job) {
        for (JsonElement e : job.getAsJsonArray("items")) {
            JsonObject signed = new JsonObject();
            signed.addProperty("userId", str(job, "userId"));
            signed.add("signature", e.getAsJsonObject().get("signature"));
            server.data.object("signedData").add(str(e.getAsJsonObject(), "businessId"), signed);
        }
        job.addProperty("submitted", true);
    }

    static JsonObject user(StubServer server, String userId) {
        return userId == null ? null : server.data.object("signUsers").getAsJsonObject(userId);
    }

    static String appId(String clientId) {
        return "APP" + clientId;
    }

    /** The open id the SDK derives from the user id (three marks put in, then reversed). */
    static String openId(String userId) {
        StringBuilder sb = new StringBuilder(userId);
        sb.insert(8, "y").insert(13, "w").insert(18, "q");
        return sb.reverse().toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** The SDK posts JSON in the form field jsonMap; GETs and plain forms are read as they are. */
    private static JsonObject params(StubServer.Request r) {
        return r.params.has("jsonMap") ? JsonParser.parseString(r.str("jsonMap")).getAsJsonObject() : r.params;
    }

    private static StubServer.Raw answer(String status, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("data", data);
        return new StubServer.Raw("application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
