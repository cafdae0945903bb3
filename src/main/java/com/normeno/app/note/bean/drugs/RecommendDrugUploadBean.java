/*
 * Public-field drug line with a count, dosage text and numeric ids for frequency, take method and
 * drug.
 */
package com.normeno.app.note.bean.drugs;

public class RecommendDrugUploadBean {
    public int medicinesCount;
    public String medicinesDosageStatusNubmer;
    public int medicinesFrequencyId;
    public int medicinesTakeMethodId;
    public int ykqMedicinesId;
}
