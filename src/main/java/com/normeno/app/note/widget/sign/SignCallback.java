/*
 * Receives the outcome of each signing step that SignHelper runs, one call for each SDK reply;
 * checkCertValid can also answer through onLocalCertChecked(false).
 */
package com.normeno.app.note.widget.sign;

/**
 * 处方签名流程的结果回调，由 {@link SignHelper} 调用
 */
public interface SignCallback {

    /**
     * 本地是否有证书
     */
    void onLocalCertChecked(boolean exists);

    /**
     * 证书是否有效
     */
    void onCertValidChecked(boolean valid);

    void onCertDownloaded();

    void onCertUpdated(String msg);

    void onCertUpdateFailed(String msg);

    void onSignSuccess();

    /**
     * errCode is the SDK status, or "no_cert" when the SDK reports no certificate.
     */
    void onSignFailed(String errCode, String errMsg);

    void onCancel();

    void onError(String msg);
}
