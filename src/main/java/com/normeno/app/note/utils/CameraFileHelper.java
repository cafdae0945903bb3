package com.normeno.app.note.utils;

import android.content.Context;

import com.normeno.lib.util.AppContext;

import java.io.File;

/**
 * 应用文件目录：拍照文件、语音文件所在的目录
 */
public class CameraFileHelper {

    private static final String CAMERA_DIR = "camera";

    private CameraFileHelper() {
    }

    /**
     * The app's own folder on external storage, or its internal files folder when there is none.
     */
    public static File getFileDir() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * A new photo file, named by the current time, in the camera folder (not created yet).
     */
    public static File getCameraFile() {
        return new File(new File(getFileDir(), CAMERA_DIR), System.currentTimeMillis() + ".jpg");
    }

    /**
     * Creates the camera folder if it does not exist.
     */
    public static void prepareDirectory() {
        File dir = new File(getFileDir(), CAMERA_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
