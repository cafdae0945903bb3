/*
 * Presenter for notification settings and the consulting fee. It extends the raw BasePresenter, so
 * view and model are cast to the NotifySettingContract types at each use. All three requests
 * return early when view or model is null. saveConsultingFee and fetchNotifySettings show the
 * loader with its default text and are tracked in compositeDisposable, while uploadData shows no
 * loader. The attached view must implement both BaseView and NotifySettingContract.View, and the
 * model must implement the contract's Model, or the casts throw ClassCastException.
 */
package com.normeno.app.note.presenter;

import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.app.note.contract.NotifySettingContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.SettingRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.Map;

import okhttp3.RequestBody;

public class NotifySettingPresenter extends BasePresenter {

    public static NotifySettingPresenter create() {
        return new NotifySettingPresenter();
    }

    @Override
    protected Object createModel() {
        // Delegates to getModel, which creates a new SettingRepository on each call; being
        // protected, getModel can be overridden by a subclass.
        return getModel();
    }

    protected SettingRepository getModel() {
        return SettingRepository.create();
    }

    /**
     * The map is passed untyped as given; on success the server's String goes to showMessage.
     */
    public void saveConsultingFee(Map map) {
        if (view == null || model == null) return;
        compositeDisposable.add(((NotifySettingContract.Model) model).saveConsultingFee(map)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<String>((BaseView) view, "") {
                    @Override
                    public void onSuccess(String s) {
                        ((NotifySettingContract.View) view).showMessage(s);
                    }
                }, new ErrorConsumer((BaseView) view)));
    }

    public void uploadData(RequestBody map) {
        if (view == null || model == null) return;
        // Sent as the screen stops, so it is not collected: leaving the screen must not cancel it
        final NotifySettingContract.View settingView = (NotifySettingContract.View) view;
        ((NotifySettingContract.Model) model).updateNotifySetting(map)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<String>((BaseView) view) {
                    @Override
                    public void onSuccess(String s) {
                        settingView.showMessage(s);
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                        settingView.showLoading();
                    }
                });
    }

    public void fetchNotifySettings() {
        if (view == null || model == null) return;
        // On success the view gets the decoded settings bean; the error override only calls super,
        // so a failure shows a toast or calls onEmptyHook.
        compositeDisposable.add(((NotifySettingContract.Model) model).fetchNotifySetting()
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<NotifySettingBean>((BaseView) view, "") {
                    @Override
                    public void onSuccess(NotifySettingBean notifySettingBean) {
                        ((NotifySettingContract.View) view).showNotifySetting(notifySettingBean);
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }
}
