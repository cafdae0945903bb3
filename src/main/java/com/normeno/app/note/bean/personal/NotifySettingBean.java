package com.normeno.app.note.bean.personal;

public class NotifySettingBean {
	public int allowNewMessage; //是否允许接收新消息提示
	public int useReceiver; //前台接听设置
	public int sound; //声音开关
	public int shake; //震动开关
	public int fee; //咨询费用
	public boolean supportFee; //是否显示咨询费用
}
