/*
 * Mutable holder for a user's identity-verification data: name, institution, department and
 * technical title, each kept as a display name plus a separate id, and string references for the
 * avatar, practising certificate and work card. Every field has a plain getter and setter with no
 * checks, so nulls and empty strings are stored as given. It implements Serializable with no
 * declared serialVersionUID, so the JVM computes one from the class shape and adding or removing
 * fields changes it.
 */
package com.normeno.app.note.bean.personal;

import java.io.Serializable;

/**
 * 身份认证信息
 */
public class UserIdentityInfoBean implements Serializable {

    private String userName;
    private String officeName;//机构
    /**
     * Id paired with officeName; setting one does not touch the other, so callers must keep both
     * in step.
     */
    private String officeId;
    private String department;//科室
    /**
     * Id paired with department; the two are set independently.
     */
    private String departmentId;
    private String profession;//技术职称
    /**
     * Id paired with profession; the two are set independently.
     */
    private String professionId;
    private String avatar;//头像
    private String practisingCert;//医生执业证
    private String employeeCard;//工作证

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPractisingCert() {
        return practisingCert;
    }

    public void setPractisingCert(String practisingCert) {
        this.practisingCert = practisingCert;
    }

    public String getEmployeeCard() {
        return employeeCard;
    }

    public void setEmployeeCard(String employeeCard) {
        this.employeeCard = employeeCard;
    }
}
