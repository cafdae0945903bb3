/*
 * Frequent-drug list. The Model pages the list, deletes an entry and fetches take methods. The
 * View shows loading, each page with a refresh flag and loader visibility, plus a take method or a
 * category for a row position.
 */
package com.normeno.app.note.contract.drug;

import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.OftenUserDrugListBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 常用药物 Contract。
 */
public interface FrequentDrugContract {

    interface Model extends IBaseModel {
        /**
         * Returns an OftenUserDrugListBean wrapper, while the View receives a plain List of
         * DrugInfoBean.
         */
        Observable<BaseResponseBean<OftenUserDrugListBean>>
        fetchFrequentDrugs(int page, int pageSize);

        /**
         * tag is an int key for the drug to delete, and the payload is a String.
         */
        Observable<BaseResponseBean<String>>
        deleteFrequentDrug(int tag);

        Observable<BaseResponseBean<DrugTakeMethodBean>>
        fetchDrugTakeMethods();
    }

    interface View extends IBaseView {

        void showLoading();

        void onRefreshFinished();

        void showFrequentDrugList(List<DrugInfoBean> drugList, boolean isRefreshing);

        void setLoadingVisible(boolean visible);

        /**
         * position ties the fetched take method to one list row.
         */
        void showDrugTakeMethod(int position, DrugTakeMethodBean drugTakeMethodBean);

        /**
         * Only a row position is passed, with no category data.
         */
        void showDrugCategory(int position);
    }
}
