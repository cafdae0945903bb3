/*
 * Launches a camera app to take a photo into a prepared file, and keeps that file in static state
 * so the caller can read it when the result comes back. openCamera first prepares the output file
 * through createPhotoFile. It then picks a camera package through findCameraPackage, attaches the
 * file as the capture output and starts the activity with CAMERA_REQUEST_CODE. getPhotoFile is
 * meant to be read once that request code returns. Because photoFile is a single static field,
 * only one capture file is tracked at a time.
 */
package com.normeno.app.note.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 获取照片类
 */

public class CameraHelper {

    /**
     * Passed to startActivityForResult, so the caller's onActivityResult should compare against
     * this value before reading getPhotoFile.
     */
    public static final int CAMERA_REQUEST_CODE = 101;
    public static final String CAMERA_FILE_NAME = "xyy.png";

    /**
     * Set by openCamera and kept across calls; it is null before the first call and after file
     * creation fails.
     */
    private static File photoFile;

    /**
     * 打开系统相机
     */
    public static void openCamera(Activity activity) {
        String fileName = System.currentTimeMillis() + CAMERA_FILE_NAME;
        // Once photoFile is non-null, createPhotoFile reuses that file and ignores fileName, so
        // later captures overwrite the same file and the timestamped name only applies to the
        // first call.
        photoFile = createPhotoFile(photoFile, fileName, activity);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String cameraPackage = findCameraPackage(activity);
            if (cameraPackage == null) {
                cameraPackage = "com.android.camera";
            }
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(cameraPackage);
            // The intent is pinned only to a package that has a launch intent; otherwise it stays
            // implicit and the system resolves a camera. A lookup exception has the same effect,
            // because it is caught and the intent is left unpinned.
            if (intent != null) {
                captureIntent.setPackage(cameraPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // From API 24, file Uris in intents are refused, so the file is shared as a content
            // Uri from this FileProvider authority; older versions get a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                Uri uri = FileProvider.getUriForFile(
                        activity, "com.normeno.app.note.fileprovider", photoFile);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
        } catch (Exception e) {
            // If photoFile is null or the Uri cannot be built, the exception lands here and the
            // camera is started without EXTRA_OUTPUT.
            e.printStackTrace();
        }
        activity.startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
    }

    public static File getPhotoFile() {
        return photoFile;
    }

    /**
     * Returns an empty file, or null if creating or recreating it throws IOException. When srcFile
     * is null, the path is placed under DCIM/camera on mounted external storage, or under the app
     * cache "pics" folder otherwise, and missing parent folders are created.
     */
    private static File createPhotoFile(File srcFile, String srcFileName, Activity activity) {
        if (srcFile == null) {
            String folder = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    ? (Environment.getExternalStorageDirectory() + File.separator + "DCIM"
                    + File.separator + "camera" + File.separator) :
                    activity.getCacheDir().getAbsolutePath() + File.separator + "pics" + File.separator;

            String path = folder + srcFileName;
            srcFile = new File(path);
            if (!srcFile.exists()) {
                srcFile.getParentFile().mkdirs();// 创建文件夹
                try {
                    srcFile.createNewFile();// 创建文件
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        // Deleting and recreating makes an existing file start empty; a file just created above
        // also passes through this step.
        if (srcFile.exists()) {
            try {
                srcFile.delete();
                srcFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return srcFile;
    }

    /**
     * Scans every installed package and compares its label exactly against the fixed label list. A
     * matching system app ends the scan at once. A non-system match is recorded and the scan
     * continues. The result is therefore the first matching system app, else the last matching
     * non-system app, else null. An exception on one package skips only that package; an exception
     * while listing packages returns null.
     */
    private static String findCameraPackage(Activity activity) {
        try {
            // 未找到相机应用时返回 null
            String packageName = null;
            PackageManager pm = activity.getPackageManager();
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            for (int i = 0; i < packageInfoList.size(); i++) {
                try {
                    PackageInfo packageInfo = packageInfoList.get(i);
                    String label = packageInfo.applicationInfo.loadLabel(
                            activity.getPackageManager()).toString();
                    // 相机
                    String cameraLabel = "相机,照相机,照相,拍照,摄像,Camera,camera";
                    if (Arrays.asList(cameraLabel.split(",")).contains(label)) {
                        packageName = packageInfo.packageName;
                        // 系统自带的相机直接使用，否则继续查找
                        if ((packageInfo.applicationInfo.flags
                                & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            break;
                        } else {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (packageName != null) {
                return packageName;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
