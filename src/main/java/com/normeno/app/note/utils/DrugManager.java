/*
 * Holds a prescription drug list and a token in memory within one lazily created process-wide
 * instance; nothing is saved to storage, so both are lost when the process ends.
 */
package com.normeno.app.note.utils;

import com.normeno.app.note.bean.drugs.DrugInfoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 药品列表管理类
 */
public class DrugManager {
    private List<DrugInfoBean> drugList;

    private String token;

    private long lastUpdateTime;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static DrugManager instance;

    private DrugManager() {
        drugList = new ArrayList<>();
    }

    public static DrugManager getInstance() {
        if (instance == null) {
            synchronized (DrugManager.class) {
                if (instance == null) {
                    instance = new DrugManager();
                }
            }

        }
        return instance;
    }

    /**
     * 增加一个药品
     */
    public void addDrug(DrugInfoBean drugInfoBean) {
        drugList.add(drugInfoBean);
    }

    /**
     * 设置Token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 获取Token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return 获取处方列表
     */
    public List<DrugInfoBean> getDrugList() {
        // Returns the live list, so changes made by callers alter the shared state.
        return drugList;
    }

    /**
     * 清空处方列表
     */
    public void clearDrugs() {
        if (drugList != null) {
            drugList.clear();
        }
    }

    /**
     * 根据药品id删除处方中对应的药品
     */
    public void removeDrug(int id) {
        if (!drugList.isEmpty()) {
            Iterator<DrugInfoBean> iterator = drugList.iterator();
            while (iterator.hasNext()) {
                // Every entry with a matching id is removed, not only the first.
                if (id == iterator.next().getYkqMedicinesId()) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * 清空ToKen
     */
    public void clearToken() {
        if (token != null) {
            token = null;
        }
    }


}
