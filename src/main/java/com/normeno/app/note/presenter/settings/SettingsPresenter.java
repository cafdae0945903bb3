/*
 * Presenter for the settings screen, using a SettingsRepository as the model. checkVersion and
 * saveDoctorLog send a prebuilt RequestBody, while loadNotifySetting sends nothing. Each result
 * goes to its own SettingsView callback; saveDoctorLog reports only success, without a payload.
 * The two body-based methods build LoadingConsumer from the view alone, and loadNotifySetting
 * passes an empty text. Every subscription joins compositeDisposable.
 */
package com.normeno.app.note.presenter.settings;

import com.normeno.app.note.bean.VersionInfo;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.app.note.contract.settings.SettingsContract.SettingsService;
import com.normeno.app.note.contract.settings.SettingsContract.SettingsView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.settings.SettingsRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import okhttp3.RequestBody;

public class SettingsPresenter extends BasePresenter {

    @Override
    protected Object createModel() {
        return getModel();
    }

    public static SettingsPresenter create(){
        return new SettingsPresenter();
    }

    /**
     * The SettingsRepository from here becomes the model; the SettingsService casts require it to
     * implement that interface.
     */
    protected SettingsRepository getModel(){
        return SettingsRepository.create();
    }

    /**
     * The VersionInfo reply goes to showVersionInfo; the LoadingConsumer is built from the view
     * alone, with no text argument.
     */
    public void checkVersion(RequestBody body) {
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((SettingsService)model)
                .requestVersionInfo(body)
                .compose(new ResponseTransformer<VersionInfo>())
                .subscribe(new LoadingConsumer<VersionInfo>((BaseView)view) {
                    @Override
                    public void onSuccess(VersionInfo versionInfo) {
                        ((SettingsView)view).showVersionInfo(versionInfo);
                    }
                }, new ErrorConsumer((BaseView)view))
        );
    }

    /**
     * BooleanResponseTransformer unwraps the reply, and success calls onDoctorLogSaved without
     * passing it on.
     */
    public void saveDoctorLog(RequestBody body){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((SettingsService)model)
                .requestSaveDoctorLog(body)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Object>((BaseView)view) {
                    @Override
                    public void onSuccess(Object o) {
                        ((SettingsView)view).onDoctorLogSaved();
                    }
                }, new ErrorConsumer((BaseView)view))
        );
    }

    /**
     * Needs no input: requestNotifySetting is called without arguments and the NotifySettingBean
     * goes to showNotifySetting.
     */
    public void loadNotifySetting(){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((SettingsService)model)
                .requestNotifySetting()
                .compose(new ResponseTransformer<NotifySettingBean>())
                .subscribe(new LoadingConsumer<NotifySettingBean>((BaseView)view,""){
                    @Override
                    public void onSuccess(NotifySettingBean s) {
                        ((SettingsView)view).showNotifySetting(s);
                    }
                },new ErrorConsumer((BaseView)view){
                    // This override only defers to ErrorConsumer's own handling.
                    @Override
                    protected void onErrorMessage(Throwable e, String message) {
                        super.onErrorMessage(e, message);
                    }
                })
        );
    }

}
