package com.normeno.app.note.contract.drug;

import com.normeno.app.note.bean.drugs.DrugClassBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.SelectDrugStoreBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import java.util.List;

/**
 * 药品列表 Contract。
 */
public interface DrugListContract {

    interface Model extends IBaseModel {
        z<BaseResponseBean<SelectDrugStoreBean>>
        fetchSelectedStore(
                int drugCompanyId, int singleStore
        );

        z<BaseResponseBean<String>> saveDrugSelection(
                int selectedDrugId
        );

        z<BaseResponseBean<List<DrugClassBean>>>
        fetchDrugClasses();

        z<BaseResponseBean<List<DrugInfoBean>>>
        fetchDrugInfos(int classId);

        z<BaseResponseBean<DrugTakeMethodBean>>
        fetchTakeMethods();
    }

    interface View2 extends IBaseView {
        void showLoading();

        void setRefreshing(boolean refreshing);

        void showDrugInfos(List<DrugInfoBean> drugInfoList, boolean isRefreshing);

        void onLoadFinished();

        void showDrugClasses(List<DrugClassBean> drugClassList);

        void showDrugTakeMethod(int position, DrugTakeMethodBean drugTakeMethodBean);

        void onDrugClassSelected(int position);
    }
}
