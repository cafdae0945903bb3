/*
 * Result object returned to the caller. It is built with a status and message, can also carry the
 * signed and unsigned uniqueIds, a stamp picture and response data, and is turned into JSON with
 * toJson. Several fields have setters but no getters, so callers can only see them in the JSON
 * output.
 */
package cn.org.bjca.sdk.core.bean;

import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.utils.JsonUtils;

import java.util.List;

/**
 * 回调给调用方的结果：status为"0"表示成功，其余为错误码；签名结果另带签署的和未签署的uniqueId
 */
public class ResultBean {

    private String status;

    private String message;

    private List<String> uniqueIds;

    private List<String> failUniqueIds;

    private String stampPic;

    private DataBean data;

    /**
     * The no-argument constructor leaves status and message null until their setters are called.
     */
    public ResultBean() {
    }

    public ResultBean(String status, String message) {
        this.status = status;
        this.message = message;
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

    public void setUniqueIds(List<String> uniqueIds) {
        this.uniqueIds = uniqueIds;
    }

    public List<String> getFailUniqueIds() {
        return failUniqueIds;
    }

    public void setFailUniqueIds(List<String> failUniqueIds) {
        this.failUniqueIds = failUniqueIds;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String toJson() {
        // The whole object goes to JsonUtils.getJsonFromObject, so the output depends on how that
        // method handles null fields.
        return JsonUtils.getJsonFromObject(this);
    }
}
