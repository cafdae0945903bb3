/*
 * Shows a bottom sheet with camera, album and cancel items and forwards each tap to the listener
 * set through setPhotoPickListener. The click handler does not dismiss the dialog, so closing it
 * after a choice is up to the listener.
 */
package com.normeno.app.note.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.normeno.app.note.R;

/**
 * 底部弹出的图片来源选择：拍照、从相册选择、取消，点击交给监听者处理
 */
public class PhotoPickDialog extends Dialog implements View.OnClickListener {

    private PhotoPickListener photoPickListener;

    public PhotoPickDialog(Context context) {
        super(context);
    }

    public void setPhotoPickListener(PhotoPickListener photoPickListener) {
        this.photoPickListener = photoPickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_dialog_photo_pick);
        findViewById(R.id.tv_photo_pick_camera).setOnClickListener(this);
        findViewById(R.id.tv_photo_pick_album).setOnClickListener(this);
        findViewById(R.id.tv_photo_pick_cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);

        // The window is set up after the content: gravity pins it to the bottom, a fully
        // transparent ColorDrawable removes the default dialog frame, and MATCH_PARENT width lets
        // the sheet span the screen.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo_pick_camera:
                photoPickListener.onCameraClick(v);
                break;
            case R.id.tv_photo_pick_album:
                photoPickListener.onPhotoClick(v);
                break;
            // Any other clicked view goes to onCancelClick; of the three items wired up in
            // onCreate, that is only the cancel item.
            default:
                photoPickListener.onCancelClick(v);
                break;
        }
    }

    public interface PhotoPickListener {
        void onCameraClick(View view);

        void onPhotoClick(View view);

        void onCancelClick(View view);
    }
}
