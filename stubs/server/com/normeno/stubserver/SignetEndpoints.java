/*
 * Part of the stand-in server: the Signet server the Signet core stand-in (stubs/java/cn/org/bjca/signet)
 * calls under /signet/..., JSON in and out ({"errCode":"0x00000000","errMsg":...}). It registers users with
 * the activation codes SignEndpoints hands out (issuing their RSA and SM2 certificates through SignCa), serves
 * sign jobs, and takes their signatures after checking each against the user's certificate.
 */
package com.normeno.stubserver;

import static com.normeno.stubserver.SignEndpoints.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SignetEndpoints {

    static final String OK = "0x00000000";

    static void register(StubServer server) {
        server.handle("/signet/register", r -> register(server, r.params));
        server.handle("/signet/job", r -> job(server, r.params));
        server.handle("/signet/jobSign", r -> jobSign(server, r.params));
    }

    private static Object register(StubServer server, JsonObject p) throws Exception {
        String userId = str(server.data.object("signAuthCodes"), str(p, "authCode"));
        JsonObject user = SignEndpoints.user(server, userId);
        if (user == null || !SignEndpoints.appId(str(user, "clientId")).equals(str(p, "appId"))) {
            return answer("0x81400001", "激活码无效", null);
        }
        server.data.object("signAuthCodes").remove(str(p, "authCode"));
        X500NameBuilder subject = new X500NameBuilder(BCStyle.INSTANCE)
                .addRDN(BCStyle.CN, str(user, "name")).addRDN(BCStyle.O, str(user, "unit"));
        String openId = SignEndpoints.openId(userId);
        String rsaCert = SignCa.issue(str(p, "rsaP10"), subject.build(), openId, 365);
        String sm2Cert = SignCa.issue(str(p, "sm2P10"), subject.build(), openId, 365);
        if (rsaCert == null || sm2Cert == null) {
            return answer("0x81400002", "证书请求的签名无效", null);
        }
        if (!user.has("msspId")) {
            user.addProperty("msspId", SignEndpoints.id().substring(0, 16));
        }
        user.addProperty("rsaCert", rsaCert);
        user.addProperty("sm2Cert", sm2Cert);
        JsonObject fields = new JsonObject();
        fields.addProperty("msspId", str(user, "msspId"));
        fields.addProperty("name", str(user, "name"));
        fields.addProperty("rsaCert", rsaCert);
        fields.addProperty("sm2Cert", sm2Cert);
        return answer(OK, "成功", fields);
    }

    private static Object job(StubServer server, JsonObject p) {
        JsonObject user = byMsspId(server, str(p, "msspId"));
        JsonObject job = server.data.object("signJobs").getAsJsonObject(str(p, "signId"));
        if (user == null || job == null) {
            return answer("0x81500001", "签名任务不存在", null);
        }
        if (job.get("userId").isJsonNull()) {
            job.addProperty("userId", str(user, "userId"));
        }
        if (!str(user, "userId").equals(str(job, "userId"))) {
            return answer("0x81500002", "不是该用户的签名任务", null);
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : job.getAsJsonArray("items")) {
            JsonObject item = new JsonObject();
            item.add("businessId", e.getAsJsonObject().get("businessId"));
            item.add("data", e.getAsJsonObject().get("data"));
            items.add(item);
        }
        JsonObject fields = new JsonObject();
        fields.add("items", items);
        return answer(OK, "成功", fields);
    }

    private static Object jobSign(StubServer server, JsonObject p) {
        JsonObject user = byMsspId(server, str(p, "msspId"));
        JsonObject job = server.data.object("signJobs").getAsJsonObject(str(p, "signId"));
        if (user == null || job == null || !str(user, "userId").equals(str(job, "userId"))) {
            return answer("0x81500001", "签名任务不存在", null);
        }
        int signed = 0;
        for (JsonElement e : p.getAsJsonArray("signatures")) {
            JsonObject signature = e.getAsJsonObject();
            JsonObject item = SignEndpoints.itemOf(job, str(signature, "businessId"));
            if (item == null || !SignCa.verify(str(user, "rsaCert"), str(item, "data"), str(signature, "signature"))) {
                return answer("0x81500003", "签名验证失败", null);
            }
            item.addProperty("signature", str(signature, "signature"));
            signed++;
        }
        job.addProperty("signed", signed == job.getAsJsonArray("items").size());
        return answer(OK, "成功", null);
    }

    private static JsonObject byMsspId(StubServer server, String msspId) {
        for (Map.Entry<String, JsonElement> e : server.data.object("signUsers").entrySet()) {
            if (msspId != null && msspId.equals(str(e.getValue().getAsJsonObject(), "msspId"))) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private static StubServer.Raw answer(String errCode, String errMsg, JsonObject fields) {
        JsonObject answer = fields == null ? new JsonObject() : fields;
        answer.addProperty("errCode", errCode);
        answer.addProperty("errMsg", errMsg);
        return new StubServer.Raw("application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
