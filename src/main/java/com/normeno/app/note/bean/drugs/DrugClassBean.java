/*
 * Holder of a numeric id and areaName, with getters only.
 */
package com.normeno.app.note.bean.drugs;

public class DrugClassBean {

    private int id;
    private String areaName;

    public int getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }
}
