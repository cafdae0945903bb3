/*
 * Holds a doctor's profile and session data as a mutable bean. Each field is private and most are
 * reached through getter/setter pairs that store and return the value as given, with no checks, so
 * null passes through unchanged. Because the class is Serializable, the whole instance is written
 * by Java serialization, including token and the EaseMo id and password. Primitive int and boolean
 * fields read 0 or false until set, and String and Object fields read null, except token.
 */
package com.normeno.app.note.bean;

import java.io.Serializable;

/**
 * 用户信息存储
 */
public class UserInfoBean implements Serializable {

    private String id;
    private String doctorName;
    private String doctorInstitutionId;
    private String doctorInstitutionName;
    private String doctorProfessionalTitleId;
    private String doctorProfessionalTitleName;
    private String doctorLabel;
    private String doctorTelPhone;
    private String doctorPhone;
    /**
     * An int rather than a boolean, so callers test it against numbers. When it was never set it
     * reads 0.
     */
    private int doctorIsExpert;
    private String doctorSittingNotes;
    private String doctorGoodAt;
    private String doctorIntroduction;
    private String doctorHeadPhoto;
    private String doctorExamineStatus;
    /**
     * An int while id is a String, so the two identifiers are not interchangeable without
     * conversion.
     */
    private int doctorExamineUserId;
    private String doctorExamineUserName;
    private String deptId;
    private String deptName;
    /**
     * A primitive with a default of 0, so an unset status cannot be told apart from one set to 0.
     */
    private int status;
    /**
     * Typed as Object, so this field and the next accept any value. Callers must check the runtime
     * type before using what the getter returns.
     */
    private Object doctorPractisingCert;
    private Object doctorEmployeeCard;
    /**
     * 审核状态
     */
    private String institutionStatus;

    /**
     * The EaseMo id and password have separate setters, and nothing here keeps the pair consistent
     * when only one is changed.
     */
    private String easeMoUserId;
    private String easeMoUserPassword;

    /**
     * 是否设置密码
     */
    private boolean doctorSetPassword;

    /**
     * 是否金丝雀用户
     */
    private boolean doctorIsCanary;
    /**
     * 金丝雀功能版本
     */
    private String canaryVersion;

    // 是否金丝雀用户
    public boolean isUserIsCanary() {
        // The accessor pair is named userIsCanary but reads and writes doctorIsCanary. Tools that
        // work through accessors see the property as userIsCanary, while tools that read fields
        // see doctorIsCanary.
        return doctorIsCanary;
    }

    /**
     * Writes the same doctorIsCanary field that isUserIsCanary reads.
     */
    public void setUserIsCanary(boolean doctorIsCanary) {
        this.doctorIsCanary = doctorIsCanary;
    }


    public String getCanaryVersion() {
        return canaryVersion;
    }

    public void setCanaryVersion(String canaryVersion) {
        this.canaryVersion = canaryVersion;
    }

    public boolean isDoctorSetPassword() {
        return doctorSetPassword;
    }

    public void setDoctorSetPassword(boolean doctorSetPassword) {
        this.doctorSetPassword = doctorSetPassword;
    }

    /**
     * These fields are typed as Object and are returned as Object, so no date parsing or id
     * conversion happens here.
     */
    private Object createUserId;
    private Object createUserCompany;
    /**
     * professionalTitle, officeName and institutionName are separate from
     * doctorProfessionalTitleName, deptName and doctorInstitutionName. No setter copies a value
     * from one group to the other, so the two can disagree.
     */
    private Object professionalTitle;
    private Object officeName;
    private Object institutionName;
    private Object updateDateTime;
    private Object createDateTime;
    private Object updateUserId;
    private Object updateUserName;
    private Object createUserName;
    private String userPassword;
    /**
     * Starts as an empty string, so getToken returns non-null until setToken is passed null.
     */
    private String token = "";


    public String getId() {
        return id;
    }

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

    public String getDeptName() {
        return deptName;
    }

    public String getDoctorInstitutionName() {
        return doctorInstitutionName;
    }

    public void setDoctorInstitutionName(String doctorInstitutionName) {
        this.doctorInstitutionName = doctorInstitutionName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDoctorProfessionalTitleName() {
        return doctorProfessionalTitleName;
    }

    public void setDoctorProfessionalTitleName(String doctorProfessionalTitleName) {
        this.doctorProfessionalTitleName = doctorProfessionalTitleName;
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
     * Returns the raw int, for example 0 on an instance where setDoctorIsExpert was never called.
     */
    public int getDoctorIsExpert() {
        return doctorIsExpert;
    }

    public void setDoctorIsExpert(int doctorIsExpert) {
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

    public int getDoctorExamineUserId() {
        return doctorExamineUserId;
    }

    public void setDoctorExamineUserId(int doctorExamineUserId) {
        this.doctorExamineUserId = doctorExamineUserId;
    }

    public String getDoctorExamineUserName() {
        return doctorExamineUserName;
    }

    public void setDoctorExamineUserName(String doctorExamineUserName) {
        this.doctorExamineUserName = doctorExamineUserName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Object createUserId) {
        this.createUserId = createUserId;
    }

    public Object getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(Object createUserName) {
        this.createUserName = createUserName;
    }

    public Object getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Object createDateTime) {
        this.createDateTime = createDateTime;
    }

    public Object getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(Object updateUserId) {
        this.updateUserId = updateUserId;
    }

    public Object getUpdateUserName() {
        return updateUserName;
    }

    public void setUpdateUserName(Object updateUserName) {
        this.updateUserName = updateUserName;
    }

    public Object getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(Object updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public Object getCreateUserCompany() {
        return createUserCompany;
    }

    public void setCreateUserCompany(Object createUserCompany) {
        this.createUserCompany = createUserCompany;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    /**
     * institutionStatus is stored apart from doctorExamineStatus, and setting one leaves the other
     * unchanged.
     */
    public String getInstitutionStatus() {
        return institutionStatus;
    }

    public void setInstitutionStatus(String institutionStatus) {
        this.institutionStatus = institutionStatus;
    }


    /**
     * Returns the Object field, not doctorInstitutionName. After setDoctorInstitutionName("A")
     * this still returns whatever setInstitutionName last stored.
     */
    public Object getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(Object institutionName) {
        this.institutionName = institutionName;
    }

    public Object getProfessionalTitle() {
        return professionalTitle;
    }

    public void setProfessionalTitle(Object professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public Object getOfficeName() {
        return officeName;
    }

    public void setOfficeName(Object officeName) {
        this.officeName = officeName;
    }

    public Object getDoctorPractisingCert() {
        return doctorPractisingCert;
    }

    public void setDoctorPractisingCert(Object doctorPractisingCert) {
        this.doctorPractisingCert = doctorPractisingCert;
    }

    public Object getDoctorEmployeeCard() {
        return doctorEmployeeCard;
    }

    public void setDoctorEmployeeCard(Object doctorEmployeeCard) {
        this.doctorEmployeeCard = doctorEmployeeCard;
    }

    public String getEaseMoUserId() {
        return easeMoUserId;
    }

    public void setEaseMoUserId(String easeMoUserId) {
        this.easeMoUserId = easeMoUserId;
    }

    public String getEaseMoUserPassword() {
        return easeMoUserPassword;
    }

    public void setEaseMoUserPassword(String easeMoUserPassword) {
        this.easeMoUserPassword = easeMoUserPassword;
    }
}
