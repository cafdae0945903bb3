/*
 * Base for list items sorted by pinyin. A subclass supplies getTarget, and the two fields hold the
 * pinyin and the tag that other code sets.
 */
package com.normeno.app.note.bean;

/**
 * 按拼音索引的列表条目：子类给出参与排序的文字，索引栏据此填入拼音与首字母标签
 */
public abstract class BaseIndexPinyinBean {
    /**
     * Both fields stay null until their setters are called.
     */
    private String baseIndexPinyin;
    private String baseIndexTag;

    /**
     * @return 参与拼音排序的文字
     */
    public abstract String getTarget();

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
