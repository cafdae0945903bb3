/*
 * Holds one stored chat message: id, direction, timestamp, chat type, sender, receiver, and bodies
 * and ext as raw strings.
 */
package com.normeno.lib.message;

public class MessageHistoryItemBean {
    public int id;
    public String msgDirection;
    public String msgId;
    public long msgTimestamp;
    public String msgChatType;
    public String msgFrom;
    public String msgTo;
    public String msgBodies;
    public String msgExt;
}
