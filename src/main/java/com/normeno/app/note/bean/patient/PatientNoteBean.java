/*
 * Read-only holder for one patient note: an int id, a title, the note body and its creation time
 * kept as a string, with getters and no setters.
 */
package com.normeno.app.note.bean.patient;

/**
 * 患者笔记
 */
public class PatientNoteBean {
    private int id;
    private String noteMainHeadTitle;
    private String noteContent;
    private String noteCreateTime;

    public int getId() {
        return id;
    }

    public String getNoteMainHeadTitle() {
        return noteMainHeadTitle;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public String getNoteCreateTime() {
        return noteCreateTime;
    }
}
