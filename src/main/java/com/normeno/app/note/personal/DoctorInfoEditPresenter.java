/*
 * Saves one text field of the doctor's profile to the server. Once the server confirms, the change
 * is mirrored into the cached user info stored through AppPreferences. The type code is sent to
 * the repository and also used locally to choose which setter receives the content. Only a true
 * Boolean result touches the local copy and the view.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.personal.contract.ExtraInfoContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.personal.DoctorProfileRepository;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.BooleanResponseTransformer;

public class DoctorInfoEditPresenter extends BasePresenter<ExtraInfoContract.View,DoctorProfileRepository> {
    public static DoctorInfoEditPresenter create(){
        return new DoctorInfoEditPresenter();
    }

    @Override
    protected DoctorProfileRepository createModel() {
        return DoctorProfileRepository.create();
    }

    /**
     * userInfo is changed in place on success, so the caller's object reflects the edit as well as
     * the stored copy.
     */
    public void saveDoctorInfo(final UserInfoBean userInfo, final int type, final String content) {
       if (view == null ||model == null){
           return;
       }

        compositeDisposable.add(model.fetchExtraInfo(type,content)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView) view,"加载中") {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // A false result leaves userInfo, the preferences and the view untouched,
                        // and no message is shown from here.
                        if (aBoolean){
                            // Code 0 calls setDoctorSittingNotes, 1 calls setDoctorGoodAt and 2
                            // calls setDoctorIntroduction. Any other code updates no field but
                            // still stores userInfo and calls showSuccess.
                            switch (type){
                                case 0:
                                    userInfo.setDoctorSittingNotes(content);
                                    break;
                                case 1:
                                    userInfo.setDoctorGoodAt(content);
                                    break;
                                case 2:
                                    userInfo.setDoctorIntroduction(content);
                                    break;
                                    default:
                                        break;

                            }
                            // Stored after the field update, so the cached user info matches what
                            // the server accepted.
                            AppPreferences.getInstance().setUserInfo(userInfo);
                            view.showSuccess();
                        }
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable throwable, String message) {
                        super.onErrorMessage(throwable, message);
                    }
                })
        );



    }
}
