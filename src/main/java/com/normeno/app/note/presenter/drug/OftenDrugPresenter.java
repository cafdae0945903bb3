/*
 * Presenter that pages through frequently used drugs, deletes one and fetches take methods,
 * sending each result to the FrequentDrugContract view. Its model is an OftenUseDrugRepository
 * from createModel. Loaded pages build up in drugList, with pageIndex as the next page to ask for.
 * The end of the list is judged by the server's hasNextPage flag rather than by comparing against
 * the page size. Every call returns at once if view or model is null and registers its
 * subscription with compositeDisposable.
 */
package com.normeno.app.note.presenter.drug;

import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.OftenUserDrugListBean;
import com.normeno.app.note.contract.drug.FrequentDrugContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.drug.OftenUseDrugRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class OftenDrugPresenter extends BasePresenter {

    private int pageIndex = 1;
    private int pageSize = 20;

    public static OftenDrugPresenter create() {
        return new OftenDrugPresenter();
    }

    @Override
    protected Object createModel() {
        return getModel();
    }

    protected OftenUseDrugRepository getModel() {
        return OftenUseDrugRepository.create();
    }


    /**
     * This list is reused across loads and handed whole to showFrequentDrugList, so it holds every
     * page loaded since the last refresh.
     */
    List<DrugInfoBean> drugList = new ArrayList<>();

    /**
     * A refresh requests page 1 and, on success, resets pageIndex and empties drugList before
     * adding the page. Example: a refresh returns 20 items with hasNextPage true, so
     * setLoadingVisible(true) is called and pageIndex becomes 2. The next call asks for page 2,
     * gets 5 items with hasNextPage false, calls showLoading, and pageIndex becomes 3.
     */
    public void loadOftenDrugs(final boolean refresh) {
        if (view == null || model == null) return;
        compositeDisposable.add(((FrequentDrugContract.Model) model)
                .fetchFrequentDrugs(refresh ? 1 : pageIndex, pageSize)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<OftenUserDrugListBean>((BaseView) view, false) {
                    @Override
                    public void onSuccess(OftenUserDrugListBean oftenUserDrugListBean) {
                        if (refresh) {
                            pageIndex = 1;
                            drugList.clear();
                        }
                        // A null bean, a null list and an empty list are all handled as an empty
                        // page, so none of them reaches addAll; pageIndex still advances
                        // afterwards.
                        if (oftenUserDrugListBean == null || oftenUserDrugListBean.list == null || oftenUserDrugListBean.list.isEmpty()) {
                            if (refresh) {
                                ((FrequentDrugContract.View) view).onRefreshFinished();
                            } else {
                                ((FrequentDrugContract.View) view).showLoading();
                            }
                        } else {
                            if (!oftenUserDrugListBean.hasNextPage) {
                                ((FrequentDrugContract.View) view).showLoading();
                            } else {
                                ((FrequentDrugContract.View) view).setLoadingVisible(true);
                            }
                            drugList.addAll(oftenUserDrugListBean.list);
                        }
                        pageIndex++;
                        ((FrequentDrugContract.View) view).showFrequentDrugList(drugList, refresh);

                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }

    /**
     * Only drugId is sent to deleteFrequentDrug. classId is kept and given to showDrugCategory
     * after the Boolean reply succeeds.
     */
    public void removeOftenDrug(final int classId, int drugId) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(((FrequentDrugContract.Model) model)
                .deleteFrequentDrug(drugId)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView) view, false) {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ((FrequentDrugContract.View) view).showDrugCategory(classId);
                    }

                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }

    /**
     * Uses fetchDrugTakeMethods with no arguments; id only travels with the result to
     * showDrugTakeMethod.
     */
    public void loadTakeMethod(final int id) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(((FrequentDrugContract.Model) model)
                .fetchDrugTakeMethods()
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<DrugTakeMethodBean>((BaseView) view, "加载中...") {

                    @Override
                    public void onSuccess(DrugTakeMethodBean list) {
                        ((FrequentDrugContract.View) view).showDrugTakeMethod(id, list);
                    }

                }, new ErrorConsumer((BaseView) view) {
                    // The error override just calls super, keeping the ErrorConsumer's default
                    // reporting to the view.
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));

    }
}
