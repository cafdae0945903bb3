/*
 * Unwraps each response bean to its result. An unsuccessful response ends the stream with a
 * BaseException carrying its code and message. A successful one with a null result fails with code
 * 100001 and "result is null", so subscribers never receive null. Upstream is subscribed on the io
 * scheduler and results arrive on the Android main thread.
 */
package com.normeno.lib.rx;

import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResponseTransformer<R> implements ObservableTransformer<BaseResponseBean<R>, R> {

    @Override
    public ObservableSource<R> apply(Observable<BaseResponseBean<R>> upstream) {

        //规定observable执行的线程
        return upstream.map(tBaseRespose -> (R) unwrapResult(tBaseRespose))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //把baseresponse转换为真正的返回结果
    private static Object unwrapResult(BaseResponseBean baseRespose) throws Exception {
        if (!baseRespose.isSuccess()) {
            throw new BaseException(baseRespose.getCode(), baseRespose.getMsg());
        }
        // RxJava 2 forbids null items, so a missing result is reported as a BaseException with its
        // own code rather than leaving map to fail on null.
        if (baseRespose.getResult() == null) {
            throw new BaseException(100001, "result is null");
        }
        return baseRespose.getResult();
    }
}
