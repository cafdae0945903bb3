/*
 * Shows an app update prompt for a VersionInfo and carries the update from the permission check
 * through download to the package installer. The prompt can't be cancelled by the back key or an
 * outside touch. Tapping update requests storage permission and then checks the network: on Wi-Fi
 * the download starts at once, while on mobile data the user must confirm first. The download goes
 * through SettingsRepository with a DownloadSubscriber that starts installApk once progress
 * reports done. For a forced update the close icon is hidden, and declining the mobile download or
 * a failed download reopens the prompt.
 */
package com.normeno.app.note.update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialoglib.dialog.listener.OnBtnClickL;
import com.flyco.dialoglib.dialog.widget.NormalDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.VersionInfo;
import com.normeno.app.note.repository.settings.SettingsRepository;
import com.normeno.app.note.utils.PermissionDialogHelper;
import com.normeno.lib.util.NetworkUtils;
import com.normeno.lib.util.ResourceHelper;
import com.normeno.lib.util.ToastUtils;

import io.reactivex.Observable;

import java.io.File;

public class UpdateDialogHelper {
    /**
     * Holds the update dialog currently on screen; each showUpdateDialog call replaces it, and
     * dismissDialog sets it back to null.
     */
    private AlertDialog dialog;

    private final Activity activity;

    public UpdateDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showUpdateDialog(VersionInfo versionInfo) {
        // A missing or destroyed activity can't host the dialog, so nothing is shown.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.NoTitleDialog);
        View dialogView = View.inflate(activity, R.layout.dialog_update_notice, null);

        TextView tvVersionName = dialogView.findViewById(R.id.tv_version_name);
        TextView tvUpdateContent = dialogView.findViewById(R.id.tv_update_content);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close_dialog);
        TextView tvUpdateNow = dialogView.findViewById(R.id.tv_update_now);

        builder.setView(dialogView);
        dialog = builder.create();

        tvVersionName.setText("V" + versionInfo.getAppVersion());
        // The regex matches a literal backslash followed by n and replaces it with a real newline
        // padded by spaces; for example, the text a\nb written with a backslash becomes "a " and "
        // b" on two lines.
        tvUpdateContent.setText(versionInfo.getAppVersionDescription().replaceAll("\\\\n" , " \n "));
        // With a forced update the close icon is hidden, so the update button is the only way
        // forward.
        if (versionInfo.isForceUpdate()) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
        ivClose.setOnClickListener(this::onCloseClicked);
        tvUpdateNow.setOnClickListener(view -> onUpdateClicked(versionInfo, view));
        dialog.setOnCancelListener(this::onCancelled);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onCloseClicked(View view) {
        dismissDialog();
    }

    private void onUpdateClicked(VersionInfo versionInfo, View view) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onPermissionResult(versionInfo, permission));
    }

    private void onPermissionResult(VersionInfo versionInfo, Permission permission) throws Exception {
        if (permission.granted) {
            checkNetworkAndUpdate(versionInfo);
        } else if (permission.shouldShowRequestPermissionRationale) {
            ToastUtils.showShort(activity.getString(R.string.please_open_storage_permission));
        } else {
            PermissionDialogHelper.showPermissionDialog(activity, activity.getString(R.string.storage_permission_name), false);
        }
    }

    private void onCancelled(DialogInterface dialogInterface) {
        dismissDialog();
    }

    private void checkNetworkAndUpdate(VersionInfo versionInfo) {
        int state = NetworkUtils.getNetworkType(activity);
        // Only the values -1, 0 and 1 are handled. With no network, or with any other value, the
        // update dialog stays open.
        switch (state) {
            case -1: // 无网络
                ToastUtils.showShort(activity.getString(R.string.empty_network_error));
                break;
            case 0: // 非wifi网络，先确认流量消耗
                dismissDialog();
                confirmMobileDownload(versionInfo);
                break;
            case 1: // wifi
                dismissDialog();
                downloadApk(versionInfo);
                break;
        }
    }

    private void confirmMobileDownload(VersionInfo versionInfo) {
        String[] texts = {"继续更新" , "暂不更新"};
        int[] colors = {Color.WHITE, ResourceHelper.getColor(activity, R.color.color_E02E24)};
        final NormalDialog confirmDialog = new NormalDialog(activity);
        confirmDialog.isTitleShow(false)
                .content("非wifi环境，更新将消耗您的数据流量!")
                .cornerRadius(5).btnText(texts).btnTextColor(colors)
                .show();
        confirmDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                downloadApk(versionInfo);
                confirmDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // Declining a forced update dismisses the confirmation and reopens the update
                // prompt, which was already dismissed before this dialog appeared.
                if (!versionInfo.isForceUpdate()) {
                    confirmDialog.dismiss();
                } else {
                    confirmDialog.dismiss();
                    showUpdateDialog(versionInfo);
                }
            }
        });
    }

    private void downloadApk(VersionInfo versionInfo) {
        SettingsRepository repository = SettingsRepository.create();
        // FileDownloader saves the APK as healthy.apk in the external storage root. The URL is
        // trimmed of surrounding whitespace first.
        repository.downloadFile(versionInfo.getAppDownloadUrl().trim(), new DownloadSubscriber("healthy.apk") {

            @Override
            public void onProgress(long bytesRead, long contentLength, float speed, boolean isDone, String dest) {
                // isDone is true once bytes read equal the content length, or on the final
                // callback when the length is unknown; dest is the saved file's path.
                if (isDone) {
                    installApk(dest, activity);
                }
            }

            @Override
            @SuppressLint("CheckResult")
            public void onError(Throwable th) {
                // onError can run on the download thread, so the toast and any reopened dialog are
                // posted to the main thread through a one-item Observable.
                Observable.just(1)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(integer -> handleDownloadError(versionInfo, integer));
            }

            private void handleDownloadError(VersionInfo versionInfo, Integer integer) throws Exception {
                ToastUtils.showShort("下载安装包失败");
                if (versionInfo.isForceUpdate()) {
                    showUpdateDialog(versionInfo);
                }
            }
        });
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static void installApk(String apkPath, Context context) {
        File file = new File(apkPath);
        // A missing, empty or non-regular file is not handed to the installer.
        if (file.length() <= 0 || !file.exists() || !file.isFile()) {
            return;
        }
        Uri apkUri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //特殊处理7.0安装
            apkUri = FileProvider.getUriForFile(context, "com.normeno.app.note.fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            //普通处理，7.0以下
            apkUri = Uri.parse("file://" + apkPath);
        }
        //"application/vnd.android.package-archive" 指定文件的 MIME 类型
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK lets the install screen start from any Context, not just an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
