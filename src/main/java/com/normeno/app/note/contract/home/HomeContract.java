/*
 * Home tab contract. The Model fetches the notice, a diagnosis list, and a doctor's status by id,
 * and submits a home action. The View shows the notice, the diagnosis list, a message badge count
 * and a pending count.
 */
package com.normeno.app.note.contract.home;

import com.normeno.app.note.bean.home.HomeDoctorStatusBean;
import com.normeno.app.note.bean.home.HomeNoticeBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;
import com.normeno.lib.message.HomeDiagnosisListBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 首页 Tab 的 Contract。
 */
public interface HomeContract {

    interface Model extends IBaseModel {

        Observable<BaseResponseBean<HomeNoticeBean>> fetchNotice();

        /**
         * The filter values come as a key-value map, and the payload is a List of
         * HomeDiagnosisListBean.
         */
        Observable<BaseResponseBean<List<HomeDiagnosisListBean>>> fetchDiagnosisList(Map<String, Object> map);

        Observable<BaseResponseBean<HomeDoctorStatusBean>> fetchDoctorStatus(String doctorId);

        /**
         * type is an int code and id is a String, and the payload is a String.
         */
        Observable<BaseResponseBean<String>> submitHomeAction(
                int type, String id
        );
    }

    interface View extends IBaseView {

        void showNotice(HomeNoticeBean bean);

        void showDiagnosisList(List<HomeDiagnosisListBean> list);

        /**
         * msgCount is the number for the badge.
         */
        void showBadge(int msgCount);

        void showPendingCount(int pendingCount);
    }
}
