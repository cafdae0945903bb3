/*
 * Model and View for picking drugs. The Model loads drug classes, pages of drug info within one
 * class, the take methods and a selected store, and it saves a chosen drug. The View shows the
 * classes, pages of drugs with a refresh flag, a take method for one row, the class selection and
 * the load state.
 */
package com.normeno.app.note.contract.drug;

import com.normeno.app.note.bean.drugs.DrugClassBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.SelectDrugStoreBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 药品列表 Contract。
 */
public interface DrugListContract {

    interface Model extends IBaseModel {
        /**
         * drugCompanyId and singleStore are both passed as ints.
         */
        Observable<BaseResponseBean<SelectDrugStoreBean>>
        fetchSelectedStore(
                int drugCompanyId, int singleStore
        );

        Observable<BaseResponseBean<String>> saveDrugSelection(
                int selectedDrugId
        );

        Observable<BaseResponseBean<List<DrugClassBean>>>
        fetchDrugClasses();

        /**
         * classId picks the class, and pageNum with pageSize page through its drugs.
         */
        Observable<BaseResponseBean<List<DrugInfoBean>>>
        fetchDrugInfos(int classId, int pageNum, int pageSize);

        Observable<BaseResponseBean<DrugTakeMethodBean>>
        fetchTakeMethods();
    }

    interface View extends IBaseView {
        void showLoading();

        void setRefreshing(boolean refreshing);

        /**
         * isRefreshing marks a refresh load as opposed to a further page.
         */
        void showDrugInfos(List<DrugInfoBean> drugInfoList, boolean isRefreshing);

        void onLoadFinished();

        void showDrugClasses(List<DrugClassBean> drugClassList);

        void showDrugTakeMethod(int position, DrugTakeMethodBean drugTakeMethodBean);

        /**
         * position is an index into the class list.
         */
        void onDrugClassSelected(int position);
    }
}
