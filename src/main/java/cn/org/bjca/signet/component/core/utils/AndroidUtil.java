/*
 * Utility methods for an Android signing SDK: Java serialization to and from byte arrays,
 * lock-time text, error reporting, dispatch of web-page calls, device info, a permission prompt
 * and WebView setup. Errors go into the static SignetResultFactory.resultMap, and the Handler
 * variant also posts message 2110 so a listener can read them. Web pages call in with a type
 * string that reqWebRequest routes to a SignetWebReqInterface callback. initWebView sends TLS
 * errors to handleWebViewSSL, which uses getTrustCert to load the certificate text files in
 * assets. It lets the page load only when the server certificate matches one of those files.
 */
package cn.org.bjca.signet.component.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.component.core.config.SignetCoreApiConfig;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.interfaces.SignetWebReqInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public class AndroidUtil implements CoreConstsInterface.ErrCodeConsts, CoreConstsInterface.ExceptionCodeConsts {

    /**
     * Type strings accepted by reqWebRequest. Each one selects one SignetWebReqInterface callback,
     * and WEB_BACK_TO_REG is routed to the same signSettingBack call as WEB_SIGN_SETTING_BACK.
     */
    private static final String WEB_ACTIVE_USER = "activeUser";
    private static final String WEB_USER_ACTIVE_DEVICE = "userActiveDevice";
    private static final String WEB_ENTER_ACTIVE_DEVICE = "enterpriseActiveDevice";
    private static final String WEB_REACTIVE = "reactive";
    private static final String WEB_SIGN_SETTING_BACK = "signSettingBack";
    private static final String WEB_BACK_TO_REG = "backToRegister";
    private static final String WEB_SHOW_TOAST = "showToast";
    private static final String WEB_ALERT_ERROR = "alertWarnig";
    private static final String WEB_MSG_ERR_BACK = "messgeErrorBack";
    private static final String WEB_MSG_ON_SUBMITINFO = "onSubmitIDInfo";
    private static final String WEB_INPUT_NUMBER = "inputNumber";
    private static String[] trustCerts = {"MsspClient/certs/servercert.cer", "MsspClient/certs/signet2048.cer"};

    /**
     * 从字节数组反序列化对象
     *
     * @param bytes
     * @return
     * @MethodName byteArrayToObject
     * @ClassName AndroidUtil
     */
    public static Object byteArrayToObject(byte[] bytes) throws Exception {
        // Every failure, including ClassNotFoundException or a null array, is rethrown as a plain
        // Exception that carries only the original message, so the original type and stack trace
        // are lost.
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            // The finally block runs before the object is handed back, so a failure while closing
            // replaces the result with an Exception.
            return ois.readObject();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {
            try {
                if (null != bais)
                    bais.close();
                if (null != ois)
                    ois.close();
            } catch (IOException e) {
                throw new Exception(e.getMessage());
            }
        }
    }

    /**
     * 将请求的bean对象序列化到缓冲区
     *
     * @param object
     * @return
     * @MethodName objectToByteArray
     * @ClassName AndroidUtil
     */
    public static byte[] objectToByteArray(Object object) throws Exception {
        // Only IOException, which includes NotSerializableException, is wrapped here. Runtime
        // exceptions from writeObject pass through unchanged.
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        byte[] bytes = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // ObjectOutputStream buffers its own output, so without this flush the array read on
            // the next line could be missing the tail of the object.
            oos.flush();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            throw new Exception(e.getMessage());
        } finally {
            try {
                if (null != oos)
                    oos.close();
                if (null != baos)
                    baos.close();
            } catch (IOException e) {
                throw new Exception(e.getMessage());
            }
        }
        return bytes;
    }

    /**
     * 返回锁定和密码恢复时间到页面展示
     *
     * @param seconds
     * @return
     * @MethodName showLockTime
     * @ClassName AndroidUtil
     */
    public static String showLockTime(long seconds) {
        // Integer division drops the remainder and picks a single unit. For example, 5400 gives
        // "1小时", 125 gives "2分钟" and 59 gives "59秒". 3600 falls into the hour branch, and negative
        // input lands in the seconds branch unchanged.
        String timeMsg = "";
        if (seconds >= 3600) {
            timeMsg = String.valueOf(seconds / 3600) + "小时";
        } else if (seconds >= 60 && seconds <= 3600) {
            timeMsg = String.valueOf(seconds / 60) + "分钟";
        } else {
            timeMsg = String.valueOf(seconds) + "秒";
        }
        return timeMsg;
    }

    /**
     * 错误码组装resultMap
     *
     * @param e
     * @MethodName handleException
     * @ClassName AndroidUtil
     */
    public static void handleException(SignetApiException e) {
        // The SDK exception code is replaced by its client-facing code when servClientErrCodeMap
        // has an entry for it, and kept raw otherwise. Both values overwrite any earlier ERR_CODE
        // and ERR_MSG in the shared static resultMap.
        e.printStackTrace();
        String code = e.getSignetExceptionCode();
        if (SignetCoreApiConfig.servClientErrCodeMap.containsKey(e.getSignetExceptionCode()))
            code = SignetCoreApiConfig.servClientErrCodeMap.get(e.getSignetExceptionCode());
        SignetResultFactory.resultMap.put("ERR_CODE", code);
        SignetResultFactory.resultMap.put("ERR_MSG", e.getMessage());
    }

    public static void handleException(SignetApiException e, Handler sHandler) {
        e.printStackTrace();
        String code = e.getSignetExceptionCode();
        if (SignetCoreApiConfig.servClientErrCodeMap.containsKey(e.getSignetExceptionCode()))
            code = SignetCoreApiConfig.servClientErrCodeMap.get(e.getSignetExceptionCode());
        SignetResultFactory.resultMap.put("ERR_CODE", code);
        SignetResultFactory.resultMap.put("ERR_MSG", e.getMessage());
        // The map is filled before the message is queued, so the handler for 2110 sees this
        // error's code and text. The message carries no obj.
        sendMessage(2110, null, sHandler);
    }

    /**
     * 解析webview传来的数据回调
     *
     * @param type   调用的方法名
     * @param params 参数
     * @MethodName reqWebRequest
     * @ClassName AndroidUtil
     */
    public static void reqWebRequest(SignetWebReqInterface self, String type, String params) {
        // A null type throws NullPointerException, because a String switch hashes its value first.
        // Unknown types are silently ignored. Some callbacks take no argument, so params is
        // dropped for those types.
        switch (type) {
            case WEB_ACTIVE_USER:
                self.activeUser(params);
                break;
            case WEB_USER_ACTIVE_DEVICE:
                self.userActiveDevice(params);
                break;
            case WEB_ENTER_ACTIVE_DEVICE:
                self.enterpriseActiveDevice(params);
                break;
            case WEB_REACTIVE:
                self.reactive();
                break;
            case WEB_SIGN_SETTING_BACK:
                self.signSettingBack();
                break;
            case WEB_BACK_TO_REG:
                self.signSettingBack();
                break;
            case WEB_ALERT_ERROR:
                self.alertWarnig(params);
                break;
            case WEB_SHOW_TOAST:
                self.showToast(params);
                break;
            case WEB_MSG_ERR_BACK:
                self.messgeErrorBack();
                break;
            case WEB_MSG_ON_SUBMITINFO:
                self.onSubmitIDInfo(params);
                break;
            case WEB_INPUT_NUMBER:
                self.inputNumber(params);
                break;

            default:
                break;
        }
    }

    /**
     * Hander的统一发送
     *
     * @param msgcode
     * @param obj
     * @MethodName sendMessage
     * @ClassName AndroidUtil
     */
    public static void sendMessage(int msgcode, Object obj, Handler mHandler) {
        // Message.obtain takes a cleared message from the shared pool, so obj stays null when none
        // is given. The message is processed later on the Handler's own thread, and a null Handler
        // throws NullPointerException here.
        Message msg = Message.obtain();
        msg.what = msgcode;
        if (null != obj) {
            msg.obj = obj;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * 收集安卓手机的基本信息
     *
     * @param context
     * @return
     * @MethodName getDeviceInfo
     * @ClassName AndroidUtil
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        String imei = DeviceInfoUtil.getDeviceId(context);
        String flag = ShareStoreUtil.getOldInfo(context, "KEY_SEED_RANDOM");
        if (!StringUtil.isEmpty(flag)) {
            // The suffix is appended only when a value is stored under KEY_SEED_RANDOM, so the
            // same device reports a different imei string depending on that stored value.
            imei = imei + "YWQ_SDK";
        }
        deviceInfo.setImei(imei);
        deviceInfo.setImsi(DeviceInfoUtil.getMobile(context));
        deviceInfo.setOsVersion(DeviceInfoUtil.getOSVersion());
        deviceInfo.setDeviceName(DeviceInfoUtil.getName());
        deviceInfo.setWifiSSID(DeviceInfoUtil.getWifiSSID(context));
        deviceInfo.setWifiSSID("");
        deviceInfo.setAppVersion("");
        return deviceInfo;
    }

    // 权限提示框，确定后跳转到应用详情设置页
    public static void showPermissionTipDialog(final Context context, final int permissionReqCode) {
        // context is cast to Activity here, and later to SignetCoreApiActivity in onClick, so it
        // must be that activity or the click throws ClassCastException. The message text comes
        // from signetPermissionMap by request code.
        DialogUtil.showMsg((Activity) context, "提示",
                SignetCoreApiConfig.signetPermissionMap.get(permissionReqCode), "确定", new View.OnClickListener() {

                    @SuppressLint("InlinedApi")
                    @Override
                    public void onClick(View v) {
                        DialogUtil.closeTipWindow();
                        // Opens the system app-details settings page for this package through a
                        // "package:" URI. The permission request code is reused as the activity
                        // request code, so the result callback can tell which permission sent the
                        // user there.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        String packageName = context.getPackageName();
                        Uri uri = Uri.fromParts("package", packageName, null);
                        intent.setData(uri);
                        ((SignetCoreApiActivity) context).startActivityForResult(intent, permissionReqCode);
                    }
                });
    }

    /**
     * 获取信任证书列表
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static String[] getTrustCert(Context context) throws Exception {
        // Every file under assets MsspClient/certs is read as UTF-8 text, in the order assets.list
        // returns them, so each file is expected to hold text comparable with the Base64 string
        // built in handleWebViewSSL. An empty directory yields an empty array. An IOException from
        // assets.list itself propagates unwrapped, because it is thrown outside the loop's try.
        String[] certNames;
        String[] certs;
        AssetManager assets = context.getResources().getAssets();
        certNames = assets.list("MsspClient/certs");
        certs = new String[certNames.length];
        InputStream in = null;
        for (int i = 0; i < certNames.length; i++) {
            try {
                in = assets.open("MsspClient/certs/" + certNames[i]);
                // For an asset stream, available() is used as the whole file length, so the buffer
                // is sized to hold the file in one read.
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                certs[i] = new String(buffer, "UTF-8");
            } catch (IOException e) {
                // A read failure becomes the message registered under exception code 2002, and any
                // other failure keeps only its message.
                throw new SignetApiException(SignetCoreApiConfig.signetExceptionMap.get(Integer.valueOf(2002)));
            } catch (Exception e) {
                throw new SignetApiException(e.getMessage());
            } finally {
                // The stream is closed after each file, because in is reassigned on the next
                // iteration.
                if (in != null)
                    in.close();
            }
        }
        return certs;
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public static void initWebView(WebView mWebView, Context context) {
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowContentAccess(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setCacheMode(0);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        //noinspection deprecation
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page-start, page-finish and error overrides only call super. Only the SSL override
        // changes behaviour.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Without @Override this still replaces the framework method, because the signature
            // matches. It captures the context passed to initWebView.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handleWebViewSSL(context, view, handler, error);
            }
        });
    }

    /**
     * The certificate presented with the TLS error is read from SslCertificate's private
     * mX509Certificate field by reflection, DER-encoded and then Base64-encoded. Every failure
     * along the way (no assets, no such field, encoding error) leaves the list null or the string
     * empty, which ends in cancel.
     */
    public static void handleWebViewSSL(Context context,WebView view ,SslErrorHandler handler,SslError error){
        String[] trustCert = null;
        try {
            trustCert = getTrustCert(context);
        } catch (Exception e) {
            e.printStackTrace();
            trustCert = null;
        }
        SslCertificate sslCert = error.getCertificate();
        // All declared fields are scanned. If none is named mX509Certificate, cert stays null and
        // the error is cancelled.
        java.lang.reflect.Field[] fields = sslCert.getClass().getDeclaredFields();
        int flag = fields.length;
        X509Certificate cert = null;
        for (int i = 0; i < flag; i++) {
            fields[i].setAccessible(true);
            if (fields[i].getName().equals("mX509Certificate")) {
                try {
                    cert = (X509Certificate) (fields[i].get(sslCert));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    cert = null;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    cert = null;
                }

            }
        }
        String base64Cert = "";
        try {
            if (cert != null)
                base64Cert = StringUtil.base64Encode(cert.getEncoded());
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
            base64Cert = "";
        }
        // Only the asset side is trimmed, so a file whose Base64 text ends with a newline still
        // matches. For example, a server certificate whose Base64 equals the trimmed text of any
        // one file under MsspClient/certs lets the load proceed.
        if (!StringUtil.isEmpty(base64Cert) && trustCert != null && trustCert.length != 0) {
            for (int i = 0; i < trustCert.length; i++) {
                if (trustCert[i].trim().equals(base64Cert)) {
                    handler.proceed();
                    return;
                }
            }
        }
        // Reached whenever no trusted entry matched or anything above failed, so the load is
        // refused.
        handler.cancel();
    }
}
