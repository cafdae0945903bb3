/*
 * Kotlin extension helpers toggle View visibility and run Rx chains that unwrap BaseResponseBean
 * results. They subscribe with the shared loading and error consumers and add the resulting
 * Disposable to a DisposableHolder. ContextCompat color lookups round them out. The Rx helpers
 * compose as convert() or convertBoolean(), then execute(...), whose Disposable register(...)
 * accepts.
 */
package com.normeno.lib.extensions

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import com.normeno.app.note.network.observer.ErrorConsumer
import com.normeno.app.note.network.observer.LoadingConsumer
import com.normeno.lib.base.IBaseView
import com.normeno.lib.common.DisposableHolder
import com.normeno.lib.data.protocol.BaseResponseBean
import com.normeno.lib.rx.BooleanResponseTransformer
import com.normeno.lib.rx.ResponseTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

//-------------------------------View额外的方法整理--begin
/**
 * 设置View是否显示
 */
fun View.setVisible(visible: Boolean) {
    // Uses GONE rather than INVISIBLE, so a hidden view frees its layout space, and isVisible()
    // below is false for both.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 判断View是否可见
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE
//-------------------------------View额外的方法整理--end

//-------------------------------Rx额外的方法整理--begin
/**
 * 响应数据转换操作符，将返回的对象【BaseResponseBean<T>】转换为obj
 */
fun <T> Observable<BaseResponseBean<T>>.convert(): Observable<T> {
    // compose hands the unwrapping of each BaseResponseBean to ResponseTransformer.
    return compose(ResponseTransformer<T>())
}

//<Any?>  Boolean转换需要指定可空的范型
fun Observable<BaseResponseBean<Any?>>.convertBoolean(): Observable<Boolean> {
    return compose(BooleanResponseTransformer())
}

/**
 * 对接口返回结果进行统一处理 success  转换后的正确回调 ， fail请求失败和服务端code非0的返回
 */
fun <T> Observable<T>.execute(success: (T) -> Unit,
                              fail: (e: Throwable?, msg: String?) -> Unit, view: IBaseView): Disposable {
    // Items go to a LoadingConsumer bound to view, which calls success from onSuccess, and errors
    // go to an ErrorConsumer whose onErrorMessage is forwarded to fail.
    return subscribe(object : LoadingConsumer<T>(view) {
        override fun onSuccess(t: T) {
            success(t);
        }
    }, object : ErrorConsumer(view) {
        override fun onErrorMessage(e: Throwable?, msg: String?) {
            fail(e, msg);
        }
    });
}

/**
 * 对接口返回结果进行统一处理 success  转换后的正确回调
 */
fun <T> Observable<T>.execute(success: (T) -> Unit, view: IBaseView): Disposable {
    // The empty ErrorConsumer subclass keeps its default error handling, with no hook for the
    // caller.
    return subscribe(object : LoadingConsumer<T>(view) {
        override fun onSuccess(t: T) {
            success(t);
        }
    }, object : ErrorConsumer(view) {})
}

//注册订阅请求到DisposableHolder里面。
fun Disposable.register(rxManager: DisposableHolder) {
    // Adding it to the holder lets the holder's owner dispose this request along with the others
    // it holds.
    rxManager.add(this);
}


//-------------------------------Rx额外的方法整理--end
//-------------------------------整理请求颜色的几种获取方式--begin
/**
 * 通过传入的上下文获取颜色值
 *
 * @param id Color资源ID
 * @return 返回请求颜色值
 */
fun Activity.getColor(context: Context,id: Int): Int {
    // Resolves against the context passed in, not the receiver Activity.
    return ContextCompat.getColor(context,id);
}
fun Fragment.getColor(id:Int):Int{
    // Call only while the Fragment has a context, because a null context makes !! throw
    // NullPointerException.
    return ContextCompat.getColor(this.context!!,id);
}
//-------------------------------整理请求颜色的几种获取方式--end
