/*
 * Wraps a list of PatientNoteBean items; the getter returns the stored list itself, which is null
 * until set.
 */
package com.normeno.app.note.bean.patient;

import java.util.List;

public class PatientNoteListBean {
    private List<PatientNoteBean> list;

    public List<PatientNoteBean> getList() {
        return list;
    }

    public void setList(List<PatientNoteBean> list) {
        this.list = list;
    }
}
