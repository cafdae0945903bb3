/*
 * Extends BaseView with navigation calls. It can open activities by class, optionally with a
 * Bundle, for a result or while finishing, and push or replace SupportFragment screens. It also
 * returns result data, reports whether the view is still alive, and exposes its host Activity.
 */
package com.normeno.lib.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * desc   : 带 Fragment 导航操作的 View 接口
 */
public interface NavigableView extends BaseView {

    void setResultData(int resultData, Bundle bundle);

    void openActivity(@NonNull Class<?> clazz);

    void openActivity(@NonNull Class<?> clazz, Bundle bundle);

    void openActivityForResult(@NonNull Class<?> clazz, Bundle bundle, int requestCode);

    void openActivityAndFinish(Class<?> clazz, boolean needLogin);

    void startFragment(@NonNull SupportFragment fragment);

    void startFragmentForResult(@NonNull SupportFragment supportFragment, int requestCode);

    void replaceFragment(@NonNull SupportFragment fragment);

    /**
     * 视图是否仍然可用
     *
     * @return 视图状态
     */
    boolean isViewAlive();

    Activity getHostActivity();
}
