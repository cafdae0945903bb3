/*
 * Public-field drug line in which every value, ids, price and dosage included, is a String, so any
 * numeric use needs parsing.
 */
package com.normeno.app.note.bean.drugs;

public class UserDrugsHistoryMedicinesBean {

    public String medicinesPrice;
    public String medicinesSpecifications;
    public String medicinesTakeMethod;
    /**
     * Three ids are held here as strings: medicinesId, the line's own id and diagnosisId.
     */
    public String medicinesId;
    public String medicinesCommonName;
    public String medicinesName;
    public String medicinesMinUseUtil;
    public String id;
    public String medicinesUtil;
    public String medicinesFrequency;
    public String medicinesDosage;
    public String medicinesTakeMethodName;
    public String medicinesFrequencyName;
    public String diagnosisId;

}
