package com.normeno.lib.rxbus;

/**
 * 订阅方法运行的线程
 */
public enum ThreadMode {
    /**
     * 发送事件所在的线程
     */
    CURRENT_THREAD,
    /**
     * 主线程
     */
    MAIN,
    /**
     * 新线程
     */
    NEW_THREAD
}
