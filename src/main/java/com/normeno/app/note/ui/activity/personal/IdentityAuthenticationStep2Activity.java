/*
 * Runs the second step of doctor identity verification: the user uploads an avatar, a practising
 * certificate and a work certificate, then submits them with the details from step one. A tap
 * stores its target view in currentView, and the pick dialog starts a camera or gallery pick in
 * the base class. onImagesSelected then either sends the avatar through cropping or compresses a
 * certificate, and startUpload passes the path to the presenter. The callbacks onAvatarUploaded
 * and dismissLoading use currentView to decide which slot gets the result. Three flags enable the
 * commit button once every slot is filled, and only one upload runs at a time.
 */
package com.normeno.app.note.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.normeno.app.note.R;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.bean.personal.UserIdentityInfoBean;
import com.normeno.app.note.personal.contract.UploadContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.personal.ImageUploadPresenter;
import com.normeno.app.note.ui.activity.BaseSelectPictureActivity;
import com.normeno.app.note.ui.activity.CropImgActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.ImageFileUtils;
import com.normeno.app.note.utils.ImageLoader;
import com.normeno.app.note.utils.ImageUtils;
import com.normeno.app.note.widget.PhotoPickDialog;
import com.normeno.app.note.widget.UploadImageStatusView;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.util.ToastUtils;
import com.normeno.lib.widgets.titlebar.TitleBar;

import java.io.File;
import java.util.List;

import okhttp3.RequestBody;

