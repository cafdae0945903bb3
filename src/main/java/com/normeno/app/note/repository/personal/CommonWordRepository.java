/*
 * Loads and removes the doctor's saved quick messages by forwarding to ApiService and returning
 * the Observable without subscribing. Loading takes a parameter map and deletion a prebuilt
 * request body, so the caller must encode the items to delete itself.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.personal.CommonUsedWordBaseBean;
import com.normeno.app.note.personal.contract.CommonWordsContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class CommonWordRepository extends BaseRepository implements CommonWordsContract.Model {

    public static CommonWordRepository create() {
        return new CommonWordRepository();
    }

    @Override
    public Observable<BaseResponseBean<CommonUsedWordBaseBean>> fetchCommonWords(Map<String, Object> params) {
        return ApiClient.createService(ApiService.class).listQuickMsg(params);
    }

    /**
     * The Boolean in the response is passed on as received; this layer does not interpret it.
     */
    @Override
    public Observable<BaseResponseBean<Boolean>> deleteCommonWords(RequestBody requestBody) {
        return ApiClient.createService(ApiService.class).removeQuickMsg(requestBody);
    }
}
