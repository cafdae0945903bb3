/*
 * Presenter for the prescription screen. Each public method returns at once unless both a view and
 * a model are attached, then calls one PrescriptionService request on the model, unwraps the reply
 * with a response transformer and hands the result to one PrescriptionView callback. Every
 * subscription is added to compositeDisposable. When getLastDiagnosis receives a complete
 * diagnosis it also starts checkNumbOrder, so the view gets showLastDiagnosis from the first
 * request and showSubmitResult from a second, separate request.
 */
package com.normeno.app.note.patient;

import android.text.TextUtils;

import com.normeno.app.note.bean.drugs.CommonRxDetailBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.app.note.bean.patient.PatientHempBean;
import com.normeno.app.note.bean.patient.SubmitPrescriptionBean;
import com.normeno.app.note.contract.patient.PrescriptionContract.PrescriptionService;
import com.normeno.app.note.contract.patient.PrescriptionContract.PrescriptionView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.PrescriptionRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.List;

public class PrescriptionPresenter extends BasePresenter {

    /**
     * The repository built by getModel becomes the model, so a subclass that overrides getModel
     * swaps the repository; the PrescriptionService casts below only work if that repository
     * implements the interface.
     */
    @Override
    protected Object createModel() {
        return getModel();
    }

    public static PrescriptionPresenter create(){
        return new PrescriptionPresenter();
    }

    /**
     * Builds a fresh repository through PrescriptionRepository.create() on each call; createModel
     * is the caller here.
     */
    protected PrescriptionRepository getModel(){
        return PrescriptionRepository.create();
    }

    /**
     * Loads the common prescription detail for one drugId and passes the unwrapped
     * CommonRxDetailBean to showCommonRxDetail; the LoadingConsumer gets the view and the loading
     * text "加载中...".
     */
    public void getCommonRxDetail(String drugId){
        // With no view or no model, no request is sent and the caller gets no callback of any
        // kind, not even an error.
        if (view == null || model == null){
            return;
        }

        // Putting the subscription into compositeDisposable leaves its lifetime to the base
        // presenter's disposable set instead of to this method.
        compositeDisposable.add(((PrescriptionService)model)
                .requestCommonRxDetail(drugId)
                .compose(new ResponseTransformer<CommonRxDetailBean>())
                .subscribe(new LoadingConsumer<CommonRxDetailBean>((BaseView)view,"加载中...") {
                    @Override
                    public void onSuccess(CommonRxDetailBean data) {
                        ((PrescriptionView)view).showCommonRxDetail(data);
                    }
                },new ErrorConsumer((BaseView)view) {
                    // The override only defers to ErrorConsumer's own handling, so failures show
                    // nothing prescription-specific.
                    @Override
                    protected void onErrorMessage(Throwable e, String message) {
                        super.onErrorMessage(e, message);
                    }
                })
        );
    }

