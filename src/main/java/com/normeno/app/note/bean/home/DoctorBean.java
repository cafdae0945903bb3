/*
 * Holds one doctor record as plain mutable properties: each private field has a getter and setter
 * that read or write it directly, with no validation, conversion or cross-field logic. Every
 * String field starts null and both boolean fields start false until a setter runs, so callers
 * must handle null for any value never supplied. Fields that look paired, such as an id with a
 * matching name, are stored independently, and nothing here keeps them in step.
 */
package com.normeno.app.note.bean.home;

/**
 * No constructor is declared, so Java supplies the public no-argument one; instances start empty
 * and are filled through the setters, which matches what reflection-based mappers need: a default
 * constructor and JavaBean accessors.
 */
public class DoctorBean {

    /**
     * The identifier is kept as a String, so no numeric range or format is enforced, and equality
     * checks on it must use equals rather than ==.
     */
    private String id;
    private String doctorName;
    private String doctorInstitutionId;
    private String doctorProfessionalTitleId;
    private String doctorLabel;
    private String doctorTelPhone;
    private String doctorPhone;
    /**
     * This is a primitive boolean, so it can never hold null and reads false when unset; its
     * getter is isDoctorIsExpert, which gives the bean property name doctorIsExpert.
     */
    private boolean doctorIsExpert;
    private String doctorSittingNotes;
    private String doctorGoodAt;
    private String doctorIntroduction;
    private String doctorHeadPhoto;
    /**
     * This is a String rather than a number or enum, so any value a caller sets is accepted and
     * every comparison has to be done on text.
     */
    private String doctorExamineStatus;
    private String doctorExamineUserId;
    private String doctorExamineUserName;
    private String status;
    private String createUserId;
    private String createUserName;
    /**
     * Date-times on this bean are plain Strings and nothing here parses or orders them; comparing
     * them as text gives chronological order only if every value shares one fixed-width format.
     */
    private String createDateTime;
    private String updateUserId;
    private String updateUserName;
    private String updateDateTime;
    private String createUserCompany;
    private String medicalQualificationCertificate;
    private String employeeCard;
    private String deptId;
    private String deptName;
    private String doctorInstitutionName;
    private String statusName;
    private String doctorExamineName;
    private String doctorProfessionalTitleName;
    /**
     * This String is separate from the doctorIsExpert flag, and setting either leaves the other
     * unchanged, so code that shows this text must set it itself.
     */
    private String isExpertName;
    private String doctorQrCode;
    /**
     * This is held apart from doctorHeadPhoto, and neither setter touches the other field.
     */
    private String doctorHeadPhotoBig;

    /**
     * Like the fields above, this starts null and is changed only through its setter.
     */
    private String factoryId;
    private String factoryName;
    /**
     * This is a primitive boolean, so absent data leaves it false; the is-prefixed getter below
     * makes the bean property name doctorSetPassword.
     */
    private boolean doctorSetPassword;//0未设置，1已设置
    /**
     * Returns the stored flag directly; false covers both an explicit false and a value never set,
     * and callers cannot tell these two cases apart.
     */
    public boolean isDoctorSetPassword() {
        return doctorSetPassword;
    }
    public void setDoctorSetPassword(boolean doctorSetPassword) {
        this.doctorSetPassword = doctorSetPassword;
    }
    /**
     * Returns the stored reference as is, which is null until setId is called.
     */
    public String getId() {
        return id;
    }

    /**
     * Stores the argument without checks, so null or empty strings are accepted and replace any
     * earlier value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorInstitutionId() {
        return doctorInstitutionId;
    }

    public void setDoctorInstitutionId(String doctorInstitutionId) {
        this.doctorInstitutionId = doctorInstitutionId;
    }

    public String getDoctorProfessionalTitleId() {
        return doctorProfessionalTitleId;
    }

    public void setDoctorProfessionalTitleId(String doctorProfessionalTitleId) {
        this.doctorProfessionalTitleId = doctorProfessionalTitleId;
    }

    public String getDoctorLabel() {
        return doctorLabel;
    }

    public void setDoctorLabel(String doctorLabel) {
        this.doctorLabel = doctorLabel;
    }

    public String getDoctorTelPhone() {
        return doctorTelPhone;
    }

    public void setDoctorTelPhone(String doctorTelPhone) {
        this.doctorTelPhone = doctorTelPhone;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public void setDoctorPhone(String doctorPhone) {
        this.doctorPhone = doctorPhone;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean; renaming the field or this
     * method changes the property name that bean-based mappers look for.
     */
    public boolean isDoctorIsExpert() {
        return doctorIsExpert;
    }

