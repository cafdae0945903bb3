/*
 * Serializable result of a user query. setValues copies status and message from a NetBean, and
 * copies dates, open id, stamp flag and tip days only when the mapped status equals "0". success()
 * compares status to "0", and toJson serializes the whole bean. apartDaysForCertUpdate turns
 * endTime and nowTime into a whole-day gap.
 */
package cn.org.bjca.sdk.core.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.values.ErrorCode;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.manage.StampChecker;
import cn.org.bjca.sdk.core.utils.CommUtils;
import cn.org.bjca.sdk.core.utils.JsonUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UserBean implements Serializable {

  /**
   * 0代表成功
   */
  private String status;

  /**
   * 提示信息
   */
  private String message;

  /**
   * openId
   */
  private String openId;

  /**
   * 证书有效期开始时间(证书开始时间)
   */
  private String startTime;
  /**
   * 证书有效期结束时间(证书过期时间)
   */
  private String endTime;

  /**
   * 当前时间
   */
  private String nowTime;

  /**
   * 用户姓名
   */
  private String userName;

  /**
   * 用户是否存在印章图片
   */
  private boolean existsStamp;

  /**
   * setValues always copies existsStamp into this field.
   */
  @Deprecated
  private boolean hasStamp;

  /**
   * 更新证书智能提示：距离过期几日(默认30天)
   */
  private int certUpdateTipDay = 30;

  /**
   * setValues never touches this; only setDeviceFit changes it.
   */
  private boolean deviceFit;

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

  public String getOpenId() {
    return openId;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }


  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getNowTime() {
    return nowTime;
  }

  public void setNowTime(String nowTime) {
    this.nowTime = nowTime;
  }

  public boolean isExistsStamp() {
    return existsStamp;
  }

  public void setExistsStamp(boolean existsStamp) {
    this.existsStamp = existsStamp;
  }

  @Deprecated
  public boolean isHasStamp() {
    return hasStamp;
  }

  @Deprecated
  public void setHasStamp(boolean hasStamp) {
    this.hasStamp = hasStamp;
  }

  public int getCertUpdateTipDay() {
    return certUpdateTipDay;
  }

  public void setCertUpdateTipDay(int certUpdateTipDay) {
    this.certUpdateTipDay = certUpdateTipDay;
  }

  public UserBean setValues(NetBean netBean) {
    if (netBean == null)
      return this;
    // The raw status is mapped through ErrorCode.getErrorCode before it is stored, so success()
    // checks the mapped code, not the server's value.
    setStatus(ErrorCode.getErrorCode(netBean.getStatus()));
    setMessage(netBean.getMessage());

    if (success()) {
      // getData() is used without a null check, so a successful NetBean must carry data.
      DataBean dataBean = netBean.getData();
      startTime = dataBean.getStartDate();
      endTime = dataBean.getEndDate();
      nowTime = dataBean.getNowDate();
      openId = dataBean.getOpenId();
      // Stamp presence comes from StampChecker with the global context, not from the response.
      existsStamp = StampChecker.hasStamp(GlobalValue.getInstance().getContext());
      hasStamp = existsStamp;

      // Replaces the default of 30 with the server value.
      certUpdateTipDay = dataBean.getCertUpdateTipDay();
    }

    return this;
  }

  public boolean success() {
    return TextUtils.equals(status, "0");
  }


  public String toJson() {
    return JsonUtils.getJsonFromObject(this);
  }

  public boolean isDeviceFit() {
    return deviceFit;
  }

  public void setDeviceFit(boolean deviceFit) {
    this.deviceFit = deviceFit;
  }

  @NonNull
  public int apartDaysForCertUpdate() {
    long day = 0;
    try {
      // Each date gets its own pattern from CommUtils.getDateFormat, so endTime and nowTime may
      // use different formats.
      String pattern = CommUtils.getDateFormat(endTime);
      SimpleDateFormat sdf = new SimpleDateFormat(pattern);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(sdf.parse(endTime));
      long endTimeMillis = calendar.getTimeInMillis();

      String pattern1 = CommUtils.getDateFormat(nowTime);
      SimpleDateFormat sdf1 = new SimpleDateFormat(pattern1);
      calendar.setTime(sdf1.parse(nowTime));
      long nowTimeMillis = calendar.getTimeInMillis();
      // Integer division truncates toward zero. A gap of 2.5 days (216000000 ms) gives 2, and a
      // gap of -1.5 days gives -1.
      day = (endTimeMillis - nowTimeMillis) / (1000 * 60 * 60 * 24);
    } catch (ParseException e) {
      // A ParseException leaves day at 0, so a parse failure returns the same value as zero days
      // left.
      e.printStackTrace();
    }
    return (int) day;
  }

}
