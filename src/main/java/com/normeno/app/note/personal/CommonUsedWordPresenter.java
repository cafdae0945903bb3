/*
 * Lists and deletes a doctor's frequently used words for a CommonWordsContract view. Both requests
 * go through ResponseTransformer and are subscribed with a LoadingConsumer built from the view
 * alone, plus a plain ErrorConsumer. Both subscriptions are added to compositeDisposable. The two
 * calls are independent, and a delete does not itself reload the list.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.bean.personal.CommonUsedWordBaseBean;
import com.normeno.app.note.personal.contract.CommonWordsContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.personal.CommonWordRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.Map;

import okhttp3.RequestBody;

public class CommonUsedWordPresenter extends BasePresenter<CommonWordsContract.View,CommonWordRepository> {
    public static CommonUsedWordPresenter create(){
        return new CommonUsedWordPresenter();
    }
    @Override
    protected CommonWordRepository createModel() {
        return CommonWordRepository.create();
    }

    /**
     * args is passed to the repository unchanged as the query, and the resulting bean is shown as
     * a whole.
     */
    public void loadCommonUsedWords(Map<String, Object> args) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchCommonWords(args)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<CommonUsedWordBaseBean>((BaseView)view) {
                    @Override
                    public void onSuccess(CommonUsedWordBaseBean commonUsedWordBaseBean) {
                        view.showCommonWords(commonUsedWordBaseBean);
                    }
                }, new ErrorConsumer((BaseView) view))
        );

    }

    /**
     * requestBody is sent exactly as the caller built it; the Boolean result, true or false, is
     * passed to showDeleteResult without being checked.
     */
    public void deleteCommonUsedWords(RequestBody requestBody) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.deleteCommonWords(requestBody)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view) {
                    @Override
                    public void onSuccess(Boolean result) {
                            view.showDeleteResult(result);
                        }
                }, new ErrorConsumer((BaseView) view))
        );
    }
}
