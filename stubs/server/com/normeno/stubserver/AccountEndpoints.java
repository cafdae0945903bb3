/*
 * Part of the stand-in server: the doctor's account (verification codes, login by code or password,
 * setting the password with a code sent to the doctor's phone).
 */
package com.normeno.stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountEndpoints {

    static final String CODE_PATH = "/doctorapp/usermanager/getMessageVerificationCode/";

    /** The last code issued per phone, as an SMS would carry it. */
    public static final Map<String, String> issuedCodes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    static void register(StubServer server) {
        server.handlePrefix(CODE_PATH, request -> {
            String phone = request.path.substring(CODE_PATH.length());
            if (!phone.matches("1\\d{10}")) {
                throw new StubServer.Failure(400, "手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            issuedCodes.put(phone, code);
            return "验证码已发送";
        });
        server.handle("/doctorapp/usermanager/userRegistryAndLogin", request -> {
            String phone = request.str("mobile");
            String code = request.str("code");
            if (phone == null || code == null || !code.equals(issuedCodes.get(phone))) {
                throw new StubServer.Failure(400, "验证码错误");
            }
            issuedCodes.remove(phone);
            JsonObject doctor = server.data.first("doctors", d -> phone.equals(d.get("doctorPhone").getAsString()));
            if (doctor == null) {
                doctor = new JsonObject();
                doctor.addProperty("id", String.valueOf(server.data.newId()));
                doctor.addProperty("doctorPhone", phone);
                doctor.addProperty("doctorExamineStatus", "0");
                doctor.addProperty("easeMoUserId", "doctor_" + doctor.get("id").getAsString());
                doctor.addProperty("easeMoUserPassword", UUID.randomUUID().toString());
                server.data.array("doctors").add(doctor);
            }
            return loggedIn(server, doctor);
        });
        server.handle("/doctorapp/usermanager/sendChangePwdCode", request -> {
            String phone = doctor(server, request).get("doctorPhone").getAsString();
            if (!phone.equals(request.str("mobile"))) {
                throw new StubServer.Failure(400, "手机号与账号不符");
            }
            issuedCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return true;
        });
        server.handle("/doctorapp/usermanager/verifyChangePwdCode", request -> {
            String code = issuedCodes.get(doctor(server, request).get("doctorPhone").getAsString());
            return code != null && code.equals(request.str("code"));
        });
        server.handle("/doctorapp/usermanager/savePassword", request -> {
            JsonObject doctor = doctor(server, request);
            String phone = doctor.get("doctorPhone").getAsString();
            String code = issuedCodes.get(phone);
            String password = request.str("password");
            if (code == null || !code.equals(request.str("code"))) {
                throw new StubServer.Failure(400, "验证码错误");
            }
            if (password == null || password.length() < 6 || password.length() > 16) {
                throw new StubServer.Failure(400, "密码需为6-16位");
            }
            issuedCodes.remove(phone);
            doctor.addProperty("userPassword", hash(password));
            doctor.addProperty("doctorSetPassword", true);
            return doctor;
        });
        server.handle("/doctorapp/usermanager/loginByPassword", request -> {
            String phone = request.str("mobile");
            String password = request.str("password");
            JsonObject doctor = server.data.first("doctors", d -> d.get("doctorPhone").getAsString().equals(phone));
            if (doctor == null || password == null || !doctor.has("userPassword") || !hash(password).equals(doctor.get("userPassword").getAsString())) {
                throw new StubServer.Failure(400, "手机号或密码错误");
            }
            return loggedIn(server, doctor);
        });
    }

    private static String hash(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }

    /** A new session token for the doctor; the answer is the user the app saves. */
    static JsonObject loggedIn(StubServer server, JsonObject doctor) {
        String token = UUID.randomUUID().toString();
        server.data.object("tokens").addProperty(token, doctor.get("id").getAsString());
        JsonObject user = doctor.deepCopy();
        user.addProperty("token", token);
        return user;
    }

    /** The doctor whose token the request carries, or a 401 failure. */
    static JsonObject doctor(StubServer server, StubServer.Request request) throws StubServer.Failure {
        String token = request.header("token");
        JsonObject tokens = server.data.object("tokens");
        if (token == null || !tokens.has(token)) {
            throw new StubServer.Failure(401, "请重新登录");
        }
        String id = tokens.get(token).getAsString();
        return server.data.first("doctors", d -> id.equals(d.get("id").getAsString()));
    }
}
