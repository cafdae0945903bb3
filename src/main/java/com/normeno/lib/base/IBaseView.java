/*
 * Calls a presenter makes on its view: show or hide the loading dialog, show a toast, react to
 * empty data, start a screen by class with an optional Bundle or for a result, and close or go
 * back.
 */
package com.normeno.lib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * MVP 视图的公共接口：加载框、提示、空数据以及页面跳转
 */
public interface IBaseView {

    void showLoading(String message);

    void hideLoading();

    void showToast(String message);

    /**
     * 接口返回数据为空
     */
    void onEmptyHook();

    void startActivity(@NonNull Class<?> cls);

    void startActivity(@NonNull Class<?> cls, Bundle bundle);

    void startActivityForResult(@NonNull Class<?> cls, Bundle bundle, int requestCode);

    void destroyView();

    void back();
}
