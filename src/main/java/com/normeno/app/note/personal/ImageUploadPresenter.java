/*
 * Uploads a local image file and submits a prepared request body, both through the UploadContract
 * model created by OrganizationUploadRepository. uploadImage wraps the file in a multipart form
 * part and sends it through ResponseTransformer. It then gives the view the returned server path
 * together with the original local path. submitImageBody sends a caller-built body and only
 * signals completion. Both requests are added to compositeDisposable.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.bean.UploadImgResultBean;
import com.normeno.app.note.personal.contract.UploadContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.personal.OrganizationUploadRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ImageUploadPresenter extends BasePresenter<UploadContract.IView,UploadContract.Model> {
    public static ImageUploadPresenter create(){
        return new ImageUploadPresenter();
    }
    @Override
    protected UploadContract.Model createModel() {
        return OrganizationUploadRepository.create();
    }

    /**
     * The Boolean from BooleanResponseTransformer is ignored, so any success calls
     * onSubmitSuccess; an empty loading message is passed.
     */
    public void submitImageBody(RequestBody body) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchOrganization(body)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view, "") {
                    @Override
                    public void onSuccess(Boolean o) {
                        view.onSubmitSuccess();
                    }
                }, new ErrorConsumer((BaseView) view))
        );
    }

    public void uploadImage(String path) {
        if (view == null || model == null) {
            return;
        }

        // Each key carries the part name and the file name, and each value carries the file body;
        // only one entry is ever added.
        Map<String,RequestBody> map = new HashMap<>();

        File imageFile = new File(path);
        // The body reads the file at path when the request is written; the path is not checked
        // here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                imageFile);
        // Quotes are embedded so that, written inside a Content-Disposition name field, the key
        // yields both a name and a filename. For /sdcard/a.jpg the key is file"; filename="a.jpg,
        // giving name="file"; filename="a.jpg".
        String description = "file\"; filename=\"" + imageFile.getName();
        map.put(description,requestBody);
        compositeDisposable.add(
                model.uploadImages(map)
                        .compose(new ResponseTransformer<>())
                        .subscribe(new LoadingConsumer<UploadImgResultBean>
                                ((BaseView) view,"上传图片中...") {
                            @Override
                            public void onSuccess(UploadImgResultBean resultBean) {
                                // A null bean still ends the call: dismissLoading clears the
                                // progress state instead of reporting a path.
                                if (resultBean!=null){
                                    view.onAvatarUploaded(resultBean.getPath(),path);
                                }else {
                                    view.dismissLoading();
                                }
                            }
                        }, new ErrorConsumer((BaseView) view) {
                            @Override
                            protected void onErrorMessage(Throwable throwable, String message) {
                                super.onErrorMessage(throwable, message);
                                // Runs after the base error handling, so the upload progress is
                                // dismissed on failure as well.
                                view.dismissLoading();
                            }
                        })

        );
    }
}
