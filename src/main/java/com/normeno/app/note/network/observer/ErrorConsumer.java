/*
 * Error half of a subscribe call: accept hides the loading indicator and picks a message, then
 * onErrorMessage chooses between the empty-data hook and a toast. Subclasses override
 * onErrorMessage and call super to keep that behaviour.
 */
package com.normeno.app.note.network.observer;

import com.normeno.lib.base.IBaseView;
import com.normeno.lib.rx.BaseException;

import io.reactivex.functions.Consumer;

/**
 * 请求失败的回调：关闭加载框，服务端返回的失败提示其信息，网络失败提示网络异常，数据为空回调 onEmptyHook
 */
public class ErrorConsumer implements Consumer<Throwable> {

    /**
     * BaseException 的 code：接口成功但 result 为空
     */
    public static final int CODE_RESULT_NULL = 100001;

    private final IBaseView view;

    public ErrorConsumer(IBaseView view) {
        this.view = view;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        view.hideLoading();
        // Only a BaseException keeps its own message; any other Throwable, such as a timeout, gets
        // the fixed network-error text.
        String message = throwable instanceof BaseException ? throwable.getMessage() : "网络异常，请稍后重试";
        onErrorMessage(throwable, message);
    }

    protected void onErrorMessage(Throwable throwable, String message) {
        // Example: a BaseException with code 100001 calls onEmptyHook and shows no toast, while
        // code 500 shows its message.
        if (throwable instanceof BaseException && ((BaseException) throwable).getCode() == CODE_RESULT_NULL) {
            view.onEmptyHook();
        } else {
            view.showToast(message);
        }
    }
}
