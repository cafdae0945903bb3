/*
 * Defines a Model call that submits a typed string and a View notified on success.
 */
package com.normeno.app.note.personal.contract;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

public interface ExtraInfoContract {

    interface Model extends IBaseModel {
        Observable<BaseResponseBean<String>> fetchExtraInfo(int type,String data);

    }

    /**
     * showSuccess takes no argument, so the String returned by fetchExtraInfo is not passed to the
     * View through this contract.
     */
    interface View extends IBaseView {
        /**
         * 提交成功
         */
        void showSuccess();
    }
}
