/*
 * A Model that fetches a DoctorBean from a raw Map of request values, and a View that shows it.
 */
package com.normeno.app.note.contract.home;

import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 医生信息 Contract。
 */
public interface DoctorContract {

    interface Model extends IBaseModel {
        /**
         * The raw Map leaves the keys and value types up to the caller.
         */
        Observable<BaseResponseBean<DoctorBean>> fetchDoctor(Map map);
    }

    interface View extends IBaseView {
        void showDoctor(DoctorBean bean);
    }
}
