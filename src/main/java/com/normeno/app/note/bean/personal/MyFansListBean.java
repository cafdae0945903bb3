/*
 * Follower list response; each entry carries a head portrait, name, nickname, sex code, age and
 * follow time, all read-only.
 */
package com.normeno.app.note.bean.personal;

import java.util.List;

/**
 * 我的粉丝列表
 */
public class MyFansListBean {

    private List<MyFansItemBean> list;

    public List<MyFansItemBean> getList() {
        return list;
    }

    /**
     * One follower; sex uses the codes given in the field's comment, and the follow time stays a
     * string rather than a parsed date.
     */
    public static class MyFansItemBean {
        private String headPortrait;
        private String name;
        private String nickName;
        private int sex;//1-男,2-女
        private int age;
        private String attentionTime;//关注时间

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getName() {
            return name;
        }

        public String getNickName() {
            return nickName;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getAttentionTime() {
            return attentionTime;
        }
    }
}
