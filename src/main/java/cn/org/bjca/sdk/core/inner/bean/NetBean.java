/*
 * Response envelope of a signing service call, passed to INet.callback. check tests for success,
 * getData returns the payload, and toJson writes the whole envelope out through JsonUtils.
 */
package cn.org.bjca.sdk.core.inner.bean;

import android.text.TextUtils;

import cn.org.bjca.sdk.core.utils.JsonUtils;

/**
 * 签名服务接口的应答：status为"0"表示成功，data为应答数据
 */
public class NetBean {

    private String status;

    private String message;

    private DataBean data;

    public boolean check() {
        // TextUtils.equals accepts null, so a missing status counts as failure instead of
        // throwing.
        return TextUtils.equals(status, "0");
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String toJson() {
        return JsonUtils.getJsonFromObject(this);
    }
}
