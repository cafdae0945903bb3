/*
 * Message strings placed in callback results. StampConfig pairs SUCCESS with "0" and
 * USER_SIGN_CANCEL with "3000".
 */
package cn.org.bjca.sdk.core.inner.values;

/**
 * 回调给调用方的提示信息
 */
public final class ErrorHint {

    public static final String SUCCESS = "操作成功";

    public static final String PARAMS_NULL = "参数不能为空";

    public static final String PHONE_ERROR = "手机号格式不正确";

    public static final String PERMISSION_REFUSE = "缺少必要的权限，请授权后重试";

    public static final String CERT_NOT_EXISTS = "证书不存在";

    /**
     * Contains a %d placeholder, so it must go through String.format with an int limit before use.
     */
    public static final String SIGN_BATCH_LIMIT_NUMBER = "一次最多签署%d条数据";

    public static final String CERT_UPDATE_TIME_NOT_ALLOW = "证书未到更新时间";

    public static final String PIN_KEEP_DAY_ERROR = "免密天数须在1到60天之间";

    public static final String QRCODE_FORMAT = "二维码格式不正确";

    public static final String USER_SIGN_CANCEL = "用户取消操作";

    public static final String ERROR_INNER = "内部数据解析错误";
}
