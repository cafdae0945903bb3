/*
 * Drugstore record with getters only.
 */
package com.normeno.app.note.bean.drugs;

import java.io.Serializable;

/**
 * Serializable, so instances can be put in an Intent or Bundle extra.
 */
public class DrugStoreBean implements Serializable {

    private int id;
    private String drugstoreName;
    /**
     * distanceStr is kept as text, separate from the numeric coordinates.
     */
    private String distanceStr;
    private String address;
    private String businessHours;
    private String tel;
    /**
     * Coordinates are primitives, so they read 0.0 when never set.
     */
    private double latitude;
    private double longitude;

    public int getId() {
        return id;
    }

    public String getDrugstoreName() {
        return drugstoreName;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public String getAddress() {
        return address;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public String getTel() {
        return tel;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
