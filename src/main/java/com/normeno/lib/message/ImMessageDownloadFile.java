/*
 * An ImMessage carrying history items, an index into them, and one file's type, length, remote
 * path and local path.
 */
package com.normeno.lib.message;

import java.util.List;

public class ImMessageDownloadFile extends ImMessage {
    public List<MessageHistoryItemBean> list;
    public int index;
    //单个文件文件的type
    public String type;
    public int fileLength;
    public String remoteFile;
    public String localFile;
}
