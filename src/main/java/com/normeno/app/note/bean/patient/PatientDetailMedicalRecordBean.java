/*
 * Holds one diagnosis entry for a patient: an int status, a long diagnosis time, a user id, a
 * nested MedicalRecordBean and a list of prescriptions. The accessors store and return references
 * unchanged, so the nested record and the list are shared, not copied, and stay null until set.
 */
package com.normeno.app.note.bean.patient;

import java.util.List;

/**
 * 类描述：病案信息
 */


public class PatientDetailMedicalRecordBean {

    /**
     * This status is an int, while Prescription.status is a boolean; the two flags share a name
     * but not a type.
     */
    private int status;
    private long diagnosisTime;
    private String userId;
    private MedicalRecordBean userPatientMedicalRecordsVo;
    /**
     * This is null until set, so callers that iterate it must check for null, because an empty
     * list and a missing one are different.
     */
    private List<Prescription> prescriptionList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDiagnosisTime() {
        return diagnosisTime;
    }

    public void setDiagnosisTime(long diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public MedicalRecordBean getUserPatientMedicalRecordsVo() {
        return userPatientMedicalRecordsVo;
    }

    public void setUserPatientMedicalRecordsVo(MedicalRecordBean userPatientMedicalRecordsVo) {
        this.userPatientMedicalRecordsVo = userPatientMedicalRecordsVo;
    }

    public List<Prescription> getPrescriptionList() {
        return prescriptionList;
    }

    public void setPrescriptionList(List<Prescription> prescriptionList) {
        this.prescriptionList = prescriptionList;
    }

    /**
     * 处方信息
     */
    public class Prescription {
        /**
         * Prescription is a non-static inner class, so creating one with new requires an enclosing
         * PatientDetailMedicalRecordBean instance.
         */
        private String prescriptionId;
        /**
         * This is a primitive boolean, so it reads false when never set.
         */
        private boolean status;
        private String ykqOrderNumber;
        private String clinicHospital;
        private String prescriptionAddress;

        public String getPrescriptionId() {
            return prescriptionId;
        }

        public void setPrescriptionId(String prescriptionId) {
            this.prescriptionId = prescriptionId;
        }

        /**
         * The is prefix makes the bean property name status.
         */
        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getYkqOrderNumber() {
            return ykqOrderNumber;
        }

        public void setYkqOrderNumber(String ykqOrderNumber) {
            this.ykqOrderNumber = ykqOrderNumber;
        }

        public String getClinicHospital() {
            return clinicHospital;
        }

        public void setClinicHospital(String clinicHospital) {
            this.clinicHospital = clinicHospital;
        }

        public String getPrescriptionAddress() {
            return prescriptionAddress;
        }

        public void setPrescriptionAddress(String prescriptionAddress) {
            this.prescriptionAddress = prescriptionAddress;
        }
    }
}
