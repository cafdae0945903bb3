/*
 * Department list response: a list of nested entries, each with a string id and name, read through
 * getters only.
 */
package com.normeno.app.note.bean.personal;

import java.util.List;

/**
 * 科室列表
 */
public class DepartmentResponseBean {

    private List<DepartmentBean> list;

    public List<DepartmentBean> getList() {
        return list;
    }

    /**
     * 科室
     */
    public static class DepartmentBean {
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
