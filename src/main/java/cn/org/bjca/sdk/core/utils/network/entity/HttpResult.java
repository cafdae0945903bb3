/*
 * Immutable status and body pair built by HttpAsyncTask. After an exception the content is the
 * exception message, which may be null.
 */
package cn.org.bjca.sdk.core.utils.network.entity;

/**
 * HTTP应答：状态码（网络异常时为-1）和内容
 */
public class HttpResult {

    private final int status;

    private final String content;

    public HttpResult(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
