/*
 * Declares a view's loading, content, error and toast states, going back, and access to its
 * presenter.
 */
package com.normeno.lib.base;

import android.support.annotation.NonNull;

public interface BaseView extends IBaseView {

    void showLoading(String source);

    void hideLoading();

    void showContent();

    void showError();

    void showToast(String msg);

    void back();

    /**
     * 获取相应Presenter
     */
    @NonNull
    BasePresenter getPresenter();
}
