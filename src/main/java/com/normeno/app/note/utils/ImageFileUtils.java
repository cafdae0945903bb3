package com.normeno.app.note.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片 Uri 转文件
 */
public class ImageFileUtils {

    private ImageFileUtils() {
    }

    /**
     * The file behind the Uri. A content Uri without a file path (e.g. one from a FileProvider) is
     * copied into the cache folder first. Returns null when the Uri cannot be read.
     */
    public static File getFileFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String path = FileUtils.getPathFromUri(context, uri);
        if (!TextUtils.isEmpty(path)) {
            return new File(path);
        }
        File file = new File(context.getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
