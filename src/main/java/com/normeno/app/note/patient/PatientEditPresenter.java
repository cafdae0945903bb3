/*
 * Drives the patient edit screen. It loads the patient's details and saves the patient with an
 * optional head image. It also fetches drug frequency and take-method options for one drug row and
 * reads whether the patient has a numb order. Every method first checks that view and model are
 * attached, then subscribes to repository streams shaped by ResponseTransformer and keeps the
 * subscription in compositeDisposable. savePatient chains two requests, loadDrugTakeUsage runs two
 * at once and merges them, and loadNumbOrderStatus turns a string flag into a number for the view.
 */
package com.normeno.app.note.patient;

import android.text.TextUtils;

import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.patient.DrugTakeUsageTempBean;
import com.normeno.app.note.bean.patient.DrugTakeUsageTotalBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientHempBean;
import com.normeno.app.note.contract.patient.DrugUsageContract.DrugUsageService;
import com.normeno.app.note.contract.patient.DrugUsageContract.DrugUsageView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.PatientRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

public class PatientEditPresenter extends BasePresenter<DrugUsageView, DrugUsageService> {

    private int pageIndex = 1;

    private int pageSize = 10;

    public static PatientEditPresenter newInstance() {
        return new PatientEditPresenter();
    }

    @Override
    protected PatientRepository createModel() {
        return PatientRepository.create();
    }

    public void loadPatientDetail(String patientId) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestPatientDetail(patientId)
                    .compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<PatientDetailBean>(view, "加载中") {
                        @Override
                        public void onSuccess(PatientDetailBean element) {
                            view.showPatientDetail(element);
                        }
                    }, new ErrorConsumer(view) {
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                            view.hideLoading();
                        }
                    }));
        }
    }

    /**
     * headUrl is treated as a local file path. When it is null or empty (TextUtils.isEmpty covers
     * both), the patient is submitted with an empty string as the image url. Otherwise the file is
     * uploaded first and the url it returns is submitted. Both branches report through
     * onSubmitSuccess and hideLoading in the same way.
     */
    public void savePatient(String userId, String name, String sex, String headUrl, List<DrugInfoBean> drugList, String IllnessDescribe, String diag) {
        if (view != null && model != null) {
            if (!TextUtils.isEmpty(headUrl)) {
                // upload the image first, then submit with the returned url
                File img = new File(headUrl);
                // img.getName() gives the last segment of the path as the upload name; for
                // example, a path ending in head.jpg is uploaded under head.jpg.
                Observable<String> flow = model.requestUploadImage(img, img.getName()).compose(new ResponseTransformer<>());
                // flatMap starts the submit request only after the upload emits its url. A failed
                // upload therefore goes straight to the ErrorConsumer and no submit is sent. A
                // failure in either step reaches the same error handler.
                compositeDisposable.add(flow.flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String url) throws Exception {
                        return model.requestSubmitUsage(userId, name, sex, url, drugList, IllnessDescribe, diag).compose(new ResponseTransformer<>());
                    }
                }).subscribe(new LoadingConsumer<String>(view, "加载中") {
                    @Override
                    public void onSuccess(String s) {
                        view.onSubmitSuccess();
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String errorMsg) {
                        super.onErrorMessage(e, errorMsg);
                        view.hideLoading();
                    }
                }));
            } else {
                compositeDisposable.add(model.requestSubmitUsage(userId, name, sex, "", drugList, IllnessDescribe, diag)
                        .compose(new ResponseTransformer<>())
                        .subscribe(new LoadingConsumer<String>(view, "加载中") {
                            @Override
                            public void onSuccess(String s) {
                                view.onSubmitSuccess();
                            }
                        }, new ErrorConsumer(view) {
                            @Override
                            protected void onErrorMessage(Throwable e, String errorMsg) {
                                super.onErrorMessage(e, errorMsg);
                                view.hideLoading();
                            }
                        }));
            }
        }
    }

    /**
     * bean and position are not sent to the server. They are carried unchanged to showUsageDetail,
     * so the result stays tied to the drug and position that asked for it.
     */
    public void loadDrugTakeUsage(DrugInfoBean bean, int position) {
        if (view != null && model != null) {
            // Observable.zip subscribes to the frequency and take-method requests together and
            // emits once it has one result from each. If either request fails, the combined stream
            // fails and the error handler runs instead.
            Observable<DrugTakeUsageTotalBean> usageFlowable = Observable.zip(model.requestFrequencyData().compose(new ResponseTransformer<>()),
                    model.requestTakeMethodData().compose(new ResponseTransformer<>()), new BiFunction<DrugTakeUsageTempBean, DrugTakeUsageTempBean, DrugTakeUsageTotalBean>() {
                        @Override
                        public DrugTakeUsageTotalBean apply(DrugTakeUsageTempBean usageBean, DrugTakeUsageTempBean methodBean) throws Exception {
                            DrugTakeUsageTotalBean totalBean = new DrugTakeUsageTotalBean();
                            // A list is set on totalBean only when its source bean is present and
                            // the list is non-empty. Otherwise that field keeps whatever default
                            // DrugTakeUsageTotalBean holds; for example, an empty take-method list
                            // leaves only the frequency list set.
                            if (usageBean != null && !usageBean.getMedicinesFrequencyStatusList().isEmpty()) {
                                totalBean.setDrugFrequencyList(usageBean.getMedicinesFrequencyStatusList());
                            }

                            if (methodBean != null && !methodBean.getMedicinesTakeMethodStatusList().isEmpty()) {
                                totalBean.setDrugTakeMethodList(methodBean.getMedicinesTakeMethodStatusList());
                            }
                            return totalBean;
                        }
                    });

            compositeDisposable.add(usageFlowable.subscribe(new LoadingConsumer<DrugTakeUsageTotalBean>(view, "加载中") {
                @Override
                public void onSuccess(DrugTakeUsageTotalBean usageTotal) {
                    view.showUsageDetail(usageTotal, bean, position);
                }
            }, new ErrorConsumer(view) {
                @Override
                protected void onErrorMessage(Throwable e, String errorMsg) {
                    super.onErrorMessage(e, errorMsg);
                    view.hideLoading();
                }
            }));
        }
    }

    /**
     * Reduces getIsHasNumbOrder to a three-way value for showUsageCount: "0" gives 0, any other
     * non-empty string gives 1, and null or empty gives -1. A failed request also yields -1, so
     * the view cannot tell a missing flag from a failure.
     */
    public void loadNumbOrderStatus(String userId) {
        if (view != null && model != null) {
            compositeDisposable.add(model.requestPatientHemp(userId).compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<PatientHempBean>(view, "加载中") {
                        @Override
                        public void onSuccess(PatientHempBean patientHempBean) {
                            if (!TextUtils.isEmpty(patientHempBean.getIsHasNumbOrder())) {
                                if ("0".equals(patientHempBean.getIsHasNumbOrder())) {
                                    view.showUsageCount(0);
                                } else {
                                    view.showUsageCount(1);
                                }
                            } else {
                                view.showUsageCount(-1);
                            }
                        }
                    }, new ErrorConsumer(view) {
                        // Unlike the other error handlers in this presenter, this override does
                        // not call super, so showUsageCount(-1) is the only thing it runs.
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            view.showUsageCount(-1);
                        }
                    }));
        }
    }
}
