package com.normeno.app.note.bean.home;

/**
 * 待办（未读）
 */


public class HomeWaitTaskBean {
    public String easemobId;//环信账号
    public String headPhoto;//头像
    public String patientName;//姓名
    public String patientDesc;//描述
    public String orderNo;//订单流水号
    public long expiryTime;//剩余时间
    public String userId;
    public int patientId;
}
