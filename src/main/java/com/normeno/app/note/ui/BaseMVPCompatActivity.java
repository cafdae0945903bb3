/*
 * Ties an activity to a presenter and implements the view callbacks by delegating to
 * BaseCompatActivity helpers. initPresenter builds the presenter through the subclass's
 * createPresenter and attaches this view. onDestroy detaches it after the superclass teardown, so
 * the presenter holds the view between those two calls.
 */
package com.normeno.app.note.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.normeno.app.note.R;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.base.activity.BaseCompatActivity;
import com.normeno.lib.util.ToastUtils;

/**
 *  MVP Activity基类
 */
public abstract class BaseMVPCompatActivity<P extends BasePresenter> extends BaseCompatActivity implements BaseView {

    /**
     * Null until initPresenter runs; the cast to P is unchecked, so a factory returning a
     * presenter of another class fails only where a subclass uses it as P.
     */
    protected P presenter;
    static int activeCount;

    /**
     * 创建页面的 Presenter
     */
    @NonNull
    public abstract BasePresenter createPresenter();

    @NonNull
    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = (P) createPresenter();
        // A null presenter from createPresenter is tolerated; nothing is attached, and onDestroy
        // skips detaching.
        if (this.presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }

    @Override
    public void onEmptyHook() {
    }

    @Override
    public void showLoading(String message) {
        // A null or empty message falls back to the loading string resource.
        showLoadingDialog(TextUtils.isEmpty(message) ? getResources().getString(R.string.loading) : message);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void startActivity(@NonNull Class<?> cls) {
        openActivity(cls);
    }

    @Override
    public void startActivity(@NonNull Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle);
    }

    @Override
    public void startActivityForResult(@NonNull Class<?> cls, Bundle bundle, int requestCode) {
        openActivityForResult(cls, bundle, requestCode);
    }

    @Override
    public void destroyView() {
        finish();
    }

    @Override
    public void back() {
        // Calls the superclass onBackPressed directly, so an onBackPressed override in a subclass
        // is bypassed.
        super.onBackPressed();
    }
}
