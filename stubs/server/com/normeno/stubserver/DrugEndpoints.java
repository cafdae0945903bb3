/*
 * Part of the stand-in server: drugs, prescriptions, recommendations and pharmacies. The catalogue
 * (drugClasses, drugs with their list prices and stocks), the diagnoses and the pharmacies are the shared
 * seed's; the doctor's often-used drugs and prescriptions, search log, issued prescriptions (each for a
 * consultation order of the chat's store), recommendations (taken once they carry a takeTime) and
 * uploaded voice memos live in the seed's "drug" object (dictionaries of frequencies and take methods too).
 * Every list belongs to the doctor of the request's token.
 */
package com.normeno.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class DrugEndpoints {

    static final String RX_IMAGE = "/drug/rx/image/";
    static final String VOICE = "/drug/voice/";

    static void register(StubServer s) {
        // catalogue, search and usage dictionaries
        s.handle("/groupArea/listGroupArea", r -> s.data.array("drugClasses"));
        s.handle("/doctor/medication/selectDoctorMedicationList", r -> {
            JsonObject doctor = AccountEndpoints.doctor(s, r);
            int areaId = r.integer("areaId", -1);
            List<JsonObject> drugs = s.data.find("drugs", d -> d.get("areaId").getAsInt() == areaId);
            return views(s, doctor, StubData.page(drugs, r.integer("pageNum", 1), r.integer("pageSize", 10)));
        });
        s.handle("/dictionaries/listMedicineTakeMethodAndFrequency", r -> {
            JsonObject answer = new JsonObject();
            answer.add("medicinesFrequencyList", list(s, "frequencies"));
            answer.add("medicinesTakeMethodList", list(s, "takeMethods"));
            return answer;
        });
        s.handle("/dictionaries/getMedicinesFrequencyData", r -> statusList(s, "medicinesFrequencyStatusList", "frequencies", "frequencyName"));
        s.handle("/dictionaries/getMedicinesTakeMethodData", r -> statusList(s, "medicinesTakeMethodStatusList", "takeMethods", "takeName"));
        s.handle("/doctor/myPharmacy/listAllMedicine", r -> {
            JsonObject doctor = AccountEndpoints.doctor(s, r);
            String keyword = r.str("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                throw new StubServer.Failure(400, "请输入药品名");
            }
            JsonArray log = perDoctor(s, "searchLog", doctor);
            log.remove(new JsonPrimitive(keyword));
            JsonArray newest = new JsonArray();
            newest.add(keyword);
            newest.addAll(log);
            area(s).getAsJsonObject("searchLog").add(id(doctor), newest);
            return views(s, doctor, s.data.find("drugs", d -> matches(d, keyword)));
        });
        s.handle("/doctorapp/medicine/selectDoctorAuditMedicinesNameList", r -> {
            AccountEndpoints.doctor(s, r);
            String name = r.str("searchName");
            JsonArray names = new JsonArray();
            for (JsonObject d : s.data.find("drugs", d -> name != null && matches(d, name))) {
                names.add(d.get("medicinesName"));
            }
            return names;
        });
        s.handle("/doctorapp/medicine/getLastSearchList", r -> {
            List<JsonElement> log = new ArrayList<>();
            perDoctor(s, "searchLog", AccountEndpoints.doctor(s, r)).forEach(log::add);
            return StubData.page(log, r.integer("pageNum", 1), r.integer("pageSize", 20));
        });
        s.handle("/doctorapp/medicine/delSearchMedicines", r -> {
            area(s).getAsJsonObject("searchLog").add(id(AccountEndpoints.doctor(s, r)), new JsonArray());
            return "已清空";
        });

        // often-used drugs
        s.handle("/doctor/myPharmacy/listCommonMedicine", r -> {
            JsonObject doctor = AccountEndpoints.doctor(s, r);
            List<JsonObject> drugs = new ArrayList<>();
            for (JsonElement e : perDoctor(s, "commonDrugs", doctor)) {
                drugs.add(drug(s, e.getAsInt()));
            }
            return paged(views(s, doctor, drugs), r);
        });
        s.handle("/doctor/myPharmacy/addCommonMedicine", r -> {
            JsonArray common = perDoctor(s, "commonDrugs", AccountEndpoints.doctor(s, r));
            int drugId = r.integer("ykqMedicinesId", -1);
            if (drug(s, drugId) == null) {
                throw new StubServer.Failure(400, "药品不存在");
            }
            if (common.contains(new JsonPrimitive(drugId))) {
                throw new StubServer.Failure(400, "该药品已在常用药品中");
            }
            common.add(drugId);
            return "添加成功";
        });
        s.handle("/doctor/myPharmacy/deleteCommonMedicine", r -> {
            JsonArray common = perDoctor(s, "commonDrugs", AccountEndpoints.doctor(s, r));
            if (!common.remove(new JsonPrimitive(r.integer("ykqMedicinesId", -1)))) {
                throw new StubServer.Failure(400, "该药品不在常用药品中");
            }
            return "删除成功";
        });

        // often-used (common) prescriptions
        s.handle("/doctor/myPharmacy/listCommonPrescription", r -> {
            String doctorId = id(AccountEndpoints.doctor(s, r));
            List<JsonObject> all = find(s, "commonPrescriptions", c -> doctorId.equals(str(c, "doctorId")));
            Collections.reverse(all);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : all) {
                JsonObject item = new JsonObject();
                item.addProperty("id", c.get("id").getAsInt());
                item.addProperty("diagnosisName", diagnosisName(s, c.get("diagnosisId").getAsInt()));
                JsonArray medicines = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("medicineList")) {
                    JsonObject m = e.getAsJsonObject();
                    JsonObject d = drug(s, m.get("ykqMedicinesId").getAsInt());
                    JsonObject medicine = new JsonObject();
                    medicine.addProperty("commonPrescriptionId", c.get("id").getAsInt());
                    medicine.add("ykqMedicinesId", m.get("ykqMedicinesId"));
                    medicine.add("medicinesCount", m.get("medicinesCount"));
                    for (String key : new String[]{"medicinesName", "medicinesCommonName", "medicinesSpecifications"}) {
                        medicine.add(key, d.get(key));
                    }
                    medicines.add(medicine);
                }
                item.addProperty("medicineKindCount", medicines.size());
                item.add("medicineList", medicines);
                list.add(item);
            }
            return paged(list, r);
        });
        s.handle("/doctor/myPharmacy/getCommonPrescriptionById", r -> {
            JsonObject c = commonPrescription(s, AccountEndpoints.doctor(s, r), r.integer("id", -1));
            JsonObject answer = c.deepCopy();
            answer.addProperty("diagnosisName", diagnosisName(s, c.get("diagnosisId").getAsInt()));
            JsonArray medicines = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("medicineList")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject d = drugView(s, null, drug(s, m.get("ykqMedicinesId").getAsInt()));
                d.add("selectMedicinesNums", m.get("medicinesCount"));
                d.add("medicinesDosageStatusNubmer", m.get("medicinesDosageStatusNubmer"));
                d.add("medicinesFrequencyId", m.get("medicinesFrequencyId"));
                d.add("medicinesTakeMethodId", m.get("medicinesTakeMethodId"));
                d.addProperty("medicinesFrequencyName", dictName(s, "frequencies", m.get("medicinesFrequencyId"), "frequencyName"));
                d.addProperty("medicinesTakeMethodName", dictName(s, "takeMethods", m.get("medicinesTakeMethodId"), "takeName"));
                medicines.add(d);
            }
            answer.add("medicineList", medicines);
            return answer;
        });
        s.handle("/doctor/myPharmacy/addCommonPrescription", r -> {
            JsonObject c = commonFields(s, r);
            c.addProperty("id", s.data.newId());
            c.addProperty("doctorId", id(AccountEndpoints.doctor(s, r)));
            list(s, "commonPrescriptions").add(c);
            return "保存成功";
        });
        s.handle("/doctor/myPharmacy/editCommonPrescription", r -> {
            JsonObject c = commonPrescription(s, AccountEndpoints.doctor(s, r), r.integer("id", -1));
            commonFields(s, r).entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
            return "保存成功";
        });
        s.handle("/doctor/myPharmacy/deleteCommonPrescription", r -> {
            JsonObject c = commonPrescription(s, AccountEndpoints.doctor(s, r), r.integer("id", -1));
            list(s, "commonPrescriptions").remove(c);
            return "删除成功";
        });

        // writing a prescription
        s.handle("/doctorapp/medicine/checkNumMedicineOrder", r -> {
            AccountEndpoints.doctor(s, r);
            JsonObject patient = patient(s, r.str("groupPurchaseUserId"));
            if (patient == null) {
                throw new StubServer.Failure(400, "患者不存在");
            }
            String today = date(new Date()).substring(0, 10);
            boolean numb = false;
            for (JsonObject p : find(s, "prescriptions", p -> id(patient).equals(str(p, "patientId"))
                    && str(p, "createDateTime").startsWith(today) && !"INVALID".equals(str(p, "prescriptionStatus")))) {
                for (JsonElement e : p.getAsJsonArray("medicines")) {
                    numb |= drug(s, e.getAsJsonObject().get("medicineId").getAsInt()).get("medicinesIsNumb").getAsBoolean();
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("isHasNumbOrder", numb ? "1" : "0");
            return answer;
        });
        s.handle("/doctor/savePrescription", r -> savePrescription(s, r));

        // issued prescriptions
        s.handle("/doctor/myPharmacy/listDoctorPrescription", r -> {
            String doctorId = id(AccountEndpoints.doctor(s, r));
            String name = r.str("userName");
            List<JsonObject> found = find(s, "prescriptions", p -> {
                JsonObject patient = patient(s, str(p, "patientId"));
                return doctorId.equals(str(p, "doctorId")) && (name == null || str(patient, "name").contains(name)
                        || str(patient, "nickname").contains(name));
            });
            Collections.reverse(found);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : found) {
                JsonObject patient = patient(s, str(p, "patientId"));
                JsonObject item = new JsonObject();
                item.addProperty("id", str(p, "id"));
                item.addProperty("userName", str(patient, "nickname"));
                item.addProperty("userPhoto", str(patient, "patientPhoto"));
                item.add("prescriptionStatus", p.get("prescriptionStatus"));
                item.add("createDateTime", p.get("createDateTime"));
                item.add("medicineList", medicineLines(s, p));
                list.add(item);
            }
            return paged(list, r);
        });
        s.handle("/doctor/myPharmacy/getDoctorPrescriptionDetail", r -> {
            JsonObject p = prescription(s, AccountEndpoints.doctor(s, r), r.str("prescriptionId"));
            JsonObject patient = patient(s, str(p, "patientId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("id", p.get("id").getAsInt());
            answer.addProperty("userName", str(patient, "nickname"));
            answer.addProperty("userPhoto", str(patient, "patientPhoto"));
            answer.addProperty("patientName", str(patient, "name"));
            answer.addProperty("patientSex", str(patient, "sex"));
            answer.addProperty("patientAge", str(patient, "age"));
            for (String key : new String[]{"prescriptionStatus", "createDateTime", "sumPrice", "diagnosisDescId"}) {
                answer.add(key, p.get(key));
            }
            answer.add("effecDays", p.get("validity"));
            answer.addProperty("gruopPurchaseUserDiagnosis", str(p, "diagnosisDescName"));
            answer.add("medicineList", medicineLines(s, p));
            return answer;
        });
        s.handle("/doctor/getPrescriptionInfo", r -> {
            JsonObject p = prescription(s, AccountEndpoints.doctor(s, r), r.str("prescriptionId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("prescriptionImgUrl", s.url() + RX_IMAGE.substring(1) + str(p, "id") + ".png");
            answer.addProperty("status", statusCode(str(p, "prescriptionStatus")));
            return answer;
        });
        s.handle("/doctor/invalidPrescription", r -> {
            JsonObject p = prescription(s, AccountEndpoints.doctor(s, r), r.str("prescriptionId"));
            if (!"NOT_TAKE".equals(str(p, "prescriptionStatus"))) {
                throw new StubServer.Failure(400, "该处方不能作废");
            }
            p.addProperty("prescriptionStatus", "INVALID");
            return "已作废";
        });
        s.handlePrefix(RX_IMAGE, r -> {
            String id = r.path.substring(RX_IMAGE.length()).replace(".png", "");
            JsonObject p = first(s, "prescriptions", x -> id.equals(str(x, "id")));
            if (p == null) {
                throw new StubServer.Failure(404, "处方不存在");
            }
            return new StubServer.Raw("image/png", rxImage(statusCode(str(p, "prescriptionStatus"))));
        });

        // recommendations
        s.handlePrefix("/mimiapp/grouppurchaseuser/getPatientDetail/", r -> {
            AccountEndpoints.doctor(s, r);
            String[] ids = r.path.substring("/mimiapp/grouppurchaseuser/getPatientDetail/".length()).split("/");
            JsonObject patient = patient(s, ids[0]);
            if (patient == null) {
                throw new StubServer.Failure(400, "患者不存在");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id(patient));
            answer.addProperty("patientId", id(patient));
            answer.addProperty("userId", str(patient, "userId"));
            answer.addProperty("patientName", str(patient, "name"));
            answer.addProperty("patientNickName", str(patient, "nickname"));
            answer.addProperty("patientHeadPhoto", str(patient, "patientPhoto"));
            answer.addProperty("sexCode", str(patient, "sex"));
            answer.addProperty("sexStr", str(patient, "sexStr"));
            answer.add("age", patient.get("age"));
            answer.add("lastSeekMedicalDateTime", patient.get("createDateTime"));
            return answer;
        });
        s.handle("/app/upload/uploadRadio", r -> {
            AccountEndpoints.doctor(s, r);
            if (r.files.isEmpty() || r.files.get(0).bytes.length == 0) {
                throw new StubServer.Failure(400, "文件为空");
            }
            String name = UUID.randomUUID().toString().replace("-", "") + ".m4a";
            area(s).getAsJsonObject("voices").addProperty(name, Base64.getEncoder().encodeToString(r.files.get(0).bytes));
            return s.url() + VOICE.substring(1) + name;
        });
        s.handlePrefix(VOICE, r -> {
            JsonElement voice = area(s).getAsJsonObject("voices").get(r.path.substring(VOICE.length()));
            if (voice == null) {
                throw new StubServer.Failure(404, "文件不存在");
            }
            return new StubServer.Raw("audio/mp4", Base64.getDecoder().decode(voice.getAsString()));
        });
        s.handle("/doctor/medication/addDoctorRecomendMedicineOrder", r -> {
            JsonObject doctor = AccountEndpoints.doctor(s, r);
            JsonObject patient = patient(s, r.str("groupPurchaseUserId"));
            JsonArray medicines = r.params.has("recomendMedicines") ? r.params.getAsJsonArray("recomendMedicines") : new JsonArray();
            if (patient == null) {
                throw new StubServer.Failure(400, "患者不存在");
            }
            if (medicines.size() == 0 || medicines.size() > 10) {
                throw new StubServer.Failure(400, "请推荐1到10种药品");
            }
            for (JsonElement e : medicines) {
                if (drug(s, e.getAsJsonObject().get("ykqMedicinesId").getAsInt()) == null) {
                    throw new StubServer.Failure(400, "药品不存在");
                }
            }
            JsonObject recommendation = new JsonObject();
            recommendation.addProperty("id", s.data.newId());
            recommendation.addProperty("doctorId", id(doctor));
            recommendation.addProperty("patientId", id(patient));
            for (String key : new String[]{"symptom", "diagnosis", "diagnosisRideoPath", "voiceTime", "orderTotalPrice"}) {
                recommendation.addProperty(key, r.str(key));
            }
            recommendation.addProperty("createDateTime", date(new Date()));
            recommendation.add("medicines", medicines);
            list(s, "recommendations").add(recommendation);
            return "提交成功";
        });
        s.handle("/doctor/medication/selectDiagnosisOrderDetail", r -> {
            JsonObject doctor = AccountEndpoints.doctor(s, r);
            JsonObject rec = recommendation(s, r.integer("diagnosisId", -1));
            JsonObject patient = patient(s, str(rec, "patientId"));
            JsonObject recommender = s.data.first("doctors", d -> id(d).equals(str(rec, "doctorId")));
            JsonObject base = new JsonObject();
            base.addProperty("patientName", str(patient, "name"));
            base.addProperty("patientNickName", str(patient, "nickname"));
            base.add("patientSex", patient.get("sex"));
            base.addProperty("patientSexName", str(patient, "sexStr"));
            base.add("patientAge", patient.get("age"));
            base.addProperty("officeName", str(recommender, "deptName"));
            base.addProperty("doctorName", str(recommender, "doctorName"));
            base.addProperty("doctorHeadPhoto", "");
            JsonObject diagnosis = new JsonObject();
            diagnosis.add("id", rec.get("id"));
            diagnosis.addProperty("groupPurchaseUserId", str(rec, "patientId"));
            diagnosis.addProperty("diagnosisDoctorId", str(rec, "doctorId"));
            diagnosis.add("createDateTime", rec.get("createDateTime"));
            diagnosis.addProperty("groupPurchaseUserSymptom", str(rec, "symptom"));
            diagnosis.addProperty("gruopPurchaseUserDiagnosis", str(rec, "diagnosis"));
            String voice = str(rec, "diagnosisRideoPath");
            diagnosis.addProperty("diagnosisDoctorRideoPath", voice.isEmpty() || voice.startsWith("http") ? voice : s.url() + voice);
            diagnosis.add("voiceTime", rec.get("voiceTime"));
            diagnosis.add("orderTotalPrice", rec.get("orderTotalPrice"));
            JsonArray medicines = new JsonArray();
            for (JsonElement e : rec.getAsJsonArray("medicines")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject d = drug(s, m.get("ykqMedicinesId").getAsInt());
                JsonObject line = new JsonObject();
                line.add("diagnosisId", rec.get("id"));
                line.add("medicinesId", m.get("ykqMedicinesId"));
                line.add("medicinesUtil", m.get("medicinesCount"));
                line.add("medicinesDosageStatus", m.get("medicinesDosageStatusNubmer"));
                line.add("medicinesFrequencyStatus", desc(dictName(s, "frequencies", m.get("medicinesFrequencyId"), "frequencyName")));
                line.add("medicinesTakeMethodStatus", desc(dictName(s, "takeMethods", m.get("medicinesTakeMethodId"), "takeName")));
                for (String key : new String[]{"medicinesName", "medicinesSpecifications", "medicinesMinUseUtil"}) {
                    line.add(key, d.get(key));
                }
                medicines.add(line);
            }
            JsonObject answer = new JsonObject();
            answer.add("baseInfo", base);
            answer.add("diagnosis", diagnosis);
            answer.add("recomendMedicineList", medicines);
            answer.addProperty("canDelete", id(doctor).equals(str(rec, "doctorId")));
            return answer;
        });
        s.handle("/doctorapp/medicine/deleteDiagnosis", r -> {
            JsonObject doctor = AccountEndpoints.doctor(s, r);
            JsonObject rec = recommendation(s, r.integer("diagnosisId", -1));
            if (!id(doctor).equals(str(rec, "doctorId"))) {
                throw new StubServer.Failure(403, "只能删除自己的推荐");
            }
            list(s, "recommendations").remove(rec);
            return "删除成功";
        });

        // pharmacies
        s.handle("/doctorapp/medicine/selectDoctorRecentDrugstore", r -> {
            AccountEndpoints.doctor(s, r);
            List<JsonObject> all = s.data.find("pharmacies", p -> true);
            JsonObject answer = new JsonObject();
            answer.addProperty("total", all.size());
            answer.add("list", StubServer.GSON.toJsonTree(StubData.page(all, r.integer("pageNo", 1), r.integer("pageSize", 10))));
            return answer;
        });
    }

    /** A submitted prescription: stored for the patient of the consultation, its text registered for signing. */
    private static Object savePrescription(StubServer s, StubServer.Request r) throws StubServer.Failure {
        JsonObject doctor = AccountEndpoints.doctor(s, r);
        String orderNo = r.str("inquiryOrderNo");
        JsonObject consultation = null;
        for (JsonObject order : ChatEndpoints.orders(s, doctor)) {
            if (str(order, "orderNo").equals(orderNo)) {
                consultation = order;
            }
        }
        JsonArray lines = r.params.has("medicineDetailList") ? r.params.getAsJsonArray("medicineDetailList") : new JsonArray();
        if (consultation == null) {
            throw new StubServer.Failure(400, "问诊单不存在");
        }
        if (lines.size() == 0 || lines.size() > 5) {
            throw new StubServer.Failure(400, "请开具1到5种药品");
        }
        JsonObject patient = patient(s, str(consultation, "patientId"));
        JsonArray medicines = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        StringBuilder text = new StringBuilder();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject d = drug(s, line.get("medicineId").getAsInt());
            if (d == null) {
                throw new StubServer.Failure(400, "药品不存在");
            }
            JsonObject m = new JsonObject();
            m.add("medicineId", line.get("medicineId"));
            m.add("count", line.get("medicinesUtil"));
            m.add("dosage", line.get("dosage"));
            m.add("frequencyId", line.get("frequencyId"));
            m.add("takeMethodId", line.get("takeMethodId"));
            medicines.add(m);
            sum = sum.add(new BigDecimal(str(d, "medicinesSmartFacePrice")).multiply(new BigDecimal(line.get("medicinesUtil").getAsInt())));
            text.append("；").append(str(d, "medicinesName")).append(" x").append(line.get("medicinesUtil").getAsInt());
        }
        JsonObject p = new JsonObject();
        String id = String.valueOf(s.data.newId());
        p.addProperty("id", id);
        p.addProperty("uniqueId", "rx-" + id + "-" + UUID.randomUUID().toString().substring(0, 8));
        p.addProperty("doctorId", id(doctor));
        p.addProperty("patientId", id(patient));
        p.addProperty("orderNo", orderNo);
        for (String key : new String[]{"diagnosisDescId", "diagnosisDescName", "diseasesType", "mobilityFlag", "longMedical", "validity"}) {
            p.add(key, r.params.get(key));
        }
        p.addProperty("prescriptionStatus", "NOT_TAKE");
        p.addProperty("createDateTime", date(new Date()));
        p.addProperty("sumPrice", sum.toPlainString());
        p.add("medicines", medicines);
        list(s, "prescriptions").add(p);
        SignEndpoints.putSignData(s, str(p, "uniqueId"), "处方" + id + " 患者" + str(patient, "name") + " 诊断"
                + str(p, "diagnosisDescName") + text);
        JsonObject answer = new JsonObject();
        answer.addProperty("prescriptionId", id);
        answer.add("uniqueId", p.get("uniqueId"));
        return answer;
    }

    /** The common prescription fields as the app sends them (the drugs as a JSON string), checked. */
    private static JsonObject commonFields(StubServer s, StubServer.Request r) throws StubServer.Failure {
        int diagnosisId = r.integer("diagnosisId", -1);
        if (diagnosisName(s, diagnosisId) == null) {
            throw new StubServer.Failure(400, "请选择临床诊断");
        }
        JsonArray medicines = r.str("medicineList") == null ? new JsonArray() : JsonParser.parseString(r.str("medicineList")).getAsJsonArray();
        if (medicines.size() == 0 || medicines.size() > 5) {
            throw new StubServer.Failure(400, "请添加1到5种药品");
        }
        for (JsonElement e : medicines) {
            if (drug(s, e.getAsJsonObject().get("ykqMedicinesId").getAsInt()) == null) {
                throw new StubServer.Failure(400, "药品不存在");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("diagnosisId", diagnosisId);
        for (String key : new String[]{"diseasesType", "mobilityFlag", "longMedicalFlag", "effecDays"}) {
            c.addProperty(key, r.integer(key, 0));
        }
        c.add("medicineList", medicines);
        return c;
    }

    /** The drug lines of an issued prescription, as the history and detail screens read them. */
    private static JsonArray medicineLines(StubServer s, JsonObject p) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("medicines")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject d = drug(s, m.get("medicineId").getAsInt());
            JsonObject line = new JsonObject();
            line.addProperty("id", str(p, "id") + "-" + str(m, "medicineId"));
            line.addProperty("medicinesId", str(m, "medicineId"));
            line.addProperty("medicinesUtil", str(m, "count"));
            line.addProperty("medicinesDosage", str(m, "dosage"));
            line.addProperty("medicinesPrice", str(d, "medicinesSmartFacePrice"));
            line.addProperty("medicinesFrequencyName", dictName(s, "frequencies", m.get("frequencyId"), "frequencyName"));
            line.addProperty("medicinesTakeMethodName", dictName(s, "takeMethods", m.get("takeMethodId"), "takeName"));
            for (String key : new String[]{"medicinesName", "medicinesCommonName", "medicinesSpecifications", "medicinesMinUseUtil"}) {
                line.add(key, d.get(key));
            }
            lines.add(line);
        }
        return lines;
    }

    /** The image's status bar: green while it can be taken, grey once voided, blue once taken or expired. */
    private static byte[] rxImage(int status) throws java.io.IOException {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 60, 80);
        g.setColor(status == 1 ? new Color(0x2E7D32) : status == 0 ? Color.GRAY : new Color(0x1565C0));
        g.fillRect(0, 0, 60, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** 1 can be voided, 0 voided (can be issued again), 2 taken, 3 expired. */
    private static int statusCode(String status) {
        switch (status) {
            case "NOT_TAKE":
                return 1;
            case "INVALID":
                return 0;
            case "TAKEN":
                return 2;
            default:
                return 3;
        }
    }

    /** A drug as the app's DrugInfoBean reads it: shelf status and stock in its words, often-used flag. */
    private static JsonObject drugView(StubServer s, JsonObject doctor, JsonObject d) {
        JsonObject view = d.deepCopy();
        view.addProperty("upDownStatus", "1".equals(str(d, "upDownStatus")) ? "UP" : "DOWN");
        view.add("medicinesLocalCityDrugstoreStock", d.get("medicinesDrugstoreStock"));
        view.addProperty("commonMedicineType", doctor != null
                && perDoctor(s, "commonDrugs", doctor).contains(d.get("ykqMedicinesId")) ? 1 : 0);
        return view;
    }

    private static JsonArray views(StubServer s, JsonObject doctor, List<JsonObject> drugs) {
        JsonArray views = new JsonArray();
        for (JsonObject d : drugs) {
            views.add(drugView(s, doctor, d));
        }
        return views;
    }

    /** One page in the {hasNextPage, list} form. */
    private static JsonObject paged(Iterable<? extends JsonElement> all, StubServer.Request r) {
        List<JsonElement> items = new ArrayList<>();
        all.forEach(items::add);
        int pageNum = r.integer("pageNum", 1);
        int pageSize = r.integer("pageSize", 10);
        JsonObject answer = new JsonObject();
        answer.addProperty("hasNextPage", pageNum * pageSize < items.size());
        answer.add("list", StubServer.GSON.toJsonTree(StubData.page(items, pageNum, pageSize)));
        return answer;
    }

    private static boolean matches(JsonObject drug, String keyword) {
        return str(drug, "medicinesName").contains(keyword) || str(drug, "medicinesCommonName").contains(keyword);
    }

    static JsonObject area(StubServer s) {
        JsonObject area = s.data.object("drug");
        for (String key : new String[]{"searchLog", "commonDrugs", "voices"}) {
            if (!area.has(key)) {
                area.add(key, new JsonObject());
            }
        }
        return area;
    }

    static JsonArray list(StubServer s, String key) {
        JsonObject area = area(s);
        if (!area.has(key)) {
            area.add(key, new JsonArray());
        }
        return area.getAsJsonArray(key);
    }

    private static List<JsonObject> find(StubServer s, String key, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(s, key)) {
            if (filter.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject first(StubServer s, String key, Predicate<JsonObject> filter) {
        List<JsonObject> found = find(s, key, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The doctor's own list inside one of the per-doctor objects (search log, often-used drugs). */
    private static JsonArray perDoctor(StubServer s, String key, JsonObject doctor) {
        JsonObject byDoctor = area(s).getAsJsonObject(key);
        if (!byDoctor.has(id(doctor))) {
            byDoctor.add(id(doctor), new JsonArray());
        }
        return byDoctor.getAsJsonArray(id(doctor));
    }

    private static JsonObject drug(StubServer s, int id) {
        return s.data.first("drugs", d -> d.get("ykqMedicinesId").getAsInt() == id);
    }

    /** A patient by id or by user id (the app sends either as groupPurchaseUserId). */
    static JsonObject patient(StubServer s, String id) {
        return id == null ? null : s.data.first("patients", p -> id.equals(str(p, "id")) || id.equals(str(p, "userId")));
    }

    private static JsonObject commonPrescription(StubServer s, JsonObject doctor, int id) throws StubServer.Failure {
        JsonObject c = first(s, "commonPrescriptions", x -> x.get("id").getAsInt() == id && id(doctor).equals(str(x, "doctorId")));
        if (c == null) {
            throw new StubServer.Failure(400, "常用处方不存在");
        }
        return c;
    }

    private static JsonObject prescription(StubServer s, JsonObject doctor, String id) throws StubServer.Failure {
        JsonObject p = first(s, "prescriptions", x -> str(x, "id").equals(id) && id(doctor).equals(str(x, "doctorId")));
        if (p == null) {
            throw new StubServer.Failure(400, "处方不存在");
        }
        return p;
    }

    private static JsonObject recommendation(StubServer s, int id) throws StubServer.Failure {
        JsonObject rec = first(s, "recommendations", x -> x.get("id").getAsInt() == id);
        if (rec == null) {
            throw new StubServer.Failure(400, "该推荐不存在");
        }
        return rec;
    }

    private static String diagnosisName(StubServer s, int id) {
        JsonObject d = s.data.first("diagnoses", x -> x.get("id").getAsInt() == id);
        return d == null ? null : str(d, "diagnosisName");
    }

    private static String dictName(StubServer s, String dictionary, JsonElement id, String nameKey) {
        JsonObject entry = id == null || id.isJsonNull() ? null : first(s, dictionary, x -> x.get("id").getAsInt() == id.getAsInt());
        return entry == null ? "" : str(entry, nameKey);
    }

    /** A dictionary as the recommendation screen reads it: {listKey: [{id, takeName}]}. */
    private static JsonObject statusList(StubServer s, String listKey, String dictionary, String nameKey) {
        JsonArray entries = new JsonArray();
        for (JsonElement e : list(s, dictionary)) {
            JsonObject entry = new JsonObject();
            entry.add("id", e.getAsJsonObject().get("id"));
            entry.addProperty("takeName", str(e.getAsJsonObject(), nameKey));
            entries.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add(listKey, entries);
        return answer;
    }

    /** A dictionary entry as the recommendation detail reads it: {desc}. */
    private static JsonObject desc(String name) {
        JsonObject status = new JsonObject();
        status.addProperty("desc", name);
        return status;
    }

    private static String id(JsonObject o) {
        return str(o, "id");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
