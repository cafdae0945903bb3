/*
 * Loads a photo from a gallery result or a file path, decodes it downsampled, turns it upright
 * using its EXIF orientation and can scale and center-crop it to a square, then saves it as JPEG
 * under a fixed folder on external storage. loadScaledBitmap drives the chain: getImagePath
 * resolves gallery URIs, calculateInSampleSize picks the decode factor, getImageRotation gives the
 * angle and scaleAndCrop makes the square. saveScaledImage writes the result through
 * saveBitmapToFile, and compressImages repeats that for a list of paths on an IO thread, keeping
 * the original file for any image that fails.
 */
package com.normeno.app.note.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class BitmapUtils {
    /**
     * Every saved image is written to this folder, which saveBitmapToFile creates on first use.
     */
    public static final File appDir = new File(Environment.getExternalStorageDirectory(), "saas");

    /**
     * 取得拍照后恢复图片的正确方向
     */
    public static int getImageRotation(String imgPath) {
        // Any orientation other than the three plain rotations, including mirrored ones or a
        // missing tag, and any read error give 0.
        int digree = 0;
        ExifInterface exif;
        // 读取图片中相机方向信息
        try {
            exif = new ExifInterface(imgPath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return digree;
    }


    /**
     * 加载缩小尺寸的图片
     *
     * @param data      选择图片成功返回 Data 数据
     * @param path      相机回调Data 为{@code null},获取传递的地址路径
     * @param activity  回调所在的Activity
     * @param width     指定生成宽度
     * @param height    指定生成高度
     * @param scaleSize 图片裁剪指定边长（裁边取中间位置开始)
     */
    public static Bitmap loadScaledBitmap(Intent data, String path, Activity activity, int width, int height, float scaleSize) {
        String imgPath = null;
        // When both an Intent and a path are given, the Intent's URI is used and the path is
        // ignored.
        if (null != data) {//相册
            imgPath = getImagePath(data.getData(), activity);
        } else if (null != path) {
            imgPath = path;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        // Null is returned when neither source gives a path, for example when the gallery lookup
        // finds no cursor.
        if (null == imgPath) return null;
        BitmapFactory.decodeFile(imgPath, options);

        options.inJustDecodeBounds = false;
        // The second decode loads the pixels, downsampled by the factor computed from the size
        // just read.
        options.inSampleSize = calculateInSampleSize(options, width, height);
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (null == bitmap) return null;

        Matrix matrix = new Matrix();
        int digree = getImageRotation(imgPath);
        // Rotation is applied before any crop, so the square is cut from the upright image.
        matrix.postRotate(digree);

        //图片裁剪
        if (scaleSize > 0) {
            return scaleAndCrop(scaleSize, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        } else {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return bitmap;
        }
    }


    /**
     * 图片缩放
     * @param scaleSize 缩放大小
     * @param bitmap    原图
     * @return  修改大小后图片
     */
    private static Bitmap scaleAndCrop(float scaleSize, Bitmap bitmap) {
        // Only images with a side larger than scaleSize are changed. Example: 1200x800 with
        // scaleSize 600 is scaled by 600/800 = 0.75 to 900x600, then cropped to 600x600 starting
        // at x = 150, y = 0.
        if (scaleSize > 0 && (bitmap.getWidth() > scaleSize || bitmap.getHeight() > scaleSize)) {
            bitmap = scaleToMinSide(scaleSize, bitmap); // 缩放给定尺寸的最小边
            bitmap = centerCrop(scaleSize, bitmap); // 中心裁剪
        }
        return bitmap;
    }

    /**
     * 中心裁剪
     * @param scaleSize 缩放大小
     * @param bitmap    原图
     * @return 中心裁剪后图片
     */
    private static Bitmap centerCrop(float scaleSize, Bitmap bitmap) {
        float x, y;
        // If either side is below scaleSize the bitmap is returned as is.
        if (bitmap.getWidth() >= scaleSize
                && bitmap.getHeight() >= scaleSize) {
            x = (bitmap.getWidth() - scaleSize) / 2;
            y = (bitmap.getHeight() - scaleSize) / 2;

            RectF rect = new RectF(x, y, x + scaleSize, y + scaleSize);
            Matrix matrix = new Matrix();
            // The new matrix is the identity, so the rectangle stays scaleSize by scaleSize and
            // its sizes are truncated to ints for the crop.
            matrix.mapRect(rect);
            bitmap = Bitmap.createBitmap(bitmap, (int) x, (int) y,
                    (int) rect.width(), (int) rect.height(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 缩放图片尺寸
     * @param scaleSize     缩放后尺寸图片
     * @param bitmap        原图
     * @return 裁边的最小边
     */
    private static Bitmap scaleToMinSide(float scaleSize, Bitmap bitmap) {
        // The factor makes the shorter side equal scaleSize while keeping the aspect ratio; when
        // the shorter side is already smaller it enlarges the image.
        float destSize = bitmap.getHeight() < bitmap.getWidth() ? bitmap.getHeight() : bitmap.getWidth();
        float scale = scaleSize / destSize;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * 加载图片尺寸并保存在指定的位置
     *
     * @return 生成成功与否
     */
    public static boolean saveScaledImage(Intent data, String path, Activity activity, int width, int height, String mCurrentPhotoName) {
        // A scaleSize of 0 turns cropping off.
        return saveScaledImage(data, path, activity, width, height, mCurrentPhotoName, 0.0f);
    }

    /**
     * 加载图片尺寸并保存在指定的位置
     *
     * @return 生成成功与否
     */
    public static boolean saveScaledImage(Intent data, String path, Activity activity, int width, int height, String mCurrentPhotoName, float scaleSize) {
        Bitmap bitmap = loadScaledBitmap(data, path, activity, width, height, scaleSize);
        if (null == bitmap) return false;

        Boolean result = saveBitmapToFile(mCurrentPhotoName, bitmap);

        // A null result, which saveBitmapToFile returns after an I/O error, becomes false.
        return result != null ? result : false;
    }

    /**
     * 保存图片到指定的SDcard保存路径上面
     *
     * @return 返回 null标识错误信息
     */
    @Nullable
    public static Boolean saveBitmapToFile(String mCurrentPhotoName, Bitmap bitmap) {
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        try {
            // The name is appended to the folder as given, and an existing file with that name is
            // overwritten.
            FileOutputStream fos = new FileOutputStream(appDir + "/" + mCurrentPhotoName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compresses at JPEG quality 70 into memory first and then writes the bytes; the
            // returned flag is the result of compress itself.
            boolean isSucces = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            fos.write(baos.toByteArray());
            fos.close();
            baos.close();
            return isSucces;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled on every path, success or failure, so callers must not use it
            // afterwards.
            if (null != bitmap) bitmap.recycle();
        }
        return null;
    }


    public static String getImagePath(Uri uri, Activity activity) {
        String imgPath = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries the media provider for the file path column of the picked image.
        Cursor actualImagecursor = activity.managedQuery(uri, proj, null, null, null);
        if (null == actualImagecursor) return null;
        int actual_image_column_index = actualImagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualImagecursor.moveToFirst();
        imgPath = actualImagecursor.getString(actual_image_column_index);
        return imgPath;
    }

    /**
     * 根据指定尺寸计算采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        // Raw 原始高宽
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        // No downsampling when the image already fits within width by height.
        if (rawWidth <= width && rawHeight <= height) {
            return inSampleSize;
        }

        int ratio;
        // The factor is the shorter raw side over the requested size on that axis, rounded.
        // Example: 4000x3000 for 600x600 gives round(3000/600) = 5; 1000x200 gives round(200/600)
        // = 0, which the decoder treats as no downsampling.
        if (rawWidth > rawHeight) {
            ratio = Math.round((float) rawHeight / (float) height);
        } else {
            ratio = Math.round((float) rawWidth / (float) width);
        }
        inSampleSize = ratio;
        return inSampleSize;
    }

    /**
     * 根据指定尺寸计算采样率
     */
    public static int calculateSampleSize(int rawWidth, int rawHeight, int width, int height) {
        int inSampleSize = 1;

        // Here the raw width is compared with height and the raw height with width.
        if (rawWidth <= height && rawHeight <= width) {
            return inSampleSize;
        }

        int ratio;
        // Divides the shorter raw side by the requested size of the other axis. Example: raw
        // 3000x4000 with width 600 and height 800 gives round(3000/800) = 4.
        if (rawHeight > rawWidth) {
            ratio = Math.round((float) rawWidth / (float) height);
        } else {
            ratio = Math.round((float) rawHeight / (float) width);
        }
        inSampleSize = ratio;
        return inSampleSize;
    }

    /**
     * 压缩图片(不裁剪，只压缩)
     *
     * @param pathSet 用户上传图片地址集合
     * @return 返回压缩好的图片地址集合（压缩失败的图片保留原图）
     */
    public static Single<List<File>> compressImages(List<String> pathSet, final Activity activity) {
        return compressImages(pathSet, activity, 0.0f);
    }

    /**
     * 压缩图片(scaleSize 大于0时缩放并中心裁剪)
     *
     * @param pathSet   用户上传图片地址集合
     * @param scaleSize 缩放大小
     * @return 返回压缩好的图片地址集合（压缩失败的图片保留原图）
     */
    public static Single<List<File>> compressImages(List<String> pathSet, final Activity activity, final float scaleSize) {
        // All decoding and saving run on the IO scheduler, and the Single emits once every path
        // has been processed.
        return Observable.fromIterable(pathSet).subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(@io.reactivex.annotations.NonNull String s) throws Exception {
                        // Every image is sampled toward 600 by 600, whatever its size.
                        float maxSize = 600.0f;
                        float width = maxSize;
                        float height = maxSize;

                        // The output name is built from the current time in milliseconds.
                        String compressImgName = concatenate("image_", System.currentTimeMillis(), ".jpg");
                        boolean success = BitmapUtils.saveScaledImage(null, s, activity, (int) width, (int) height, compressImgName, scaleSize);
                        if (success) {
                            return new File(BitmapUtils.concatenate(appDir.getAbsolutePath(), File.separator, compressImgName));
                        }
                        // On failure the original file is kept, so the result has one File per
                        // input path, in input order.
                        return new File(s);
                    }
                }).toList();
    }

    /**
     * 拼接字符串
     */
    public static String concatenate(Object... objects) {
        if (null == objects) return null;

        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            // Each element is appended with toString, so a null element throws
            // NullPointerException.
            builder.append(object.toString());
        }
        return builder.toString();
    }
}
