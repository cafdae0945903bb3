package com.normeno.app.note.personal.contract;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

/**
 * @Desc:  审核页
 */
public interface ExamineContract {

    interface Model extends IBaseModel {
        /**
         * 提交证件照
         * @param params
         */
        Observable<BaseResponseBean<Boolean>> submitExamine(@Body RequestBody params);

        /**
         * 审核不通过后更新提交证件照
         * @param params
         */
        Observable<BaseResponseBean<Boolean>> updateExamine(@Body RequestBody params);

    }

    interface View extends IBaseView {
        /**
         * 显示提交结果
         * @param status
         */
        void showSubmitResult(Boolean status);

        /**
         * 显示审核结果
         * @param status
         */
        void showExamineResult(Boolean status);
    }
}
