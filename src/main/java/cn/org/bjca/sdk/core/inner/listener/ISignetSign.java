/*
 * Callback for Signet signing results, with one method for each source of the PIN: a saved PIN or
 * one the user typed. Both receive a SignDataPinResult.
 */
package cn.org.bjca.sdk.core.inner.listener;

import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;

/**
 * 通过Signet签名的结果：保存的Pin签名时回调signDataWithPinCallBack，用户输入Pin签名时回调signDataPinResult
 */
public interface ISignetSign {

    void signDataWithPinCallBack(SignDataPinResult result);

    void signDataPinResult(SignDataPinResult result);
}
