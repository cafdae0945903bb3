/*
 * Holds a prescription image URL and an int status as public fields, with no accessors.
 */
package com.normeno.app.note.bean.patient;

public class RxDetailBean {
    public String prescriptionImgUrl;
    public int status;
}
