/*
 * Stand-in for the Hyphenate chat SDK's EMFileMessageBody (not served by any registry): the remote
 * URL of an image or voice message's file, and the local copy once it has been downloaded.
 */
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {

    private final String remoteUrl;
    private volatile String localUrl;

    public EMFileMessageBody(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    @Override
    public String toString() {
        return "file:\"" + (localUrl != null ? localUrl : remoteUrl) + "\"";
    }
}