public class IdentityAuthenticationStep2Activity extends BaseSelectPictureActivity<ImageUploadPresenter> implements UploadContract.IView,
        PhotoPickDialog.PhotoPickListener {
    /**
     * Request code passed to CropImgActivity and matched in onActivityResult to recognise the
     * cropped avatar.
     */
    private static final int REQUEST_CROP_IMAGE = 0x1cf;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;    //用户头像

    @BindView(R.id.iv_to_right_arrow)
    ImageView ivToRightArrow;

    @BindView(R.id.upload_img_doctor_certification)
    UploadImageStatusView uploadImgDoctorCertification;//医生执业证

    @BindView(R.id.upload_img_work_certificates)
    UploadImageStatusView uploadImgWorkCertificates;//工作证

    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.iv_certification_img_delete)
    ImageView ivCertificationImgDelete;
    @BindView(R.id.iv_work_certificates_img_delete)
    ImageView ivWorkCertificatesImgDelete;
    /**
     * Target of the current pick or upload: ivUserIcon or one of the two certificate slots. It is
     * set in pickImageFor and by the delete buttons, and every upload callback reads it. Because
     * pickImageFor refuses while uploading is true, it cannot change during a running upload.
     */
    private View currentView;
    private PhotoPickDialog photoPickDialog;
    /**
     * Form carried over from step one; the upload callbacks write the avatar and certificate URLs
     * into it, and submitForm sends it.
     */
    private UserIdentityInfoBean userIdentityInfo;

    /**
     * The bean goes in under the key "bean", which initViews reads back with getSerializableExtra,
     * so the key and the Serializable type must stay in step.
     */
    public static void start(Activity activity, UserIdentityInfoBean bean) {
        Intent intent = new Intent(activity, IdentityAuthenticationStep2Activity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userIdentityInfo = (UserIdentityInfoBean) getIntent().getSerializableExtra("bean");
        new TitleBar.TitleBarBuilder(context).setTitle("身份认证").build();
        photoPickDialog = new PhotoPickDialog(this);
        photoPickDialog.setPhotoPickListener(this);
    }

    @Override
    protected void initData() {
        uploadImgDoctorCertification.setOnActionClickListener(new UploadActionListener());
        uploadImgWorkCertificates.setOnActionClickListener(new UploadActionListener());
    }

    @OnClick({R.id.iv_user_icon, R.id.tv_commit, R.id.iv_certification_img_delete, R.id.iv_work_certificates_img_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                submitForm();
                break;
            case R.id.iv_user_icon:
                pickImageFor(ivUserIcon);
                break;
            case R.id.iv_certification_img_delete:
                // Deleting a certificate clears its picture and hides its delete icon through
                // setDeleteVisible, which needs currentView pointed at this slot. It also drops
                // the slot's flag, so the commit button stays off until a new upload succeeds.
                uploadImgDoctorCertification.setImage("");
                currentView = uploadImgDoctorCertification;
                setDeleteVisible(currentView, false);
                certificationUploaded = false;
                updateCommitState();

                break;
            case R.id.iv_work_certificates_img_delete:
                currentView = uploadImgWorkCertificates;
                uploadImgWorkCertificates.setImage("");
                setDeleteVisible(currentView, false);
                workCertificateUploaded = false;
                updateCommitState();
                break;
        }
    }

    /**
     * Checks run in the order avatar, practising certificate, work certificate, and the first
     * empty URL shows its toast and stops the submit. Only when all three are set is the body
     * built from the step-one fields plus the three URLs and handed to the presenter.
     */
    private void submitForm() {
        if (TextUtils.isEmpty(userIdentityInfo.getAvatar())) {
            showToast("请您上传个人头像");
            return;
        }
        if (TextUtils.isEmpty(userIdentityInfo.getPractisingCert())) {
            showToast("请您上传医生职业证");
            return;
        }
        if (TextUtils.isEmpty(userIdentityInfo.getEmployeeCard())) {
            showToast("请您上传工作证");
            return;
        }
        RequestBody body = RequestHelper.newBuilder()
                .put("officeName", userIdentityInfo.getOfficeName())
                .put("professionalTitle", userIdentityInfo.getProfession())
                .put("doctorProfessionalTitleId", userIdentityInfo.getProfessionId())


                .put("institutionName", userIdentityInfo.getOfficeName())
                .put("doctorInstitutionId", userIdentityInfo.getOfficeId())

                .put("doctorOfficeName", userIdentityInfo.getDepartment())
                .put("doctorOfficeId", userIdentityInfo.getDepartmentId())

                .put("doctorHeadPhoto", userIdentityInfo.getAvatar())
                .put("doctorPractisingCert", userIdentityInfo.getPractisingCert())
                .put("doctorEmployeeCard", userIdentityInfo.getEmployeeCard())
                .put("doctorName", userIdentityInfo.getUserName())
                .buildBody();


        presenter.submitImageBody(body);
    }

    private void showPickDialog() {
        photoPickDialog.show();
    }

    @Override
    public void onCameraClick(View v) {
        photoPickDialog.dismiss();
        requestTakePhoto();
    }

    @Override
    public void onPhotoClick(View v) {
        photoPickDialog.dismiss();
        requestPickImage();
    }

    @Override
    public void onCancelClick(View v) {
        photoPickDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_authentication_step_2;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new ImageUploadPresenter();
    }

    /**
     * Marks the cached user as WAITING and stores the new head photo before opening step three.
     * getUserInfo is used without a null check, so a saved user must exist.
     */
    @Override
    public void onSubmitSuccess() {
        UserInfoBean userInfo = AppPreferences.getInstance().getUserInfo();
        userInfo.setDoctorExamineStatus("WAITING");
        userInfo.setDoctorHeadPhoto(userIdentityInfo.getAvatar());
        AppPreferences.getInstance().setUserInfo(userInfo);
        openActivity(IdentityAuthenticationStep3Activity.class);
    }

    /**
     * Serves all three slots, not just the avatar: the URL goes to whichever view currentView
     * names. Example: after a tap on the work certificate, currentView is
     * uploadImgWorkCertificates, so the URL becomes the employee card and workCertificateUploaded
     * turns true.
     */
    @Override
    public void onAvatarUploaded(String url, String name) {
        uploading = false;
        if (currentView instanceof UploadImageStatusView) {
            ((UploadImageStatusView) currentView).setImage(url);
            setDeleteVisible(currentView, true);
            if (currentView == uploadImgWorkCertificates) {
                userIdentityInfo.setEmployeeCard(url);
                workCertificateUploaded = true;
            } else if (currentView == uploadImgDoctorCertification) {
                userIdentityInfo.setPractisingCert(url);
                certificationUploaded = true;

            }
        } else if (currentView == ivUserIcon) {
            // The avatar has no status view, so its image loads straight into ivUserIcon with a
            // default placeholder.
            ImageLoader.loadImage(context, url, ivUserIcon, R.drawable.icon_user_icon_default);
            userIdentityInfo.setAvatar(url);
            avatarUploaded = true;
        }
        updateCommitState();

    }

    /**
     * Resets the slot named by currentView: a certificate view is cleared, its URL emptied and its
     * delete icon hidden. Any other value, null included, resets the avatar to the default icon.
     * The uploaded flags are not changed here.
     */
    @Override
    public void dismissLoading() {
        uploading = false;
        if (currentView instanceof UploadImageStatusView) {
            ((UploadImageStatusView) currentView).clear();
            if (currentView == uploadImgWorkCertificates) {
                userIdentityInfo.setEmployeeCard("");
            } else if (currentView == uploadImgDoctorCertification) {
                userIdentityInfo.setPractisingCert("");
            }
            setDeleteVisible(currentView, false);

        } else {
            ivUserIcon.setImageResource(R.drawable.icon_user_icon_default);
            userIdentityInfo.setAvatar("");
        }
    }

    /**
     * True from startUpload until onAvatarUploaded or dismissLoading; while it is set,
     * pickImageFor refuses new picks.
     */
    private boolean uploading = false;
    private boolean avatarUploaded = false;
    private boolean certificationUploaded = false;
    private boolean workCertificateUploaded = false;

    /**
     * The button is enabled only with all three flags set. Example: avatar and practising
     * certificate uploaded but work certificate deleted gives true, true, false, so the button is
     * disabled.
     */
    private void updateCommitState() {
        if (avatarUploaded && certificationUploaded && workCertificateUploaded) {
            tvCommit.setEnabled(true);
        } else {
            tvCommit.setEnabled(false);
        }
    }

    /**
     * Each certificate view gets its own instance. Upload and re-upload both go through
     * pickImageFor with the tapped view, so currentView points at it.
     */
    private class UploadActionListener implements UploadImageStatusView.OnActionClickListener {

        @Override
        public void onUploadClick(UploadImageStatusView view, View uploadStatus) {
            pickImageFor(view);
        }

        @Override
        public void onReuploadClick(UploadImageStatusView view, View uploadStatus) {
            pickImageFor(view);
        }
    }

    @Override
    protected void onImagesSelected(List<String> paths, List<Uri> uris) {
        // The avatar is read from uris because cropping needs a Uri; certificates use the file
        // paths instead.
        if (currentView == ivUserIcon) {
            // the avatar is cropped before it is uploaded
            if (uris == null || uris.size() == 0) {
                ToastUtils.showShort("无法获取图片");
                return;
            }
            CropImgActivity.start(this, uris.get(0), REQUEST_CROP_IMAGE);
            return;
        }
        if (paths == null || paths.size() <= 0)
            return;
        // Every path becomes a File, but compressAndUpload uses only the first; getMaxSelectable
        // returning 1 keeps that to a single image.
        File[] files = new File[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            files[i] = new File(paths.get(i));
        }
        compressAndUpload(files);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop continues. A cancelled crop, null data or a Uri that yields no
        // file ends without starting an upload.
        if (requestCode == REQUEST_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                File file = ImageFileUtils.getFileFromUri(uri, context);
                if (file != null) {
                    startUpload(file.getAbsolutePath());
                }
            }
        }
    }

    private void compressAndUpload(File[] files) {
        // A null result from compression skips the upload and leaves uploading false.
        File compressFile = ImageUtils.compressFileInPlace(files[0], 4);
        if (compressFile != null) {
            String path = compressFile.getAbsolutePath();
            startUpload(path);
        }
    }

    private void startUpload(String path) {
        // uploading is set before the request so that a tap during the upload is refused. Only
        // certificate views show a progress state; the avatar has none.
        uploading = true;
        if (currentView instanceof UploadImageStatusView)
            ((UploadImageStatusView) currentView).showUploading();
        presenter.uploadImage(path);
    }

    private void pickImageFor(View view) {
        // Refusing here keeps currentView tied to the running upload.
        if (uploading) {
            ToastUtils.showShort("有图片上传中，请稍后...");
            return;
        }
        showPickDialog();
        currentView = view;
    }

    private void setDeleteVisible(View view, boolean visible) {
        // The avatar has no delete icon, so any view other than the two certificate slots is
        // ignored.
        if (!(view instanceof UploadImageStatusView)) {
            return;
        }
        if (view == uploadImgDoctorCertification) {
            if (visible) {
                ivCertificationImgDelete.setVisibility(View.VISIBLE);
            } else {

                ivCertificationImgDelete.setVisibility(View.GONE);
            }
        } else if (view == uploadImgWorkCertificates) {
            if (visible) {
                ivWorkCertificatesImgDelete.setVisibility(View.VISIBLE);
            } else {

                ivWorkCertificatesImgDelete.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Allows one image per pick, which the files[0] use in compressAndUpload relies on.
     */
    @Override
    protected int getMaxSelectable() {
        return 1;
    }
}
