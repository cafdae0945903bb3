/*
 * Defines a Model that fetches and deletes common words, and a View that shows each result.
 */
package com.normeno.app.note.personal.contract;

import com.normeno.app.note.bean.personal.CommonUsedWordBaseBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public interface CommonWordsContract {

    interface Model extends IBaseModel {
        Observable<BaseResponseBean<CommonUsedWordBaseBean>> fetchCommonWords(Map<String, Object> params);
        /**
         * Takes a prebuilt RequestBody and yields a boxed Boolean.
         */
        Observable<BaseResponseBean<Boolean>> deleteCommonWords(RequestBody params);
    }


    interface View extends IBaseView {
        void showCommonWords(CommonUsedWordBaseBean bean);
        /**
         * Receives a boxed Boolean, which can be null, so unboxing it directly can throw.
         */
        void showDeleteResult(Boolean bean);
    }
}