    public void setDoctorIsExpert(boolean doctorIsExpert) {
        this.doctorIsExpert = doctorIsExpert;
    }

    public String getDoctorSittingNotes() {
        return doctorSittingNotes;
    }

    public void setDoctorSittingNotes(String doctorSittingNotes) {
        this.doctorSittingNotes = doctorSittingNotes;
    }

    public String getDoctorGoodAt() {
        return doctorGoodAt;
    }

    public void setDoctorGoodAt(String doctorGoodAt) {
        this.doctorGoodAt = doctorGoodAt;
    }

    public String getDoctorIntroduction() {
        return doctorIntroduction;
    }

    public void setDoctorIntroduction(String doctorIntroduction) {
        this.doctorIntroduction = doctorIntroduction;
    }


    public String getDoctorHeadPhoto() {
        return doctorHeadPhoto;
    }

    public void setDoctorHeadPhoto(String doctorHeadPhoto) {
        this.doctorHeadPhoto = doctorHeadPhoto;
    }

    public String getDoctorExamineStatus() {
        return doctorExamineStatus;
    }

    public void setDoctorExamineStatus(String doctorExamineStatus) {
        this.doctorExamineStatus = doctorExamineStatus;
    }

    public String getDoctorExamineUserId() {
        return doctorExamineUserId;
    }

    public void setDoctorExamineUserId(String doctorExamineUserId) {
        this.doctorExamineUserId = doctorExamineUserId;
    }

    public String getDoctorExamineUserName() {
        return doctorExamineUserName;
    }

    public void setDoctorExamineUserName(String doctorExamineUserName) {
        this.doctorExamineUserName = doctorExamineUserName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public String getCreateUserCompany() {
        return createUserCompany;
    }

    public void setCreateUserCompany(String createUserCompany) {
        this.createUserCompany = createUserCompany;
    }

    public String getMedicalQualificationCertificate() {
        return medicalQualificationCertificate;
    }

    public void setMedicalQualificationCertificate(String medicalQualificationCertificate) {
        this.medicalQualificationCertificate = medicalQualificationCertificate;
    }

    public String getEmployeeCard() {
        return employeeCard;
    }

    public void setEmployeeCard(String employeeCard) {
        this.employeeCard = employeeCard;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctorInstitutionName() {
        return doctorInstitutionName;
    }

    public void setDoctorInstitutionName(String doctorInstitutionName) {
        this.doctorInstitutionName = doctorInstitutionName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getDoctorExamineName() {
        return doctorExamineName;
    }

    public void setDoctorExamineName(String doctorExamineName) {
        this.doctorExamineName = doctorExamineName;
    }

    public String getDoctorProfessionalTitleName() {
        return doctorProfessionalTitleName;
    }

    public void setDoctorProfessionalTitleName(String doctorProfessionalTitleName) {
        this.doctorProfessionalTitleName = doctorProfessionalTitleName;
    }

    public String getIsExpertName() {
        return isExpertName;
    }

    public void setIsExpertName(String isExpertName) {
        this.isExpertName = isExpertName;
    }

    public String getDoctorQrCode() {
        return doctorQrCode;
    }

    public void setDoctorQrCode(String doctorQrCode) {
        this.doctorQrCode = doctorQrCode;
    }

    public String getDoctorHeadPhotoBig() {
        return doctorHeadPhotoBig;
    }

    public void setDoctorHeadPhotoBig(String doctorHeadPhotoBig) {
        this.doctorHeadPhotoBig = doctorHeadPhotoBig;
    }

    /**
     * Like every other getter here, returns the raw field with no fallback, so an unset value
     * comes back as null.
     */
    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }
}
