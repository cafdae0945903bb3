/*
 * Base instant-message entity holding a context, a cmd and text; its constructor logs cmd, which
 * is still 0 at that point.
 */
package com.normeno.lib.message;

import android.content.Context;
import android.util.Log;

/**
 * 说明：即时通讯的消息实体类
 */

public class ImMessage {

    public Context mContext;
    /**
     * 发送消息的"cmd"
     */
    public int cmd;
    public String message;

    public ImMessage() {
        Log.i("ImMessage:", "发送消息:" + cmd);
    }


}
