/*
 * Holds a note's time and content as private Strings with no accessors.
 */
package com.normeno.app.note.bean.patient;

/**描述:  笔记详情
 */


public class NoteDetailBean {
    private String time;
    private String content;
}
