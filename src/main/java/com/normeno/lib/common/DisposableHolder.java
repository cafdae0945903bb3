/*
 * Gathers RxJava subscriptions in one CompositeDisposable, so a screen can cancel them together.
 */
package com.normeno.lib.common;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 收集订阅，页面销毁时统一取消
 */
public class DisposableHolder {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * 取消已收集的订阅，之后仍可继续添加
     */
    public void dispose() {
        // clear, unlike dispose, leaves the composite usable, so subscriptions added later are
        // kept rather than cancelled at once.
        disposables.clear();
    }
}
