/*
 * A Model that fetches a HomePatientListBean from a raw Map, and a View that shows the whole bean.
 */
package com.normeno.app.note.contract.home;

import com.normeno.app.note.bean.home.HomePatientListBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 首页患者列表的 Contract。
 */
public interface HomePatientContract {

    interface Model extends IBaseModel {

        /**
         * The raw Map leaves the keys to the caller, and the full list bean goes to the View
         * unchanged.
         */
        Observable<BaseResponseBean<HomePatientListBean>> fetchPatientList(Map map);
    }

    interface View extends IBaseView {

        void showPatientList(HomePatientListBean bean);
    }
}
