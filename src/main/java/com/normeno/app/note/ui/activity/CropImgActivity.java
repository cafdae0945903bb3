/*
 * Shows the image Uri passed in through start inside a ClipViewLayout. When the title bar's right
 * button is tapped, it clips the image, writes a JPEG to the cache directory and returns that
 * file's Uri as RESULT_OK. The save runs in an Observable composed with RxHelper's schedulers, and
 * the consumer sets the result and finishes. The activity registers with RxBus in initRxBus and
 * unregisters in onDestroy.
 */
package com.normeno.app.note.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.normeno.app.note.R;
import com.normeno.app.note.widget.cropview.ClipViewLayout;
import com.normeno.lib.base.activity.BaseCompatActivity;
import com.normeno.lib.rx.RxHelper;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.widgets.titlebar.TitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CropImgActivity extends BaseCompatActivity {

    @BindView(R.id.cvl_rect)
    ClipViewLayout cvlRect;

    @Override
    protected void initRxBus(Bundle bundle) {
        RxBus.getInstance().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_head_setting;
    }

    /**
     * The image to crop travels as the intent's data; the caller gets the cropped file's Uri back
     * in onActivityResult under requestCode.
     */
    public static void start(Activity c, Uri data, int requestCode) {
        Intent intent = new Intent(c, CropImgActivity.class);
        intent.setData(data);
        c.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        cvlRect.setImageSrc(getIntent().getData());

        new TitleBar.TitleBarBuilder(mContext)
                .setTitle("头像裁剪")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onClick(View v) {
                        // Clipping and the file write run inside the Observable, on whatever
                        // scheduler composeSchedulers selects; setResult and finish run in the
                        // consumer once the Uri arrives.
                        Observable.create(new ObservableOnSubscribe<Uri>() {
                            @Override
                            public void subscribe(ObservableEmitter<Uri> e) throws Exception {
                                e.onNext(saveCroppedImage());
                                e.onComplete();
                            }
                        }).compose(RxHelper.composeSchedulers()).subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                Uri resUri = (Uri) o;
                                Intent intent = new Intent();
                                intent.setData(resUri);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                })
                .setRightText("确定")
                .setRightTextColor(R.color.color_5670F0)
                .build();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    /** 方法描述：   保存截图之后的图片
     */
    private Uri saveCroppedImage() {
        Bitmap croppedImage = cvlRect.clip();

        // The file name is fixed, so each confirmed crop overwrites the previous one; callers must
        // read or copy the file before cropping again.
        File tempFile = new File(getCacheDir(), "cropImg.jpg");
        Uri mSaveUri = Uri.fromFile(tempFile);

        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                // Written as JPEG at quality 90.
                if (outputStream != null)
                    croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            } catch (IOException ex) {
                // An IOException is only logged; the Uri is still returned, so the caller may get
                // a file that wasn't written or still holds an earlier crop.
                Log.e("android", "Cannot open file: " + mSaveUri, ex);
            } finally {
                // Closing in finally releases the stream whether or not the compress step
                // succeeded.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mSaveUri;
    }

}
