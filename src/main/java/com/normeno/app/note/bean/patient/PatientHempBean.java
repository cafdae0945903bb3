/*
 * Holds one String flag with a getter and setter; because it is a String, any text is accepted.
 */
package com.normeno.app.note.bean.patient;

public class PatientHempBean {
    private String isHasNumbOrder;

    public String getIsHasNumbOrder() {
        return isHasNumbOrder;
    }

    public void setIsHasNumbOrder(String isHasNumbOrder) {
        this.isHasNumbOrder = isHasNumbOrder;
    }
}
