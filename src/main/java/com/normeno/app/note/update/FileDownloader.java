/*
 * Writes an OkHttp response body to a named file in the external storage root and reports progress
 * while copying. Any existing file with that name is deleted and created again before writing.
 * Progress callbacks fire only when the whole-percent value rises, and a final 100 percent
 * callback covers bodies of unknown length. The method returns the file on success, or null after
 * printing any I/O error, and it closes the body and both streams in its finally block.
 */
package com.normeno.app.note.update;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class FileDownloader {

    public File download(ResponseBody responseBody , String fileName , DownloadProgressListener listener) {

        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // 储存下载文件的目录
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // OkHttp reports -1 here when the length is unknown.
        long totalContentLength = responseBody.contentLength();
        try {
            is = responseBody.byteStream();
            long sumRead = 0;
            int lastProgress = 0;
            File file = new File(savePath, fileName);
            if (!file.exists()) {//如果文件不存在
                file.createNewFile();//新生成文件
            }else if(file.length() == totalContentLength){
                //已存在同样大小的文件，来源无法确认，删除后重新下载
                file.delete();
                file = new File(savePath, fileName);
                file.createNewFile();
            }else {
                file.delete();//删除旧的文件
                file = new File(savePath, fileName);//重新生成文件
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sumRead += len;
                fos.write(buf, 0, len);
                // This is the whole percent of bytes read; for example, 5,120 of 10,240 bytes
                // gives 50. With an unknown length of -1 the value is negative, never exceeds
                // lastProgress, and no callback fires inside the loop.
                int progress = (int) ((sumRead * 1.0f / totalContentLength) * 100f);
                if(progress > lastProgress){
                    //设置进度
                    listener.onProgress(sumRead, totalContentLength, progress , sumRead == totalContentLength , file.toString());
                    lastProgress = progress;
                }
            }
            fos.flush();
            // Covers the unknown-length case with one completion callback that uses the bytes
            // actually read as the total.
            if (totalContentLength <= 0) {
                listener.onProgress(sumRead, sumRead, 100 , true , file.toString());
            }
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                responseBody.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
