/*
 * An ImMessage carrying a page number and an end time for paging history.
 */
package com.normeno.lib.message;

public class ImMessageHistory extends ImMessage {
    public int pageNum;
    public long endTime;
}
