/*
 * Pairs a user id and a doctor id with an int pin flag, all exposed as public fields.
 */
package com.normeno.app.note.bean.im;

/**
 * 置顶
 */


public class MessageTopBean {
    public int userId;
    public int doctorId;
    public int isTop;//0是不置顶，1是置顶
}
