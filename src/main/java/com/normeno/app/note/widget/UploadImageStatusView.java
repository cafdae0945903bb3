/*
 * Image slot for an upload flow with three states held in the state field: empty, uploading and
 * done. setImage, showUploading and clear each set the state together with the overlay text and
 * colours. The click handler reads that state to choose the listener's upload or re-upload
 * callback, passing this view and the status text view.
 */
package com.normeno.app.note.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.app.note.utils.ImageLoader;

/**
 * 证件图片上传框：未上传时点击上传，上传中显示进度文字，上传后显示图片并可重新上传
 */
public class UploadImageStatusView extends FrameLayout {

    /**
     * Click behaviour depends on these states: empty calls onUploadClick, done calls
     * onReuploadClick, and uploading ignores clicks.
     */
    private static final int STATE_EMPTY = 0;
    private static final int STATE_UPLOADING = 1;
    private static final int STATE_DONE = 2;

    private final ImageView imageView;
    private final TextView statusView;
    private int state = STATE_EMPTY;
    private OnActionClickListener onActionClickListener;

    public UploadImageStatusView(Context context) {
        this(context, null);
    }

    public UploadImageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.personal_upload_image_bg);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextSize(14);
        // Added after the image so the centred status text draws on top of it.
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionClickListener == null) {
                    return;
                }
                // In the uploading state neither branch matches and the click does nothing; with
                // no listener set, clicks are ignored too.
                if (state == STATE_EMPTY) {
                    onActionClickListener.onUploadClick(UploadImageStatusView.this, statusView);
                } else if (state == STATE_DONE) {
                    onActionClickListener.onReuploadClick(UploadImageStatusView.this, statusView);
                }
            }
        });
        // Starts in the empty look so the text and colours match the state from construction on.
        clear();
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    /**
     * 显示已上传的图片；空地址回到未上传状态
     */
    public void setImage(String url) {
        // A null or empty URL resets to the empty state instead of loading.
        if (TextUtils.isEmpty(url)) {
            clear();
            return;
        }
        state = STATE_DONE;
        // This view's own background drawable is passed as the placeholder for the load.
        ImageLoader.loadImage(getContext(), url, imageView, R.drawable.personal_upload_image_bg);
        statusView.setText(R.string.personal_upload_again);
        statusView.setTextColor(Color.WHITE);
        // A semi-transparent dark band behind the white text keeps it readable over the loaded
        // picture.
        statusView.setBackgroundColor(0x80000000);
    }

    public void showUploading() {
        // Only the overlay changes; a picture loaded earlier stays visible.
        state = STATE_UPLOADING;
        statusView.setText(R.string.personal_uploading);
        statusView.setTextColor(Color.WHITE);
        statusView.setBackgroundColor(0x80000000);
    }

    public void clear() {
        state = STATE_EMPTY;
        // Drops the picture so the background drawable shows again.
        imageView.setImageDrawable(null);
        statusView.setText(R.string.personal_click_upload);
        statusView.setTextColor(Color.parseColor("#5670F0"));
        statusView.setBackgroundColor(Color.TRANSPARENT);
    }

    public interface OnActionClickListener {
        void onUploadClick(UploadImageStatusView view, View uploadStatus);

        void onReuploadClick(UploadImageStatusView view, View uploadStatus);
    }
}
