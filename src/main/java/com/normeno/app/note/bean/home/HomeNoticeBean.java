package com.normeno.app.note.bean.home;

/**
 * 通知（未读）
 */


public class HomeNoticeBean {
    public String id;//消息ID
    public String messageTitle;//消息标题
    public String messageContent;//消息内容
    public String pushTime;//推送时间
    public int type;//(消息类型（0、系统消息，1、用户消息、2咨询消息，3在线处方消息）)

}
