/*
 * Success half of a subscribe call, paired with ErrorConsumer: the loading indicator appears when
 * the consumer is constructed, before subscribe runs, and whichever of the two receives the
 * outcome hides it.
 */
package com.normeno.app.note.network.observer;

import com.normeno.lib.base.IBaseView;

import io.reactivex.functions.Consumer;

/**
 * 请求成功的回调：创建时按需显示加载框，收到数据后关闭加载框并交给 onSuccess
 */
public abstract class LoadingConsumer<T> implements Consumer<T> {

    private final IBaseView view;

    /**
     * 不显示加载框
     */
    public LoadingConsumer(IBaseView view) {
        this(view, false);
    }

    /**
     * @param message 加载框文字，空串使用默认文字
     */
    public LoadingConsumer(IBaseView view, String message) {
        this.view = view;
        view.showLoading(message);
    }

    public LoadingConsumer(IBaseView view, boolean showLoading) {
        this.view = view;
        if (showLoading) {
            // A null message is passed here, so the view decides which text to show.
            view.showLoading(null);
        }
    }

    @Override
    public void accept(T t) throws Exception {
        // The indicator is hidden before onSuccess, so it closes even if onSuccess throws.
        view.hideLoading();
        onSuccess(t);
    }

    public abstract void onSuccess(T t);
}
