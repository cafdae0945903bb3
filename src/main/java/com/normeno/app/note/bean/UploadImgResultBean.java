/*
 * Holder whose path has a getter only. Nothing here assigns it, so it stays null unless filled
 * reflectively.
 */
package com.normeno.app.note.bean;

/**
 * 图片上传结果
 */
public class UploadImgResultBean {

    private String path;

    public String getPath() {
        return path;
    }
}
