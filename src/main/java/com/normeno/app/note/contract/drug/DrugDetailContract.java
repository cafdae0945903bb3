/*
 * Model and View pair for editing one drug entry. The Model fetches the entry's detail and the
 * list of take methods, and submits an edit in either a basic or a full form. The View shows
 * loading, the detail, and a take method tied to a list position.
 */
package com.normeno.app.note.contract.drug;

import com.normeno.app.note.bean.drugs.CommonRxDetailBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 处方单药品编辑 Contract。
 */
public interface DrugDetailContract {

    interface Model extends IBaseModel {
        Observable<BaseResponseBean<CommonRxDetailBean>>
        fetchDrugDetail(int tag);

        /**
         * The basic form sends five int ids and counts plus the DrugInfoBean tag list.
         */
        Observable<BaseResponseBean<String>>
        submitDrugDetailBasic(int complianceId, int drugId, int classId, int drugManagerId, int number, List<DrugInfoBean> drugTagIdsList);

        /**
         * The full form sends six int settings, such as direction, cycle, number and isUpgrade,
         * plus the same tag list.
         */
        Observable<BaseResponseBean<String>>
        submitDrugDetailFull(int direction, int zeroDirection, int cycle, int drugCycle, int number, int isUpgrade, List<DrugInfoBean> drugTagIdsList);

        Observable<BaseResponseBean<DrugTakeMethodBean>>
        fetchTakeMethods();
    }

    interface View extends IBaseView {
        void showLoading();

        /**
         * position says which list item the fetched take method belongs to.
         */
        void showDrugTakeMethod(int position, DrugTakeMethodBean drugTakeMethodBean);

        void showDrugDetail(CommonRxDetailBean commonRxDetailBean);
    }
}
