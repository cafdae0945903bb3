/*
 * Declares the two sides of the drug screen. Each Model method returns an RxJava Observable
 * emitting a BaseResponseBean-wrapped result, and each View method receives plain data to display.
 * The interfaces hold no state and impose no call order. Linking a Model result to the matching
 * View call is left to the implementing code.
 */
package com.normeno.app.note.medication.contract;

import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface DrugContract {

    /**
     * fetchSearchHistory and deleteSearchHistory take a raw Map, while fetchDrugList takes
     * Map<String, Object>. addCommonDrug identifies the drug by an int id only.
     */
    interface Model extends IBaseModel {

        /**
         * 获取服药规则
         */
        Observable<BaseResponseBean<DrugTakeMethodBean>> fetchTakeMethod();

        /**
         * 根据搜索关键字获取药品列表
         */
        Observable<BaseResponseBean<List<DrugInfoBean>>> fetchDrugList(Map<String, Object> params);

        /**
         * 获取药品名称
         */
        Observable<BaseResponseBean<List<String>>> fetchDrugNames(String drugName);

        /**
         * 添加常用药品
         */
        Observable<BaseResponseBean<String>> addCommonDrug(int drugFactoryId);

        /**
         * 获取搜索药品记录
         */
        Observable<BaseResponseBean<List<String>>> fetchSearchHistory(Map params);

        /**
         * 删除搜索药品记录
         */
        Observable<BaseResponseBean<String>> deleteSearchHistory(Map params);
    }


    /**
     * showCommonDrugAdded receives a list position rather than the drug, so the View must map it
     * back to its row. showTakeMethod receives servicePattern alongside the rule bean.
     */
    interface View extends IBaseView {
        /**
         * 显示药品列表
         * @param beans
         */
        void showDrugList(List<DrugInfoBean> beans);

        /**
         * 显示servicePattern服药规则
         * @param beans
         */
        void showTakeMethod(int servicePattern,DrugTakeMethodBean beans);

        /**
         * 搜索记录已删除
         * @param result
         */
        void showSearchHistoryCleared(String result);

        /**
         * 已添加为常用药品
         * @param position 药品在列表中的位置
         */
        void showCommonDrugAdded(int position);

        /**
         * 显示搜索药品记录
         */
        void showSearchHistory(List<String> drugNames);
        /**
         * 显示搜索关键字对应的药品名称
         */
        void showDrugNames(List<String> drugNames);
    }
}
