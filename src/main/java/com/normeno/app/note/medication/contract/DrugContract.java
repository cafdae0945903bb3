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
         * 获取药品说明文本
         */
        Observable<BaseResponseBean<String>> fetchDrugDetail(int drugFactoryId);

        /**
         * 根据参数获取用法用量字段
         */
        Observable<BaseResponseBean<List<String>>> fetchDosageOptions(Map params);

        /**
         * 根据参数获取使用频率
         */
        Observable<BaseResponseBean<String>> fetchFrequencyText(Map params);
    }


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
         * 显示药名称
         * @param drugNames
         */
        void showDrugName(String drugNames);

        /**
         * 显示status状态
         * @param status 状态
         */
        void showDrugStatus(int status);

        /**
         * 显示用法用量
         */
        void showDosageOptions(List<String> drugNames);
        /**
         * 显示使用频率
         */
        void showFrequencyOptions(List<String> drugNames);
    }
}
