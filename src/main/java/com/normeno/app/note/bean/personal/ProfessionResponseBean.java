/*
 * Profession list response: a list of nested entries, each with a string id and name, read through
 * getters only.
 */
package com.normeno.app.note.bean.personal;

import java.util.List;

/**
 * 专业列表
 */
public class ProfessionResponseBean {

    private List<ProfessionBean> list;

    public List<ProfessionBean> getList() {
        return list;
    }

    /**
     * 技术职称
     */
    public static class ProfessionBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
