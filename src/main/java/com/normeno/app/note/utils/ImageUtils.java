/*
 * Loads, downsamples, rotates, crops, rescales and saves bitmaps, and tints drawables.
 * decodeBitmap combines a bounds-only decode, calculateInSampleSize against the 1080×1920 limits,
 * retries with larger samples on failure, and rotation from readExifRotation. compressImageFile
 * chains decodeBitmap with saveBitmap and ExifCopier to write a smaller JPEG copy.
 * compressFileInPlace and scaleFile instead overwrite their source file. Every method that writes
 * a file compresses it as JPEG.
 */
package com.normeno.app.note.utils;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static final int MAX_WIDTH = 1080;
    public static final int MAX_HEIGHT = 1920;
    public static final int QUALITY = 100;

    /**
     * Reads only outWidth and outHeight, so a bounds decode must have filled options first. When
     * either side exceeds its limit, the ratio is taken on the shorter side. A 4000×3000 image
     * uses 3000/1920 ≈ 1.56 and rounds to 2; a 3000×4000 image uses 3000/1080 ≈ 2.78 and rounds to
     * 3. A slightly oversized 1100×900 image gives 900/1920, which rounds to 0.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height;
            final int halfWidth = width;
            if (halfWidth > halfHeight) {
                inSampleSize = Math.round((float) halfHeight / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) halfWidth / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * inJustDecodeBounds reads only the header, without allocating pixels; an empty path gives
     * (-1, -1).
     */
    public static final Point getImageSize(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return new Point(-1, -1);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        Point size = new Point();
        size.set(options.outWidth, options.outHeight);
        return size;
    }

    final public static Bitmap decodeBitmap(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Bitmap bitmap;
        final int degree = readExifRotation(filePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this returns null and only fills the size fields used for
        // the sample.
        bitmap = BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // Each failure, such as an OutOfMemoryError caught as Throwable, doubles the sample and
        // retries, at most twice: a sample of 3 becomes 6, then 12. If every attempt fails, bitmap
        // keeps the null from the bounds pass, and rotateBitmap passes that null through.
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Throwable e) {
            options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
            try {
                bitmap = BitmapFactory.decodeFile(filePath, options);
            } catch (Throwable e1) {
                options.inSampleSize *= 2;
                try {
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                } catch (Throwable e2) {
                }
            }
        }
        Bitmap result = null;
        // readExifRotation returns only 0, 90, 180 or 270, so a new bitmap is created only for a
        // real rotation.
        if (degree > 0) {
            result = rotateBitmap(degree, bitmap);
        } else {
            result = bitmap;
        }
        System.gc();
        return result;
    }

    /**
     * Returns true only when a decoded bitmap was written. The copy is a downsampled, already
     * rotated JPEG at quality 80, after which ExifCopier.copyExifFrom runs on the source and
     * destination paths.
     */
    public static boolean compressImageFile(String srcFilePath, String desFilePath) {
        if (TextUtils.isEmpty(srcFilePath)) {
            return false;
        }
        Bitmap bitmap = decodeBitmap(srcFilePath);
        if (bitmap == null) {
            return false;
        }
        File file = saveBitmap(bitmap, desFilePath);
        System.gc();

        ExifCopier.copyExifFrom(srcFilePath, desFilePath);

        System.gc();
        return file != null ? true : false;
    }

    /**
     * 裁剪图片为圆形
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // 获取正方形的边长
        int size = Math.min(width, height);
        // 裁剪目标Rect
        Rect targetRect = new Rect((width - size) / 2, (height - size) / 2, (width - size) / 2, (height - size) / 2);
        //画板
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // 画布
        Canvas canvas = new Canvas(output);
        // 画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 从中心裁剪出正方形
        Bitmap bmp = Bitmap.createBitmap(bitmap, targetRect.left, targetRect.top, size, size, null, true);
        // 绘制圆形
        Path path = new Path();
        path.addOval(new RectF(0, 0, size, size), Path.Direction.CW);
        BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawPath(path, paint);
        return output;
    }

    /**
     * An existing file is deleted and recreated before writing. Returns null when opening or
     * writing throws, or when compress reports failure.
     */
    public static File saveBitmap(Bitmap bmp, String desFilePath) {
        File f = new File(desFilePath);
        if (f.exists()) {
            f.delete();
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        boolean isSuccess = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            closeQuietly(out);
            return null;
        }
        return isSuccess ? f : null;
    }

    /**
     * Same steps as the two-argument version, but q is passed to compress as the JPEG quality.
     */
    public static File saveBitmap(Bitmap bmp, String desFilePath, int q) {
        File f = new File(desFilePath);
        if (f.exists()) {
            f.delete();
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        boolean isSuccess = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, q, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            closeQuietly(out);
            return null;
        }
        return isSuccess ? f : null;
    }

    private static Bitmap rotateByExif(Bitmap b, String path) {
        final int degree = ImageUtils.readExifRotation(path);
        if (degree != 0) {
            Matrix m = new Matrix();
            int width = b.getWidth();
            int height = b.getHeight();
            m.setRotate(degree); // 旋转degree度
            return Bitmap.createBitmap(b, 0, 0, width, height, m, true);// 从新生成图片
        }
        return b;
    }

    private static void closeQuietly(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Decodes with the given inSampleSize, rotates by EXIF and compresses at quality 100 into
     * memory; only then does the FileOutputStream truncate and overwrite srcFile. On
     * FileNotFoundException it logs and still returns srcFile; on any other IOException it returns
     * null.
     */
    public static File compressFileInPlace(File srcFile, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
        bitmap = rotateByExif(bitmap, srcFile.getAbsolutePath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(srcFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(fos);
            return null;
        }
        return srcFile;
    }

    public static File scaleFile(int w, int h, File srcFile) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath());
        int realWidth = bitmap.getWidth();
        int realHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors stretch the image to exactly w×h, so the aspect ratio changes
        // unless it already matches; 2000×1000 to 500×500 scales by 0.25 and 0.5. The result
        // overwrites srcFile as a quality 80 JPEG.
        float scaleWidth = w / (float) realWidth;
        float scaleHeight = h / (float) realHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, realWidth, realHeight, matrix, true);
        return saveBitmap(bitmap, srcFile.getAbsolutePath());
    }

    public static Bitmap rotateBitmap(int orientationDegree, Bitmap bitmap) {

        Matrix matrix = new Matrix();
        matrix.postRotate((float) orientationDegree);
        if (bitmap == null) {
            return bitmap;
        } else {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    /**
     * Returns 0 for normal, missing or mirrored orientations and when the file cannot be read.
     */
    public static int readExifRotation(String filePath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != exif) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * 设置图片的着色
     *
     * @param drawable  Drawable
     * @param colorList ColorStateList
     * @return copyDrawable Drawable
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorList) {
        // mutate gives this drawable its own state, so the tint does not show up on other
        // drawables loaded from the same resource.
        final Drawable copyDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(copyDrawable, colorList);
        return copyDrawable;
    }

    /**
     * 设置图片的着色
     *
     * @param drawable Drawable
     * @param color    color
     * @return copyDrawable Drawable
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        final Drawable copyDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(copyDrawable, ColorStateList.valueOf(color));
        return copyDrawable;
    }

    /**
     * 设置图片的着色
     *
     * @param drawable  Drawable
     * @param colorList ColorStateList
     * @return copyDrawable Drawable
     */
    public static Drawable tintDrawableNoMutate(Drawable drawable, ColorStateList colorList) {
        // Without mutate, the tint can also appear on other drawables that share this drawable's
        // state.
        final Drawable copyDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(copyDrawable, colorList);
        return copyDrawable;
    }
}
