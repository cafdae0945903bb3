/*
 * Base fragment that ties one presenter to the view across the lifecycle. onCreate builds the
 * presenter from createPresenter and attaches this fragment; onCreateView inflates getLayoutId,
 * binds ButterKnife fields, creates the loading dialog and runs the init hooks; onDestroyView
 * unbinds and onDestroy detaches. Subclasses load data in onFragmentVisible, and useLazyLoad
 * decides whether it fires once or on every visibility. Screen starts, toasts, finish and back go
 * through the Activity captured in onAttach.
 */
package com.normeno.lib.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.widgets.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * MVP Fragment基类：创建并绑定 Presenter，填充布局，可见时回调 onFragmentVisible
 */
public abstract class BaseMVPCompatFragment<P extends BasePresenter> extends SupportFragment implements BaseView {

    /**
     * Null when createPresenter returns null; onCreate and onDestroy check for that, while
     * getPresenter returns it as is.
     */
    protected P presenter;
    /**
     * context and mContext hold the same value from onAttach, and mActivity is the host Activity
     * at that moment.
     */
    protected Context context;
    protected Context mContext;
    protected Activity mActivity;
    protected LoadingDialog loadingDialog;
    //一个Fragment一个刷新实例，子类直接访问
    public SmartRefreshLayout refreshLayout;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        this.mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast to P is unchecked, so a presenter of another type is not caught here.
        presenter = (P) createPresenter();
        if (presenter != null) {
            // Attached in onCreate, before onCreateView has inflated the layout or bound any
            // fields.
            presenter.attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding runs before the init hooks, so bound fields are set when initView and initViews
        // run.
        unbinder = ButterKnife.bind(this, view);
        // Built from mActivity, which onAttach sets before onCreateView runs.
        initLoadingDialog();
        initStatusBar();
        // initView runs before initViews, and both do nothing by default.
        initView(view, savedInstanceState);
        initViews(view, savedInstanceState);
        return view;
    }

    /**
     * 懒加载时只在第一次可见时回调 onFragmentVisible，否则每次可见都回调
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (useLazyLoad()) {
            onFragmentVisible();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The two tests are opposite, so for any useLazyLoad value only one of the two callbacks
        // calls onFragmentVisible.
        if (!useLazyLoad()) {
            onFragmentVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detached in onDestroy, later than the unbind in onDestroyView.
            presenter.detachView();
        }
    }

    @NonNull
    public abstract BasePresenter createPresenter();

    public abstract int getLayoutId();

    public void initView(View view, @Nullable Bundle savedInstanceState) {
    }

    public void initViews(View view, @Nullable Bundle savedInstanceState) {
    }

    public void initLoadingDialog() {
        loadingDialog = new LoadingDialog(mActivity);
    }

    protected void initStatusBar() {
    }

    /**
     * 传入当前Fragment使用的一个刷新实例
     */
    protected void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Override to return false to get onFragmentVisible on every visibility instead of only the
     * first.
     */
    protected boolean useLazyLoad() {
        return true;
    }

    public void onFragmentVisible() {
    }

    /**
     * 请求失败时的界面状态，由子类实现
     */
    public void onRetry() {
    }

    @NonNull
    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showLoading(String message) {
        // loadingDialog is null until onCreateView has run, so earlier calls do nothing.
        if (loadingDialog != null) {
            // A null or empty message falls back to the library's loading string.
            loadingDialog.setMessage(TextUtils.isEmpty(message) ? getString(com.normeno.lib.R.string.loading) : message);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showError() {
        // Only forwards to onRetry, which subclasses override to show their failure state.
        onRetry();
    }

    @Override
    public void onEmptyHook() {
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startActivity(@NonNull Class<?> cls) {
        // Builds an explicit Intent from mActivity and the class; the overloads below add the
        // Bundle only when it is not null.
        startActivity(new Intent(mActivity, cls));
    }

    @Override
    public void startActivity(@NonNull Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void startActivityForResult(@NonNull Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Uses the fragment's own startActivityForResult, so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void destroyView() {
        // Finishes the whole host Activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    public void back() {
        // Goes through the Activity's back handling, the same as pressing the back key.
        mActivity.onBackPressed();
    }
}
