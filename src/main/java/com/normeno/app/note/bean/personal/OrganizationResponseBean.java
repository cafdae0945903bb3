/*
 * Organization list response: a list of nested entries, each with a string id and name, read
 * through getters only.
 */
package com.normeno.app.note.bean.personal;

import java.util.List;

/**
 * 机构列表
 */
public class OrganizationResponseBean {

    private List<OrganizationBean> list;

    public List<OrganizationBean> getList() {
        return list;
    }

    /**
     * 机构
     */
    public static class OrganizationBean {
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
