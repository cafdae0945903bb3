/*
 * A Serializable public-field record holding a diagnosis name, a value and an int id.
 */
package com.normeno.app.note.bean.patient;

import java.io.Serializable;

public class SearchDiagnosisBean implements Serializable {
    public String diagnosisName;
    public String diagnosisValue;
    public int id;
}