    /**
     * position is never sent to the server; it is captured as a final value and handed back with
     * the take-method list, so the view can match the reply to the caller's position.
     */
    public void getDrugTakeMethod(final int position){
        if (view == null || model == null){
            return;
        }
        compositeDisposable.add(((PrescriptionService)model)
                .requestTakeMethods()
                .compose(new ResponseTransformer<DrugTakeMethodBean>())
                .subscribe(new LoadingConsumer<DrugTakeMethodBean>((BaseView)view,"加载中...") {
                    @Override
                    public void onSuccess(DrugTakeMethodBean data) {
                        ((PrescriptionView)view).showTakeMethod(position,data);
                    }
                },new ErrorConsumer((BaseView)view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String message) {
                        super.onErrorMessage(e, message);
                    }
                })
        );
    }

    /**
     * Sends the prescription through requestSavePrescription with BooleanResponseTransformer; on
     * success the view's showLoading is called and the Boolean itself is not forwarded.
     */
    public void saveCommonRx(final int xyType,int diseaseId,int diseaseTypeId,
                             int conditionId,int conditionTypeId,
                             List<DrugInfoBean> drugInfoBeanList){
        if (view == null || model == null){
            return;
        }

        compositeDisposable.add(((PrescriptionService)model)
                .requestSavePrescription(xyType,diseaseId,diseaseTypeId,conditionId,conditionTypeId,drugInfoBeanList)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view,"加载中...") {
                    @Override
                    public void onSuccess(Boolean data) {
                        ((PrescriptionView)view).showLoading();
                    }
                },new ErrorConsumer((BaseView)view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String message) {
                        super.onErrorMessage(e, message);
                    }
                })
        );
    }

    /**
     * Calls requestSaveDraft with diag first and xyType after the condition ids, an order unlike
     * saveCommonRx, so the arguments must stay aligned with requestSaveDraft's parameter list.
     */
    public void updateCommonRx(String diag, int diseaseId, int diseaseTypeId,
                                      int conditionId, int conditionTypeId,
                                      int xyType,
                                      List<DrugInfoBean> drugList) {
        if (view == null || model == null){
            return;
        }

        compositeDisposable.add(((PrescriptionService)model)
                .requestSaveDraft(diag,diseaseId,diseaseTypeId,conditionId,conditionTypeId,xyType,drugList)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView)view,"加载中...") {
                    @Override
                    public void onSuccess(Boolean data) {
                        ((PrescriptionView)view).showLoading();
                    }
                },new ErrorConsumer((BaseView)view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String message) {
                        super.onErrorMessage(e, message);
                    }
                })
        );
    }

    /**
     * Goes through requestSubmitDraft with diseaseName as a string where the save methods take
     * diseaseTypeId; currentType, num, days and remark pass through unchanged, and the
     * SubmitPrescriptionBean reply goes to showSubmitPrescription.
     */
    public void submitPrescription(String diag, int diseaseId, String diseaseName,
                                   int conditionId, int conditionTypeId,
                                   int currentType, int num, int days,
                                   List<DrugInfoBean> drugInfoBeanList,
                                   String remark) {
        if (view == null || model == null){
            return;
        }

        compositeDisposable.add(((PrescriptionService)model)
                .requestSubmitDraft(diag,diseaseId,diseaseName,conditionId,conditionTypeId,currentType,
                        num,days,drugInfoBeanList,remark)
                .compose(new ResponseTransformer<SubmitPrescriptionBean>())
                .subscribe(new LoadingConsumer<SubmitPrescriptionBean>((BaseView)view,"加载中...") {
                    @Override
                    public void onSuccess(SubmitPrescriptionBean data) {
                        ((PrescriptionView)view).showSubmitPrescription(data);
                    }
                },new ErrorConsumer((BaseView)view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String message) {
                        super.onErrorMessage(e, message);
                    }
                })
        );
    }

    /**
     * Fetches the patient's last diagnosis; an incomplete reply or a failure both end in
     * showEmpty, so the view can't tell them apart.
     */
    public void getLastDiagnosis(String patientId){
        if (view == null || model == null){
            return;
        }

        compositeDisposable.add(((PrescriptionService)model)
                .requestLastDiagnosis(patientId)
                .compose(new ResponseTransformer<MessageLastDiagnosisBean>())
                .subscribe(new LoadingConsumer<MessageLastDiagnosisBean>((BaseView)view,"加载中") {
                    @Override
                    public void onSuccess(MessageLastDiagnosisBean data) {
                        // Example: a reply with userId "u1" and orderNo "A1" but patientId 0
                        // counts as empty, so showEmpty is called and checkNumbOrder never runs.
                        if (data == null
                                || TextUtils.isEmpty(data.userId)
                                || TextUtils.isEmpty(data.orderNo)
                                || data.patientId == 0){
                            ((PrescriptionView)view).showEmpty();
                            return;
                        }

                        // userId from the diagnosis is passed as checkNumbOrder's patientId; that
                        // request is started before showLastDiagnosis is called.
                        checkNumbOrder(data.userId);
                        ((PrescriptionView)view).showLastDiagnosis(data);
                    }
                },new ErrorConsumer((BaseView)view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String message) {
                        // The base error handling runs first, then showEmpty.
                        super.onErrorMessage(e, message);
                        ((PrescriptionView)view).showEmpty();
                    }
                })
        );
    }

    // isHasNumbOrder 为 "0" 时回调 0，其它值回调 1；字段为空或请求失败时回调 -1
    public void checkNumbOrder(String patientId){
        if (view == null || model == null){
            return;
        }

        // Here the LoadingConsumer gets false instead of a loading text.
        compositeDisposable.add(((PrescriptionService)model)
                .requestPatientHemp(patientId)
                .compose(new ResponseTransformer<PatientHempBean>())
                .subscribe(new LoadingConsumer<PatientHempBean>((BaseView)view,false) {
                    @Override
                    public void onSuccess(PatientHempBean data) {
                        // The match is exact: "0" gives 0, while "00" or " 0" gives 1.
                        if (!TextUtils.isEmpty(data.getIsHasNumbOrder())){
                            if ("0".equals(data.getIsHasNumbOrder())){
                                ((PrescriptionView)view).showSubmitResult(0);
                            }else {
                                ((PrescriptionView)view).showSubmitResult(1);
                            }
                        }else {
                            ((PrescriptionView)view).showSubmitResult(-1);
                        }
                    }
                },new ErrorConsumer((BaseView)view) {
                    // super is not called, so on failure the only thing the view receives is
                    // showSubmitResult(-1).
                    @Override
                    protected void onErrorMessage(Throwable e, String message) {
                        ((PrescriptionView)view).showSubmitResult(-1);
                    }
                })
        );
    }
}
