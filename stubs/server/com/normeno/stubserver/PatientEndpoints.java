/*
 * Part of the stand-in server: patients, their records, notes and diagnoses.
 * The doctor is the one of the request's token; a doctor sees only his own patients. Consultations are
 * the taken orders of the chat's store, each with its medical record and the prescriptions issued for it
 * (the drug area's store); saving a record changes what the record and the consultation list return
 * next. The diagnosis search reads the shared "diagnoses". Uploaded record photos are kept and served
 * back under FILES.
 */
package com.normeno.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

public class PatientEndpoints {

    static final String FILES = "/files/medicalRecords/";
    static final String[] RECORD_FIELDS = {"chiefComplaint", "hpi", "pastMedicalHistory", "historyDrugAllergy",
            "doctorAdviceSummary", "diagnosisCode", "photoUrl"};

    static void register(StubServer server) {
        server.handle("/api/doctorPatientManager/selectDoctorPatientManagerList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : patientsOf(server, AccountEndpoints.doctor(server, request))) {
                list.add(patientItem(p));
            }
            return list;
        });
        server.handle("/api/doctorPatientManager/searchDoctorPatientManager", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            String text = request.str("nickname");
            if (text == null || text.trim().isEmpty()) {
                throw new StubServer.Failure(400, "请输入患者姓名");
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : patientsOf(server, doctor)) {
                if (str(p, "nickname").contains(text.trim()) || str(p, "name").contains(text.trim())) {
                    JsonObject info = patientItem(p);
                    info.addProperty("name", str(p, "name"));
                    info.addProperty("sex", str(p, "sex"));
                    info.addProperty("sexStr", str(p, "sexStr"));
                    info.addProperty("age", p.get("age").getAsInt());
                    info.addProperty("createDateTime", p.get("createDateTime").getAsLong());
                    list.add(info);
                }
            }
            return list;
        });
        server.handle("/api/doctorPatientManager/viewDoctorPatientManager", request -> {
            JsonObject p = patient(server, AccountEndpoints.doctor(server, request), request.str("userId"));
            JsonObject detail = patientItem(p);
            detail.addProperty("patientId", str(p, "userId"));
            detail.addProperty("patientName", str(p, "name"));
            detail.addProperty("patientNickName", str(p, "nickname"));
            detail.addProperty("patientHeadPhoto", str(p, "patientPhoto"));
            detail.addProperty("sexCode", str(p, "sex"));
            detail.addProperty("sexStr", str(p, "sexStr"));
            detail.addProperty("age", p.get("age").getAsInt());
            detail.addProperty("attentionDateTime", p.get("createDateTime").getAsLong());
            return detail;
        });
        server.handle("/api/doctorPatientManager/updateDoctorPatientManager", request -> {
            JsonObject p = patient(server, AccountEndpoints.doctor(server, request), request.str("userId"));
            String nickname = request.str("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw new StubServer.Failure(400, "备注名不能为空");
            }
            p.addProperty("nickname", nickname.trim());
            // The app takes the empty result of this write as its success.
            return null;
        });
        server.handle("/api/doctorPatientManager/selectPhysicianVisitsList", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            JsonObject p = patient(server, doctor, request.str("userId"));
            List<JsonObject> visits = new ArrayList<>();
            for (JsonObject v : visits(server, doctor)) {
                if (str(v, "patientId").equals(str(p, "id"))) {
                    visits.add(v);
                }
            }
            visits.sort(Comparator.comparingLong((JsonObject v) -> v.get("createTime").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject v : visits) {
                JsonObject item = new JsonObject();
                item.addProperty("status", v.get("status").getAsInt());
                item.addProperty("diagnosisTime", v.get("createTime").getAsLong());
                item.addProperty("userId", str(p, "userId"));
                item.add("userPatientMedicalRecordsVo", record(server, doctor, p, v));
                JsonArray prescriptions = new JsonArray();
                for (JsonElement e : DrugEndpoints.list(server, "prescriptions")) {
                    JsonObject rx = e.getAsJsonObject();
                    if (str(rx, "orderNo").equals(str(v, "orderNo"))) {
                        JsonObject prescription = new JsonObject();
                        prescription.addProperty("prescriptionId", str(rx, "id"));
                        prescription.addProperty("status", "INVALID".equals(str(rx, "prescriptionStatus")));
                        prescription.addProperty("ykqOrderNumber", str(v, "orderNo"));
                        prescription.addProperty("clinicHospital", str(doctor, "doctorInstitutionName"));
                        prescriptions.add(prescription);
                    }
                }
                item.add("prescriptionList", prescriptions);
                list.add(item);
            }
            return list;
        });

        server.handle("/api/medicalRecords/viewMedicalRecords", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            JsonObject v = visit(server, doctor, request.str("ykqOrderNumber"));
            return record(server, doctor, HomeEndpoints.patient(server, v), v);
        });
        server.handle("/api/medicalRecords/updateMedicalRecords", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            JsonObject v = visit(server, doctor, request.str("ykqOrderNumber"));
            if (!str(HomeEndpoints.patient(server, v), "userId").equals(request.str("userId"))) {
                throw new StubServer.Failure(400, "病历与患者不符");
            }
            String code = request.str("diagnosisCode");
            if (code != null && !code.isEmpty() && diagnosisName(server, code) == null) {
                throw new StubServer.Failure(400, "诊断不存在");
            }
            if (!v.has("record")) {
                v.add("record", new JsonObject());
            }
            JsonObject record = v.getAsJsonObject("record");
            for (String field : RECORD_FIELDS) {
                if (request.params.has(field)) {
                    record.addProperty(field, request.str(field) == null ? "" : request.str(field));
                }
            }
            record.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
            return "保存成功";
        });
        server.handle("/api/medicalRecords/uploadMedicalRecordsPhoto/batch", request -> {
            AccountEndpoints.doctor(server, request);
            if (request.files.isEmpty()) {
                throw new StubServer.Failure(400, "请选择图片");
            }
            JsonArray urls = new JsonArray();
            for (Multipart.Part part : request.files) {
                String name = server.data.newId() + ".jpg";
                photos(server).addProperty(name, Base64.getEncoder().encodeToString(part.bytes));
                urls.add(server.url() + FILES.substring(1) + name);
            }
            return urls;
        });
        server.handlePrefix(FILES, request -> {
            JsonElement photo = photos(server).get(request.path.substring(FILES.length()));
            if (photo == null) {
                throw new StubServer.Failure(404, "图片不存在");
            }
            return new StubServer.Raw("image/jpeg", Base64.getDecoder().decode(photo.getAsString()));
        });

        server.handle("/doctorapp/suffernote/select", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            String userId = request.str("sofferId");
            List<JsonObject> notes = new ArrayList<>();
            for (JsonElement e : area(server).getAsJsonArray("notes")) {
                JsonObject n = e.getAsJsonObject();
                if (str(n, "userId").equals(userId) && str(n, "doctorId").equals(str(doctor, "id"))) {
                    notes.add(n);
                }
            }
            notes.sort(Comparator.comparing((JsonObject n) -> str(n, "noteCreateTime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject n : StubData.page(notes, request.integer("page", 1), request.integer("rows", 10))) {
                list.add(note(n));
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });
        server.handle("/doctorapp/suffernote/query", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            int id = request.integer("noteId", -1);
            for (JsonElement e : area(server).getAsJsonArray("notes")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("id").getAsInt() == id && str(n, "doctorId").equals(str(doctor, "id"))) {
                    return note(n);
                }
            }
            // No such note: an empty result, which the app shows as its empty page.
            return null;
        });

        server.handle("/dictionaries/searchDiagnosisDesc", request -> {
            String keyword = request.str("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                throw new StubServer.Failure(400, "请输入诊断名称");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : server.data.array("diagnoses")) {
                if (str(e.getAsJsonObject(), "diagnosisName").contains(keyword.trim())) {
                    found.add(e.getAsJsonObject());
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject d : StubData.page(found, request.integer("pageNo", 1), request.integer("pageSize", 10))) {
                list.add(d.deepCopy());
            }
            return list;
        });

        server.handle("/doctorapp/useMedicineRecomment/selectTakeOrderList", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            JsonObject t = request.params.getAsJsonObject("t");
            String userId = t == null ? null : str(t, "groupPurchaseUserId");
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement e : area(server).getAsJsonArray("takeOrders")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "userId").equals(userId) && str(o, "doctorId").equals(str(doctor, "id"))) {
                    orders.add(o);
                }
            }
            orders.sort(Comparator.comparingLong((JsonObject o) -> o.get("times").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject o : StubData.page(orders, request.integer("pageNo", 1), request.integer("pageSize", 10))) {
                list.add(takeOrder(server, o));
            }
            return list;
        });
        server.handle("/doctorapp/useMedicineRecomment/getUseMedicinesRecommendWithDoctor", request -> {
            JsonObject doctor = AccountEndpoints.doctor(server, request);
            JsonObject t = request.params.getAsJsonObject("t");
            String userId = t == null ? null : str(t, "userId");
            JsonObject p = patient(server, doctor, userId);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : DrugEndpoints.list(server, "recommendations")) {
                JsonObject r = e.getAsJsonObject();
                if (str(r, "patientId").equals(str(p, "id")) && str(r, "doctorId").equals(str(doctor, "id"))) {
                    found.add(r);
                }
            }
            found.sort(Comparator.comparing((JsonObject r) -> str(r, "createDateTime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject r : StubData.page(found, request.integer("pageNo", 1), request.integer("pageSize", 10))) {
                boolean taken = r.has("takeTime");
                JsonObject item = new JsonObject();
                item.add("id", r.get("id"));
                item.add("diagnosisId", r.get("id"));
                item.add("createDateTime", r.get("createDateTime"));
                item.addProperty("gruopPurchaseUserDiagnosis", str(r, "diagnosis"));
                item.addProperty("diagnosisStatus", taken ? "2" : "1");
                item.addProperty("diagnosisStatusStr", taken ? "已取药" : "待取药");
                item.add("diagnosisStatusForAppStr", item.get("diagnosisStatusStr"));
                item.addProperty("diagnosisDoctorId", doctor.get("id").getAsInt());
                item.addProperty("diagnosisDoctorName", str(doctor, "doctorName"));
                item.addProperty("doctorProfessionalTitle", str(doctor, "doctorProfessionalTitleName"));
                item.addProperty("doctorHeadPhoto", str(doctor, "doctorHeadPhoto"));
                item.addProperty("groupPurchaseUserId", userId);
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("data", list);
            return result;
        });
    }

    private static JsonObject area(StubServer server) {
        return server.data.object("patient");
    }

    /** The doctor's consultations: the orders he has taken (in progress or ended). */
    private static List<JsonObject> visits(StubServer server, JsonObject doctor) {
        List<JsonObject> taken = new ArrayList<>();
        for (JsonObject order : ChatEndpoints.orders(server, doctor)) {
            if (order.get("status").getAsJsonPrimitive().isNumber()) {
                taken.add(order);
            }
        }
        return taken;
    }

    private static JsonObject photos(StubServer server) {
        if (!area(server).has("photos")) {
            area(server).add("photos", new JsonObject());
        }
        return area(server).getAsJsonObject("photos");
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<JsonObject> patientsOf(StubServer server, JsonObject doctor) {
        return server.data.find("patients", p -> str(p, "doctorId").equals(str(doctor, "id")));
    }

    private static JsonObject patient(StubServer server, JsonObject doctor, String userId) throws StubServer.Failure {
        for (JsonObject p : patientsOf(server, doctor)) {
            if (str(p, "userId").equals(userId)) {
                return p;
            }
        }
        throw new StubServer.Failure(400, "患者不存在");
    }

    private static JsonObject visit(StubServer server, JsonObject doctor, String orderNumber) throws StubServer.Failure {
        for (JsonObject v : visits(server, doctor)) {
            if (str(v, "orderNo").equals(orderNumber)) {
                return v;
            }
        }
        throw new StubServer.Failure(400, "病历不存在");
    }

    /** A row of the patient list: the doctor's remark name, the patient's own name, photo and chat id. */
    private static JsonObject patientItem(JsonObject p) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(p, "id"));
        item.addProperty("userId", str(p, "userId"));
        item.addProperty("nickname", str(p, "nickname"));
        item.addProperty("wxNickname", str(p, "name"));
        item.addProperty("patientPhoto", str(p, "patientPhoto"));
        item.addProperty("imUserId", imUserId(p));
        return item;
    }

    /** The patient's chat id, as the chat service and the app's screens name him. */
    static String imUserId(JsonObject patient) {
        return "purchase_user_" + str(patient, "userId");
    }

    private static String diagnosisName(StubServer server, String code) {
        for (JsonElement e : server.data.array("diagnoses")) {
            if (str(e.getAsJsonObject(), "diagnosisValue").equals(code)) {
                return str(e.getAsJsonObject(), "diagnosisName");
            }
        }
        return null;
    }

    /** The medical record of a consultation (blank fields until written), with the patient's and the doctor's particulars. */
    private static JsonObject record(StubServer server, JsonObject doctor, JsonObject patient, JsonObject visit) {
        JsonObject record = visit.has("record") ? visit.getAsJsonObject("record").deepCopy() : new JsonObject();
        for (String field : RECORD_FIELDS) {
            record.addProperty(field, str(record, field));
        }
        record.addProperty("recordNo", "BL" + str(visit, "orderNo"));
        record.addProperty("createTime", str(visit, "createTime"));
        record.addProperty("updateTime", record.has("updateTime") ? str(record, "updateTime") : str(visit, "createTime"));
        String diagnosis = diagnosisName(server, str(record, "diagnosisCode"));
        record.addProperty("diagnosis", diagnosis == null ? "" : diagnosis);
        record.addProperty("ykqOrderNumber", str(visit, "orderNo"));
        record.addProperty("userId", str(patient, "userId"));
        record.addProperty("patientName", str(patient, "name"));
        record.addProperty("patientSex", str(patient, "sex"));
        record.addProperty("patientAge", str(patient, "age"));
        record.addProperty("doctorId", doctor.get("id").getAsInt());
        record.addProperty("doctorName", str(doctor, "doctorName"));
        record.addProperty("institutionName", str(doctor, "doctorInstitutionName"));
        record.addProperty("officeName", str(doctor, "deptName"));
        return record;
    }

    private static JsonObject note(JsonObject n) {
        JsonObject note = new JsonObject();
        note.addProperty("id", n.get("id").getAsInt());
        note.addProperty("noteMainHeadTitle", str(n, "noteMainHeadTitle"));
        note.addProperty("noteContent", str(n, "noteContent"));
        note.addProperty("noteCreateTime", str(n, "noteCreateTime"));
        return note;
    }

    /** A drug the patient took at a pharmacy: the order joined with the drug and the pharmacy. */
    private static JsonObject takeOrder(StubServer server, JsonObject o) {
        int drugId = o.get("ykqMedicinesId").getAsInt();
        int storeId = o.get("drugstoreId").getAsInt();
        JsonObject drug = server.data.first("drugs", d -> d.get("ykqMedicinesId").getAsInt() == drugId);
        JsonObject store = server.data.first("pharmacies", s -> s.get("id").getAsInt() == storeId);
        JsonObject item = new JsonObject();
        item.addProperty("medicinesName", str(drug, "medicinesName"));
        item.addProperty("medicinesCommonName", str(drug, "medicinesCommonName"));
        item.addProperty("medicinesSpecifications", str(drug, "medicinesSpecifications"));
        item.addProperty("medicinesSalePrice", Double.parseDouble(str(drug, "medicinesSmartFacePrice")));
        item.addProperty("imageUrl", "");
        item.addProperty("drugstoreName", str(store, "drugstoreName"));
        item.addProperty("medicinesUtil", str(o, "medicinesUtil"));
        item.addProperty("returnNums", o.get("returnNums").getAsInt());
        item.addProperty("times", o.get("times").getAsLong());
        item.addProperty("returnTime", o.get("returnTime").getAsLong());
        return item;
    }
}
