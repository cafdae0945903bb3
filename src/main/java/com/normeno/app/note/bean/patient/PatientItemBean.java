/*
 * Supplies its index target by returning nickname, or wxNickname when nickname is null or empty;
 * for example, a nickname of "" gives wxNickname.
 */
package com.normeno.app.note.bean.patient;

import android.text.TextUtils;

import com.normeno.app.note.bean.BaseIndexPinyinBean;

public class PatientItemBean extends BaseIndexPinyinBean {

    public String id;
    public String nickname;
    public String patientPhoto;
    public String wxNickname;
    public String userId;
    public String imUserId;

    @Override
    public String getTarget() {
        return TextUtils.isEmpty(nickname) ? wxNickname : nickname;
    }
}
