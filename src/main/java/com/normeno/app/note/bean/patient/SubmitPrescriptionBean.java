/*
 * Carries two public string identifiers, prescriptionId and uniqueId, both null until assigned.
 */
package com.normeno.app.note.bean.patient;

public class SubmitPrescriptionBean {
    public String prescriptionId;
    public String uniqueId;
}
