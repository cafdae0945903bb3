/*
 * Holds a single follower count as an int, read through getCount.
 */
package com.normeno.app.note.bean.personal;

/**
 * 粉丝总数
 */
public class MyFansCountBean {

    private int count;

    public int getCount() {
        return count;
    }
}
