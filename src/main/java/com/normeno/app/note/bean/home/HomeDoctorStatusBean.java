/*
 * Carries a doctor's id, name and online status as public fields with no logic.
 */
package com.normeno.app.note.bean.home;

/**
 * 工作台 医师端 状态
 */


public class HomeDoctorStatusBean {

    public int doctorId;
    public int onlineStatus;
    public String doctorName;
    public String onlineStatusName;
}
