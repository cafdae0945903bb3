/*
 * Handles one scanned QR code for signing. It first blocks repeat calls for two seconds, reads the
 * template id, and checks the code's embedded signature against a fixed certificate. Template "c"
 * passes the content to SignListManage as a one-item list. Template "b" signs the embedded data
 * through SignetSignManage, then posts the signature, certificate, user, device and the code's
 * uuid to the QR submit URL. Context, listener, clientId and uuid live in static fields so the
 * asynchronous callbacks can reach them, which means a newer accepted scan replaces the state of
 * an older one. Results go to the listener as ResultBean JSON.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.qrcode.sdk.QREntity;
import cn.org.bjca.qrcode.sdk.QRUtils;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.ApiUrls;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class QrSignManage {

    /**
     * Held weakly so the Activity can be collected; callbacks that run later may therefore get
     * null from contextRef.get().
     */
    private static WeakReference<Context> contextRef;
    private static YWXListener listener;
    private static String clientId;
    private static String uuid;

    /**
     * Set by throttle and cleared by its timer thread about 2000 ms later; while it is true,
     * handleQrCode returns at once without showing a dialog or calling the listener.
     */
    private static boolean inProgress = false;

    /**
     * Takes the raw QR text s. Results reach the listener asynchronously through the signing
     * flows, or directly with status 2002 when the code cannot be parsed or verified.
     */
    public static void handleQrCode(Activity activity, String clientId, String s, YWXListener listener) {

        QrSignManage.clientId = clientId;
        if (inProgress) {
            return;
        }
        // Throttling starts before any parsing, so even a code that fails to parse blocks further
        // scans for two seconds.
        throttle();

        DialogUtils.showLoading(activity);

        String templateId;
        try {
            // If the template id cannot be read, the listener gets status 2002 with the QR-format
            // hint, the loading dialog is closed, and no static state is changed.
            templateId = QRUtils.getTemplateId(s);
        } catch (Exception e) {
            Logs.e("二维码解析失败", e);
            if (null != listener) {
                listener.callback(new ResultBean("2002", ErrorHint.QRCODE_FORMAT).toJson());
            }
            DialogUtils.closeLoading();
            return;
        }

        // Stored only once the template id has parsed, so a malformed code leaves the previous
        // context and listener in place.
        contextRef = new WeakReference<>(activity);
        QrSignManage.listener = listener;
        // parseQrCode returns null both for a bad format and for a failed signature check, and
        // both cases are reported with the same 2002 result.
        QREntity entity = parseQrCode(s);
        if (null == entity) {
            if (null != listener) {
                listener.callback(new ResultBean("2002", ErrorHint.QRCODE_FORMAT).toJson());
            }
            DialogUtils.closeLoading();
            return;
        }
        DialogUtils.closeLoading();
        // A template id other than "c" or "b" reaches default and produces no callback at all.
        switch (templateId) {
            case "c":
                signByList(clientId, entity.getContent());
                break;
            case "b":
                // Kept in a static field because onSignResult reads it after signing to link the
                // submission to this code.
                uuid = entity.getUuid();
                signWithSignet(entity.getData());
                break;
            default:
                break;
        }
    }

    /**
     * The timer task clears inProgress and cancels its own timer during its first run, so despite
     * the 1 ms period it runs only once, 2000 ms after scheduling.
     */
    private static void throttle() {
        inProgress = true;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inProgress = false;
                timer.cancel();
            }
        }, 2000, 1);
    }

    /**
     * Wraps the single content string in a list for the batch flow. The inner listener reads the
     * static listener when the result arrives, so the result goes to whichever listener is stored
     * at that moment.
     */
    private static void signByList(String clientId, String content) {
        List<String> contentList = new ArrayList<>();
        contentList.add(content);
        SignListManage.signDataList(contextRef.get(), clientId, contentList, new YWXListener() {
            @Override
            public void callback(String signResult) {
                if (null != listener) {
                    listener.callback(signResult);
                }
            }
        });
    }

    private static void signWithSignet(String data) {
        // Both ISignetSign callbacks pass to onSignResult, so the two result paths are handled
        // identically.
        SignetSignManage.signBySignet(contextRef.get(), data, new ISignetSign() {
            @Override
            public void signDataWithPinCallBack(SignDataPinResult result) {
                onSignResult(result);
            }

            @Override
            public void signDataPinResult(SignDataPinResult result) {
                onSignResult(result);
            }
        });
    }

    /**
     * Branches on the signer's error code. "0x00000000" submits the signature to the server.
     * "0x11000001" is reported as status 3000 with the user-cancel hint. Any other code is passed
     * through with its own message.
     */
    private static void onSignResult(SignDataPinResult result) {
        if (TextUtils.equals(result.getErrCode(), "0x00000000")) {
            String signCert = result.getCert();
            // Only the first SignDataInfos entry is used, so on success the list must hold at
            // least one entry for get(0) to succeed.
            String signatureData = result.getSignDataInfos().get(0).getSignature();
            String userId = UserModel.getUserId();
            String deviceId = DeviceUtil.getDeviceId(contextRef.get());

            Map<String, Object> params = new HashMap<>();
            params.put("userCert", signCert);
            params.put("userId", userId);
            params.put("deviceId", deviceId);
            params.put("signData", signatureData);
            params.put("uuid", uuid);

            // The server's status and message are passed through unchanged, and its data is
            // attached only when it is present.
            NetManage.post(ApiUrls.getInstance().getQrSignSubmitUrl(), params, new INet() {
                @Override
                public void callback(NetBean bean) {
                    DialogUtils.closeLoading();
                    ResultBean result = new ResultBean(bean.getStatus(), bean.getMessage());
                    DataBean data = bean.getData();
                    if (null != data) result.setData(data);
                    if (null != listener) listener.callback(result.toJson());
                }
            });
        } else if (TextUtils.equals(result.getErrCode(), "0x11000001")) {
            String errCode = "3000";
            ResultBean resultBean = new ResultBean(errCode, ErrorHint.USER_SIGN_CANCEL);
            if (listener != null) {
                listener.callback(resultBean.toJson());
            }
        } else {
            String errCode = result.getErrCode();
            String errMsg = result.getErrMsg();

            // For example, code "0x12" with message "m" is reported as status "0x12" and message
            // "m[X]".
            ResultBean resultBean = new ResultBean(errCode, errMsg + "[X]");
            if (listener != null) {
                listener.callback(resultBean.toJson());
            }
        }
    }

    /**
     * Returns the analysed entity only if the format check passes and the Base64-decoded
     * signed_data verifies over the UTF-8 bytes of getOriData().toString() against the certificate
     * below. A failed check or any exception during the steps returns null.
     */
    private static QREntity parseQrCode(String data) {
        QREntity entity = null;
        try {
            if (QRUtils.verifyQRFormat(data)) {
                QRUtils.initQR(data);
                entity = QRUtils.analyzeQR(data);
                // The bytes that are verified come from toString() of the original data, so that
                // text must match exactly what was signed.
                byte[] oriData = entity.getOriData().toString().getBytes("UTF-8");
                byte[] signedData = Base64.decode(entity.getSigned_data());
                boolean verifyRet = WSecurityEnginePackage.getConstainer().loadWSecXAppInterface().verifySignedData("MIIE7zCCA9egAwIBAgIKQAAAAAAAABUhEzANBgkqhkiG9w0BAQUFADBSMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTEYMBYGA1UECwwPUHVibGljIFRydXN0IENBMRowGAYDVQQDDBFQdWJsaWMgVHJ1c3QgQ0EtMjAeFw0xMjEyMTExNjAwMDBaFw0xNzEyMTIxNTU5NTlaMD0xCzAJBgNVBAYTAkNOMQ0wCwYDVQQKDARVQU1TMQ0wCwYDVQQLDARVQU1TMRAwDgYDVQQDDAdVQU1TUlNBMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsLnkJaVr5hdNlqPNhU+YW4LctrwuDCeUb+GHSPNd/g83nNGibYWqNmYgyVw2jZPTDNrZDw/piWhPsV9iWY0Ie6zuUbrKRQEWBEuQxXhEoRv92nw1BWzd7vvOk63Xss7iWqLn8PvE6a4OJC90mWPDQFfiLl49SYbK5QvfD5lY5TQIDAQABo4ICXjCCAlowHwYDVR0jBBgwFoAU+7fUVhdYjCN91fhCAdTtd5tX6+kwDAYDVR0PBAUDAwf4ADArBgNVHRAEJDAigA8yMDEyMTIxMjAwMDAwMFqBDzIwMTcxMjEyMjM1OTU5WjAJBgNVHRMEAjAAMIGvBgNVHR8EgacwgaQwbaBroGmkZzBlMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTEYMBYGA1UECwwPUHVibGljIFRydXN0IENBMRowGAYDVQQDDBFQdWJsaWMgVHJ1c3QgQ0EtMjERMA8GA1UEAxMIY2E0Y3JsMjMwM6AxoC+GLWh0dHA6Ly9sZGFwLmJqY2Eub3JnLmNuL2NybC9wdGNhL2NhNGNybDIzLmNybDARBglghkgBhvhCAQEEBAMCAP8wKgYLYIZIAWUDAgEwCQoEG2h0dHA6Ly9iamNhLm9yZy5jbi9iamNhLmNydDAMBgUqVgsHCQQDSkoxMA8GCGCGSAGG+EQCBANKSjEwGwYIKlaGSAGBMAEEDzAxMTAwMDEwMDA0MzA4MjARBgYqVgsHAQgEBzUwQ0BKSjEwgbAGA1UdIASBqDCBpTA1BgkqgRwBxTiBFQEwKDAmBggrBgEFBQcCARYaaHR0cDovL3d3dy5iamNhLm9yZy5jbi9jcHMwNQYJKoEcAcU4gRUCMCgwJgYIKwYBBQUHAgEWGmh0dHA6Ly93d3cuYmpjYS5vcmcuY24vY3BzMDUGCSqBHAHFOIEVAzAoMCYGCCsGAQUFBwIBFhpodHRwOi8vd3d3LmJqY2Eub3JnLmNuL2NwczANBgkqhkiG9w0BAQUFAAOCAQEAbBuZBS/FvQfCXTwJTjUTjPrph+U7Uo00kLu0n412w340Be4luGpR/9lYvtKrEJ1baRbNdaeC2LVFuxaHaNrYeMESu2HEX3Duu1AuZGK25OpydS4cdGv42FaGlodBTAxQC8prJsCUP/fAhHRDul1tMV9VwZfj/3paPZz88Honz6MY0NvnFDUD8ufdlqqOZc8bv+buDR4fvll8UeJwMA573feYA85SZauamSsUwKT/QWYlBvqJrw5eKcQLS+lNjssM9AQ4vFpG8cY0JE7xoQugf7gNO3xJUAjkslcFzGpuwi1GrJuchsrnXO/bGAl5bAuR7E0b3/6hDOruQCR6l1A3/g==",
                        oriData, signedData, false);
                if (!verifyRet) {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Logs.e("解析二维码签名出错：", e);
            return null;
        }
        return entity;
    }
}
