package com.normeno.app.note.contract;

import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.z;

import java.util.Map;

import okhttp3.ac;

/**
 * 通知设置页面契约
 */
public interface NotifySettingContract {
    interface Model extends IBaseModel {
        z<BaseResponseBean<NotifySettingBean>> fetchNotifySetting();

        z<BaseResponseBean<String>> updateNotifySetting(ac body);

        z<BaseResponseBean> saveNotifySetting(Map<String, Object> map);
    }

    interface View2 extends IBaseView {

        void showLoading();

        void showNotifySetting(NotifySettingBean setting);

        /**
         * 出错信息
         */
        void showError(String msg);

        void showMessage(String msg);
    }
}
