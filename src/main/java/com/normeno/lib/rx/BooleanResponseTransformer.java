/*
 * Maps a stream of response beans to true for each successful response. An unsuccessful one ends
 * the stream with a BaseException carrying its code and message. Upstream is subscribed on the io
 * scheduler and items are delivered on the Android main thread.
 */
package com.normeno.lib.rx;

import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BooleanResponseTransformer<T extends BaseResponseBean> implements ObservableTransformer<T, Boolean> {

    @Override
    public ObservableSource<Boolean> apply(Observable<T> upStream) {

        return upStream.map(tBaseRespose -> checkSuccess(tBaseRespose))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Boolean checkSuccess(BaseResponseBean baseRespose) throws Exception {
        if (!baseRespose.isSuccess()) {
            throw new BaseException(baseRespose.getCode(), baseRespose.getMsg());
        }
        return true;
    }
}
