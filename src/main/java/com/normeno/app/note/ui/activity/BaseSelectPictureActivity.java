/*
 * Base for screens that take a photo or pick images and hand the results to a subclass. Both
 * request methods first ask for camera and storage permission. The storage grant opens either the
 * picker or the camera through CameraHelper, and onActivityResult turns the returned data into a
 * list of file paths and a list of Uris for onImagesSelected. Subclasses supply the picker limit
 * through getMaxSelectable.
 */
package com.normeno.app.note.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.normeno.app.note.R;
import com.normeno.app.note.image.GlideImageLoader;
import com.normeno.app.note.ui.BaseMVPCompatActivity;
import com.normeno.app.note.utils.CameraFileHelper;
import com.normeno.app.note.utils.CameraHelper;
import com.normeno.app.note.utils.ImageFileUtils;
import com.normeno.app.note.utils.ImageUtils;
import com.normeno.app.note.utils.PermissionDialogHelper;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.util.Logger;
import com.normeno.lib.util.ToastUtils;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  兼容选取单张或多张照片的基类
 */
public abstract class BaseSelectPictureActivity<P extends BasePresenter> extends BaseMVPCompatActivity<P> {

    /**
     * Each request call replaces this with its new subscription, and the consumer disposes
     * whichever one is current when camera access is denied.
     */
    Disposable mDisposable;
    /**
     * Request code handed to the picker and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 58556; //图片选择requestCode
    private RxPermissions mRxPermissions;
    /**
     * Shared by both request methods: the camera file and directory are prepared only on the first
     * storage grant in this activity instance.
     */
    private boolean                 first_request = true;
    private File cameraFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so onImagesSelected is not called at all.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 101:
                // Starts from the file CameraHelper reports; when the result intent is non-null it
                // may be replaced by a cache file named "tx_" plus the current milliseconds plus
                // ".png".
                File tempFile = CameraHelper.getPhotoFile();
                if (data != null) {
                    String path = getCacheDir().getAbsolutePath() + "/tx_" + System.currentTimeMillis() + ".png";
                    Bundle bundle = data.getExtras();
                    // Extras mean a Bitmap under "data", saved to the cache path at quality 100;
                    // otherwise the intent's Uri path is compressed into that path, and if
                    // compression fails the CameraHelper file is kept.
                    if (bundle != null) {//获取拍照完返回数据
                        Bitmap bitmap = (Bitmap) bundle.get("data");
                        tempFile = ImageUtils.saveBitmap(bitmap, path, 100);
                    } else {//获取各大品牌手机相机返回数据
                        if (data.getData() != null && !TextUtils.isEmpty(data.getData().getEncodedPath())) {
                            if (ImageUtils.compressImageFile(data.getData().getEncodedPath(), path)) {
                                tempFile = new File(path);
                            }
                        }
                    }
                }
                List<String> selectPics = new ArrayList<>();
                List<Uri> selectUris = new ArrayList<>();
                // The file is reported only if it exists, otherwise both lists are empty;
                // Uri.parse of an absolute path gives a Uri without a scheme.
                if (tempFile != null && tempFile.exists()) {
                    selectPics.add(tempFile.getAbsolutePath());
                    selectUris.add(Uri.parse(tempFile.getAbsolutePath()));
                }
                onImagesSelected(selectPics, selectUris);
                break;
            //图片选择
            case REQUEST_CODE_PICK_IMAGE:
                List<String> resultPaths = new ArrayList<>();

                // Uris that don't resolve to a File are left out of resultPaths but stay in uris,
                // so the two lists can differ in length and index.
                List<Uri> uris = Matisse.obtainResult(data);
                for (int i = 0; i < uris.size(); i++) {
                    File picFile = ImageFileUtils.getFileFromUri(uris.get(i), mContext);
                    if (picFile != null) {
                        resultPaths.add(picFile.getAbsolutePath());
                        Logger.debug(picFile.getAbsolutePath());
                    }
                }

                onImagesSelected(resultPaths, uris);
                break;

            default:
                break;
        }
    }

    public void requestPickImage() {
        // Created lazily on first use and reused by later requests.
        if (mRxPermissions == null) mRxPermissions = new RxPermissions(this);
        mDisposable = mRxPermissions.requestEach(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission p) throws Exception {
                        // A camera grant by itself does nothing; the picker opens only when the
                        // storage emission reports granted.
                        if (Manifest.permission.CAMERA.equals(p.name)) {
                            if (!p.granted) {  //如果没开启相机权限 ,弹框并提示
                                PermissionDialogHelper.showPermissionDialog(mContext,"相机",false);
                                // Disposing stops this subscription, so a storage result arriving
                                // later is not acted on.
                                mDisposable.dispose();
                            }
                        } else if (!p.granted) {
                            // Storage denial only shows a toast; the picker is not opened.
                            ToastUtils.showLong(getString(R.string.please_open_storage_permission));
                        } else {
                            //第一次请求权限时，获取照片文件路径
                            if (first_request) {
                                cameraFile = CameraFileHelper.getCameraFile();
                                CameraFileHelper.prepareDirectory();
                                first_request = false;
                            }
                            //打开图片选择器
                            openMatisse(getMaxSelectable());
                        }
                    }
                });

    }

    /**
     * Same permission flow as requestPickImage, ending in CameraHelper.openCamera instead of the
     * picker.
     */
    public void requestTakePhoto() {
        if (mRxPermissions == null) mRxPermissions = new RxPermissions(this);
        mDisposable = mRxPermissions.requestEach(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission p) throws Exception {
                        if (Manifest.permission.CAMERA.equals(p.name)) {
                            if (!p.granted) {
                                PermissionDialogHelper.showPermissionDialog(mContext,"相机",false);
                                mDisposable.dispose();
                            }
                        } else if (!p.granted) {
                            ToastUtils.showLong(getString(R.string.please_open_storage_permission));
                        } else {
                            //第一次请求权限时，获取照片文件路径
                            if (first_request) {
                                cameraFile = CameraFileHelper.getCameraFile();
                                CameraFileHelper.prepareDirectory();
                                first_request = false;
                            }
                            //打开相机
                            CameraHelper.openCamera(BaseSelectPictureActivity.this);
                        }
                    }
                });

    }

    /**
     * 打开图片选择器
     */
    private void openMatisse(int maxSelectable) {
        // Builds the picker for images only, passes maxSelectable into the builder, captures
        // through the app's file provider, and delivers results under REQUEST_CODE_PICK_IMAGE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .b(false)
                .b(maxSelectable)  // 图片最大选择数
                .captureStrategy(new CaptureStrategy(true, "com.normeno.app.note.fileprovider", "sprouts")) // 图片路径
                .d(-1)
                .thumbnailScale(0.85f)  // 缩略图的比例
                .imageEngine(new GlideImageLoader())  // 图片加载器
                .d(false)
                .c(1)
                .e(true)
                .forResult(REQUEST_CODE_PICK_IMAGE);  // 设置作为标记的请求码
    }

    /**
     * Read each time requestPickImage opens the picker.
     */
    protected abstract int getMaxSelectable();

    /**
     * Called once per successful result; either list may be empty.
     */
    protected abstract void onImagesSelected(List<String> resultPaths, List<Uri> resultUris);


}
