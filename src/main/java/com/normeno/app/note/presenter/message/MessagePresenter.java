/*
 * Presenter that sends the messaging screen's requests through one MessageRepository model and
 * reports each result to the MessageContract view. Each method returns at once if view or model is
 * null. Otherwise it passes its map or request body to the matching model call, unwraps the reply
 * with a response transformer and adds the subscription to compositeDisposable. Success calls a
 * view callback, except in loadDiagnosisExpireTime and remindPatient, whose results are dropped.
 * Errors go to an ErrorConsumer that keeps its default handling.
 */
package com.normeno.app.note.presenter.message;

import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.app.note.contract.message.MessageContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.message.MessageRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.message.MessageHistoryListBean;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;

/**
 * 描述：消息相关接口合并在一个presenter处理
 */
public class MessagePresenter extends BasePresenter {

    public static MessagePresenter create() {
        return new MessagePresenter();
    }

    @Override
    protected Object createModel() {
        return getModel();
    }

    /**
     * Overridable source of the model. createModel returns whatever this gives, and every method
     * casts it to MessageContract.Model.
     */
    protected MessageRepository getModel() {
        return MessageRepository.create();
    }


    /**
     * The map is passed unchanged to remindPatientByForm. The String result is ignored, and only
     * onPatientReminded is called.
     */
    public void remindPatientByForm(Map<String, Object> map) {
        // A call made while view or model is null sends no request and triggers no callback; the
        // same guard opens every method here.
        if (view == null || model == null) return;
        compositeDisposable.add(((MessageContract.Model) model).remindPatientByForm(map)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<String>((BaseView) view) {
                    @Override
                    public void onSuccess(String s) {
                        ((MessageContract.View) view).onPatientReminded();
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }

    //消息（获取历史诊断信息）
    public void loadLastDiagnosis(@Body RequestBody body) {
        if (view == null || model == null) return;
        // The request body goes to fetchLastDiagnosis as given, and the resulting
        // MessageLastDiagnosisBean is shown by showLastDiagnosis.
        compositeDisposable.add(((MessageContract.Model) model).fetchLastDiagnosis(body)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<MessageLastDiagnosisBean>((BaseView) view) {
                    @Override
                    public void onSuccess(MessageLastDiagnosisBean messageLastDiagnosisBean) {
                        ((MessageContract.View) view).showLastDiagnosis(messageLastDiagnosisBean);
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }

    /**
     * The reply is decoded as a JSONObject but never read; success only triggers
     * onDiagnosisCompleted.
     */
    public void completeDiagnosis(@FieldMap Map<String, Object> map) {
        if (view == null || model == null) return;
        compositeDisposable.add(((MessageContract.Model) model).completeDiagnosis(map)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<JSONObject>((BaseView) view) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        ((MessageContract.View) view).onDiagnosisCompleted();
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }

    //消息历史信息
    public void loadHistory(@Body RequestBody body) {
        if (view == null || model == null) return;
        // Fetches message history for the given body and passes the MessageHistoryListBean to
        // showHistory; this presenter keeps no paging state.
        compositeDisposable.add(((MessageContract.Model) model).fetchMessageHistory(body)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<MessageHistoryListBean>((BaseView) view) {
                    @Override
                    public void onSuccess(MessageHistoryListBean messageHistoryListBean) {
                        ((MessageContract.View) view).showHistory(messageHistoryListBean);
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }

    /**
     * Takes a raw Map, unlike the typed maps elsewhere in this presenter. As with
     * completeDiagnosis, the JSONObject reply is unused and onDiagnosisRestarted is called.
     */
    public void restartDiagnosis(Map map) {
        if (view == null || model == null) return;
        compositeDisposable.add(((MessageContract.Model) model).restartDiagnosis(map)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<JSONObject>((BaseView) view) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        ((MessageContract.View) view).onDiagnosisRestarted();
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }

    //获取问诊订单到期时间
    public void loadDiagnosisExpireTime(@Body RequestBody body) {
        if (view == null || model == null) return;
        // The expiry time arrives as a String, but onSuccess is empty, so nothing reaches the
        // view; only errors are reported.
        compositeDisposable.add(((MessageContract.Model) model).fetchDiagnosisExpireTime(body)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<String>((BaseView) view) {
                    @Override
                    public void onSuccess(String s) {
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));

    }


    /**
     * The reply goes through BooleanResponseTransformer, as the other Boolean calls in these
     * presenters do. The consumer is typed Object and its onSuccess is empty, so the view hears
     * only about errors.
     */
    public void remindPatient(@Body RequestBody body) {
        if (view == null || model == null) return;
        compositeDisposable.add(((MessageContract.Model) model).remindPatient(body)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Object>((BaseView) view) {
                    @Override
                    public void onSuccess(Object result) {
                    }
                }, new ErrorConsumer((BaseView) view) {
                    // Errors for every request here fall through to ErrorConsumer's own handling,
                    // since the overrides only call super.
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }


}
