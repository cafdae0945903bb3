/*
 * Presenter for the drug detail screen that sends drug detail requests through its model and
 * reports the results back to the view. createModel supplies a RecommendDrugRepository, and each
 * method casts it to DrugDetailContract.Model, so that repository must implement the contract.
 * Every public method returns at once if view or model is null. Otherwise it subscribes to the
 * model call through a response transformer and adds the subscription to the compositeDisposable
 * inherited from BasePresenter. Success goes to a LoadingConsumer override, and failures go to an
 * ErrorConsumer that keeps its default handling.
 */
package com.normeno.app.note.presenter.drug;

import com.normeno.app.note.bean.drugs.CommonRxDetailBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.contract.drug.DrugDetailContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.drug.RecommendDrugRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.List;

public class DrugDetailPresenter extends BasePresenter {
    public static DrugDetailPresenter create() {
        return new DrugDetailPresenter();
    }

    /**
     * Delegates to getModel, so a subclass can override getModel to supply a different repository.
     */
    @Override
    protected Object createModel() {
        return getModel();
    }

    protected RecommendDrugRepository getModel() {
        return RecommendDrugRepository.create();
    }


    /**
     * Submits the ids and the drug list through submitDrugDetailBasic. BooleanResponseTransformer
     * turns the reply into a Boolean, and on success the view's showLoading is called without
     * using that value.
     */
    public void saveDrug(int patientId, int consultId, int recipeId, int cateId, int drugId, List<DrugInfoBean> drugList) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(((DrugDetailContract.Model) model)
                .submitDrugDetailBasic(patientId, consultId, recipeId, cateId, drugId, drugList)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView) view, "加载中...") {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ((DrugDetailContract.View) view).showLoading();
                    }

                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));

    }

    /**
     * The id is not sent to the server; it only travels with the fetched take methods to
     * showDrugTakeMethod.
     */
    public void loadTakeMethod(final int id) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(((DrugDetailContract.Model) model)
                .fetchTakeMethods()
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<DrugTakeMethodBean>((BaseView) view, "加载中...") {

                    @Override
                    public void onSuccess(DrugTakeMethodBean list) {
                        ((DrugDetailContract.View) view).showDrugTakeMethod(id, list);
                    }

                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));

    }


    /**
     * Same flow as saveDrug, but it also passes orderId and goes through submitDrugDetailFull.
     */
    public void updateDrug(int patientId, int consultId, int recipeId, int orderId, int cateId, int drugId, List<DrugInfoBean> drugList) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(((DrugDetailContract.Model) model)
                .submitDrugDetailFull(patientId, consultId, recipeId, orderId, cateId, drugId, drugList)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView) view, "加载中...") {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ((DrugDetailContract.View) view).showLoading();
                    }

                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));

    }


    //查看药品详情
    public void loadDrugDetail(int patientId) {
        if (view == null || model == null) {
            return;
        }
        // patientId is the only argument to fetchDrugDetail, and the CommonRxDetailBean result
        // goes straight to showDrugDetail.
        compositeDisposable.add(((DrugDetailContract.Model) model)
                .fetchDrugDetail(patientId)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<CommonRxDetailBean>((BaseView) view, "加载中...") {
                    @Override
                    public void onSuccess(CommonRxDetailBean list) {
                        ((DrugDetailContract.View) view).showDrugDetail(list);
                    }

                }, new ErrorConsumer((BaseView) view) {
                    // The error overrides here only call super, so every failure gets the
                    // ErrorConsumer's default handling for the view.
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));

    }


}
