/*
 * Holds one row of a diagnosis list; getTopTime and setTopTime read and write msgTime, so top time
 * and message time are one value.
 */
package com.normeno.lib.message;

public class HomeDiagnosisListBean {
    public String nickName;
    public String orderNo;
    public String userPhoto;
    public int recipientId;
    public String wxNickname;
    public int isTop;
    public int doctorId;
    public int userId;
    public int unReadMessageNum;
    public String userEasemobId;
    public long msgTime;
    public String lastMessage;

    public long getTopTime() {
        return this.msgTime;
    }

    public void setTopTime(long msgTime) {
        this.msgTime = msgTime;
    }

}
