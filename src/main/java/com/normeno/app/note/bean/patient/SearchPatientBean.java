/*
 * Wraps a single public name string, which is null until assigned.
 */
package com.normeno.app.note.bean.patient;

public class SearchPatientBean {
    public String name;
}
