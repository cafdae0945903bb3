/*
 * Public-field holder pairing a list of FrequencyBean options with a list of TakeMethodBean
 * options.
 */
package com.normeno.app.note.bean.drugs;

import com.normeno.app.note.bean.patient.TakeMethodBean;

import java.util.List;

public class DrugTakeMethodBean {

    public List<FrequencyBean> medicinesFrequencyList;
    public List<TakeMethodBean> medicinesTakeMethodList;
}
