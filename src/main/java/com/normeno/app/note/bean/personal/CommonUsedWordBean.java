/*
 * One common phrase: its string id and text, plus edit and select flags, all exposed through
 * getters only.
 */
package com.normeno.app.note.bean.personal;

/**
 * 常用语
 */
public class CommonUsedWordBean {

    private String id;
    private String text;
    private boolean edit;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isSelect() {
        return select;
    }
}
