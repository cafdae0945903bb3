/*
 * One page of message history: its items, a last time and a last-page flag; the item list starts
 * empty.
 */
package com.normeno.lib.message;

import java.util.ArrayList;
import java.util.List;

public class MessageHistoryListBean {
    public long lastTime;
    public boolean isLastPage;
    public List<MessageHistoryItemBean> list = new ArrayList<>();
}
