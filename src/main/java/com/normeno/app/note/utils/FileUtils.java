/*
 * Collects file helpers: hex encoding of bytes, locating files under external storage, turning a
 * Uri into a filesystem path, copying files, and writing images into a gdd folder on external
 * storage. The two gallery methods share one flow. On a new thread they create the folder, derive
 * a file name from a hash of the caller's name, write the data, report through FileCallback, then
 * broadcast a media-scan intent for the new file. Their callbacks therefore arrive on that worker
 * thread, not on the caller's thread.
 */
package com.normeno.app.note.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.normeno.lib.data.net.sign.SignUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    // 字节数组转换为十六进制字符串
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (byte b : bytes) {
            int v = b & 0xFF;
            String h = Integer.toHexString(v);
            if (h.length() < 2) {
                // Integer.toHexString drops leading zeros, so single-digit values get a "0" prefix
                // to keep every byte two characters wide.
                hex.append(0);
            }
            hex.append(h);
        }
        return hex.toString();
    }



    /**
     * 获取外部存储卡上 savePath 目录下名为 fname 的文件
     *
     * @param fname 文件名
     * @param savePath 目录
     * @return 失败返回null
     */
    public static File getExternalFile(String fname, String savePath) throws IOException {

        // Returns null when external storage is not mounted, so callers must check the result
        // before using it.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        // savePath is appended to the storage root as plain text, so it needs a leading separator:
        // "/notes" gives a notes folder under the root, while "notes" would be glued onto the
        // root's last path segment.
        File tmp = new File(Environment.getExternalStorageDirectory() + savePath);
        if (!tmp.exists()) {
            // Only the directory is created; the returned File for fname may not exist yet.
            tmp.mkdirs();
        }

        return new File(tmp, fname);
    }

    /**
     * 判断文件是否存在
     *
     * @param fname 文件名
     * @param savePath 目录
     * @return 是否存在
     */
    public static Boolean fileExists(String fname, String savePath) throws IOException {
        // Builds the File via getExternalFile, so this check also creates the savePath directory
        // as a side effect.
        File file = getExternalFile(fname, savePath);
        if (file == null || !file.exists()) {
            return false;
        }

        return true;
    }

    /**
     * Resolves only three cases. With no scheme, or the file scheme, the Uri's own path is used.
     * With the content scheme, the first row's DATA column is read from the resolver. Any other
     * scheme, an empty cursor or a missing column leaves the result null.
     */
    public static String getPathFromUri(Context context, Uri uri){
        String filePath = null;
        if (uri == null){
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{
                    MediaStore.Images.ImageColumns.DATA
            }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Returns "" for null or empty input and otherwise returns the same string it was given. The
     * mkdirs result is not checked, so a returned path does not prove the directory exists.
     */
    public static String ensureDirectory(String srcPath) {
        if(TextUtils.isEmpty(srcPath)){
            return "";
        }
        File file = new File(srcPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return srcPath;
    }


    /**
     * copying file
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     */
    public static void copyFile(File sourceFile, File targetFile) {
        // Every exception, including a missing source, is swallowed and there is no return value,
        // so callers cannot tell whether the copy finished; the target may be left partly written.
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            // 新建文件输入流并对它进行缓冲
            in = new FileInputStream(sourceFile);
            inBuff = new BufferedInputStream(in);

            // 新建文件输出流并对它进行缓冲
            out = new FileOutputStream(targetFile);
            outBuff = new BufferedOutputStream(out);

            // 缓冲数组
            byte[] b = new byte[1024 * 5];
            int len = -1;
            // Reads up to 5120 bytes at a time and writes exactly the len bytes read, so the last
            // short chunk is not padded.
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
        } catch (Exception e) {
        } finally {
            // 关闭流
            try {
                // The buffered wrappers are closed before the raw streams they wrap.
                if (inBuff != null)
                    inBuff.close();
                if (outBuff != null)
                    outBuff.close();
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (Exception e2) {
            }
        }
    }


    /**
     * 复制文件到系统相册
     *
     * @param fileName 用于生成保存文件名
     */
    public static void copyFileToGallery(final Context mContext, final String fileName, final File tempFile, final FileCallback listener) {

        // Runs off the calling thread: the method returns at once and the result comes only
        // through listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File sdcardDir = new File(Environment.getExternalStorageDirectory(), "gdd");
                if (!sdcardDir.exists()) { // 创建目录
                    sdcardDir.mkdir();
                }
                String Ename = fileName;
                // The check looks for the text anywhere in the name, while the extension kept is
                // whatever follows the last dot. So "a.png" keeps ".png", but "a.png.bak" keeps
                // ".bak". Any other name is saved with ".png".
                if (fileName.contains(".png") || fileName.contains(".gif")) { // 保留原扩展名
                    String substring = Ename.substring(fileName.lastIndexOf("."));
                    Ename = SignUtils.md5Hex("gdd_pic" + Ename) + substring;
                } else { // 其他用png格式保存
                    Ename = SignUtils.md5Hex("gdd_pic" + Ename) + ".png";
                }
                // Drops the first 20 characters of hash plus extension, so that combined string
                // must have at least 20 characters or substring throws on this worker thread.
                Ename = Ename.substring(20, Ename.length()); // 去掉前20个字符
                File file = new File(sdcardDir, Ename);

                InputStream fosfrom = null;
                FileOutputStream fosto = null;
                try {
                    fosfrom = new FileInputStream(tempFile);
                    fosto = new FileOutputStream(file);
                    byte bt[] = new byte[1024 * 1024];
                    int c;
                    // Copies in 1 MB chunks until read reports the end of the stream.
                    while ((c = fosfrom.read(bt)) > 0) {
                        fosto.write(bt, 0, c); // 将内容写到新文件当中
                    }

                    fosto.close();
                    fosfrom.close();

                    // onSuccess fires only after both streams are closed; FileNotFoundException
                    // and other IOExceptions both lead to onFailure.
                    listener.onSuccess();
                } catch (FileNotFoundException e) {
                    listener.onFailure();
                    e.printStackTrace();
                } catch (IOException e) {
                    listener.onFailure();
                    e.printStackTrace();
                } finally {
                    try {
                        if (fosto != null) fosto.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fosfrom != null) fosfrom.close();
                    } catch (IOException e) {
                    }
                }
                // The scan broadcast is sent after failures too, pointing at the intended file.
                Uri uri = Uri.fromFile(file);
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));// 发通知到系统相册
            }
        }).start();
    }


    /**
     * 保存图片到系统相册
     *
     * @param mContext 上下文
     * @param fileName 用于生成保存文件名
     * @param mBitmap 图片
     * @param listener 结果回调
     */
    public static void saveBitmapToGallery(final Context mContext, final String fileName, final Bitmap mBitmap, final FileCallback listener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                File sdcardDir = new File(Environment.getExternalStorageDirectory(), "gdd");
                if (!sdcardDir.exists()) { // 创建目录
                    sdcardDir.mkdir();
                }
                String Ename = fileName;
                // Uses the same naming rule as copyFileToGallery, but the extension is always
                // ".png" to match the PNG encoding below.
                Ename = SignUtils.md5Hex("gdd_pic" + Ename) + ".png";
                Ename = Ename.substring(20, Ename.length()); // 去掉前20个字符
                File file = new File(sdcardDir, Ename);

                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(file);
                    // Writes PNG output at quality 100; the stream is flushed and closed before
                    // onSuccess is reported.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();

                    listener.onSuccess();
                } catch (FileNotFoundException e) {
                    listener.onFailure();
                    e.printStackTrace();
                } catch (IOException e) {
                    listener.onFailure();
                    e.printStackTrace();
                } finally {
                    try {
                        if (outStream != null) outStream.close();
                    } catch (IOException e) {
                    }
                }
                Uri uri = Uri.fromFile(file);
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));// 发通知到系统相册
            }
        }).start();
    }

    /**
     * 保存结果回调接口
     */
    public interface FileCallback {
        /**
         * Both methods are invoked on the worker thread started by the gallery methods, so UI work
         * inside them must be posted to the main thread.
         */
        void onSuccess();

        void onFailure();
    }
}
