/*
 * Static app-wide settings: a fixed page size for list requests plus two mutable static values
 * that any class can read or change.
 */
package com.normeno.app.note.config;

/**
 * 应用配置
 */
public class AppConfig {

    /**
     * 列表每页条数
     */
    public static final int PAGE_SIZE = 20;

    public static int maxRetryCount = 20;

    /**
     * 上次按返回键的时间，两次间隔小于 2 秒退出应用
     */
    public static long lastRequestTime;
}
