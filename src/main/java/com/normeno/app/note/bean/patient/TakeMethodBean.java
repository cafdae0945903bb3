/*
 * Holds id and takeName as public fields, while desc can only be read through its getter.
 */
package com.normeno.app.note.bean.patient;

public class TakeMethodBean {

    public int id;
    public String takeName;
    private String desc;

    public String getDesc() {
        return desc;
    }
}
