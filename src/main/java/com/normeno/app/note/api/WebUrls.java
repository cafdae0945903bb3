/*
 * Public static URL strings, each built by joining a base address from ApiUrl to a fixed path. The
 * verification-code address uses the plain HTTP base and every other one uses the HTTPS base.
 */
package com.normeno.app.note.api;

/**
 * 页面及接口的 URL 常量类。
 */
public class WebUrls {
    /**
     * Ends in a slash, so a caller can append one more path segment directly.
     */
    public static final String verificationCodeUrl = ApiUrl.httpBaseUrl + "doctorapp/usermanager/getMessageVerificationCode/";  // 获取验证码地址
    /**
     * The route after '#' is a URL fragment, which the browser keeps and does not send to the
     * server.
     */
    public static final String scoreHomeUrl = ApiUrl.httpsBaseUrl + "h5/#/score/home";     // 积分首页
    public static final String systemHomeUrl = ApiUrl.httpsBaseUrl + "h5/#/system/home";    // 系统首页
    public static final String notifyUrl = ApiUrl.httpsBaseUrl + "h5/#/system/notify";      // 通知列表
    public static final String afficheUrl = ApiUrl.httpsBaseUrl + "h5/#/system/affiche";    // 公告列表
    // 公告详情
    public static final String afficheDetailUrl = ApiUrl.httpsBaseUrl + "h5/#/system/afficheDetail";
    /**
     * Points to a static HTML file, not a '#' route.
     */
    public static final String protocolHealthNoteUrl = ApiUrl.httpsBaseUrl + "html/protrol_health_note.html";//  健康笔记使用协议
    public static final String medicineDetailUrl = ApiUrl.httpsBaseUrl + "h5/#/medicineDetail"; // 药品详情
}
