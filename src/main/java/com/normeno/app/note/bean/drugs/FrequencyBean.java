/*
 * Public-field pair of a numeric id and a frequency name string.
 */
package com.normeno.app.note.bean.drugs;

public class FrequencyBean {

    public int id;
    public String frequencyName;
}
