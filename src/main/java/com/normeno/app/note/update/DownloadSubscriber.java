/*
 * Reactive subscriber that saves a downloaded response body to external storage and reports
 * progress on the Android main thread. onNext hands each body to downloadFile, which runs
 * FileDownloader synchronously on the thread delivering onNext. Each progress callback is wrapped
 * in a one-item Observable, moved to the main thread and forwarded to the abstract onProgress.
 * When the download returns no file, onError is called directly, and by default it only prints the
 * stack trace.
 */
package com.normeno.app.note.update;

import android.annotation.SuppressLint;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;

public abstract class DownloadSubscriber extends io.reactivex.subscribers.DisposableSubscriber<ResponseBody> {

    /**
     * Name of the file created in the external storage root.
     */
    private String apkName;


    public DownloadSubscriber(String apkName) {
        this.apkName = apkName;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onNext(ResponseBody resBody) {
        downloadFile(resBody);
    }

    @SuppressLint("CheckResult")
    public void downloadFile(ResponseBody resBody) {
        FileDownloader fileLoader = new FileDownloader();
        File file = fileLoader.download(resBody, apkName, new DownloadProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, int progress, boolean isDone, String dest) {
                Observable.just(progress)
                        .distinctUntilChanged() //过滤掉连续重复的事件
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                dispatchProgress((Integer) o);
                            }

                            public void dispatchProgress(@NonNull Integer value) {
                                // The int percentage widens to the float parameter, and the other
                                // values come from the enclosing callback unchanged.
                                DownloadSubscriber.this.onProgress(bytesRead ,contentLength, progress, isDone, dest);
                            }
                        });
            }
        });
        if (file == null) {
            onError(new IOException("download failed: " + apkName));
        }
    }

    @Override
    public void onError(Throwable th) {
        th.printStackTrace();
    }

    public abstract void onProgress(long bytesRead, long contentLength, float progress, boolean isDone, String dest);

    @Override
    public void onComplete() {

    }
}
