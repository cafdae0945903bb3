/*
 * Base for presenters holding a model and a view. attachView builds a fresh model through
 * createModel and stores the view. detachView disposes collected subscriptions and clears both, so
 * subclasses see null afterwards.
 */
package com.normeno.lib.base;

import android.support.annotation.NonNull;

import com.normeno.lib.common.DisposableHolder;

public abstract class BasePresenter<V, M> {

    protected M model;
    protected V view;
    protected DisposableHolder compositeDisposable = new DisposableHolder();

    /**
     * view持有Presenter引用，Presenter持有M、V引用
     *
     * @param view 视图
     */
    public void attachView(@NonNull V view) {
        this.model = createModel();
        this.view = view;
    }

    /**
     * 创建相应M对象
     *
     * @return 创建M子类
     */
    protected M createModel() {
        return getModel();
    }

    protected M getModel() {
        return null;
    }

    /**
     * 视图解除绑定,释放相关资源
     */
    public void detachView() {
        this.compositeDisposable.dispose();
        this.view = null;
        this.model = null;
    }
}
