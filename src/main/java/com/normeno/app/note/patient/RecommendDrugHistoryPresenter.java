/*
 * Pages through a patient's recommended-drug history, collects the loaded items in
 * recommendDrugItems and gives the whole list to the view after each response. A refresh requests
 * page 1 and, once it succeeds, clears the list and restarts pageIndex. A plain load requests
 * pageIndex and appends to the list. Whether a page was full decides between
 * setLoadMoreEnabled(true) and showLoading, and an empty refresh calls showEmpty.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.RecommendDrugHistoryBean;
import com.normeno.app.note.bean.patient.RecommendDrugItemBean;
import com.normeno.app.note.contract.patient.RecommendDrugHistoryContract.RecommendDrugHistoryService;
import com.normeno.app.note.contract.patient.RecommendDrugHistoryContract.RecommendDrugHistoryView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.RecommendDrugHistoryRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class RecommendDrugHistoryPresenter extends BasePresenter<RecommendDrugHistoryView, RecommendDrugHistoryService> {

    /**
     * Items from every page loaded since the last successful refresh. showRecommendDrugs receives
     * this list object itself.
     */
    List<RecommendDrugItemBean> recommendDrugItems = new ArrayList<>();

    /**
     * The page to request on the next plain load. It is incremented after every successful
     * response, even one with no items.
     */
    private int pageIndex = 1;

    private int pageSize = 10;

    public static RecommendDrugHistoryPresenter newInstance() {
        return new RecommendDrugHistoryPresenter();
    }

    @Override
    protected RecommendDrugHistoryRepository createModel() {
        return RecommendDrugHistoryRepository.create();
    }

    public void loadRecommendDrugHistory(boolean refresh, String patientId) {
        if (view != null && model != null) {
            // With pageSize 10, a refresh after three loaded pages sends index 1 while pageIndex
            // is still 4. Only a successful reply resets pageIndex to 1, and it then advances to
            // 2.
            int index = refresh ? 1 : pageIndex;
            compositeDisposable.add(model.requestRecommendDrugHistory(patientId, index, pageSize).compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<RecommendDrugHistoryBean>(view, "加载中") {
                        @Override
                        public void onSuccess(RecommendDrugHistoryBean recommendDrugHistoryBean) {
                            if (refresh) {
                                pageIndex = 1;
                                recommendDrugItems.clear();
                            }
                            // An empty page is handled according to refresh. On a refresh the list
                            // has just been cleared, so showEmpty runs. On a plain load the items
                            // already gathered stay, and showLoading runs instead.
                            if (recommendDrugHistoryBean.getList() == null || recommendDrugHistoryBean.getList().isEmpty()) {
                                if (refresh) {
                                    view.showEmpty();
                                } else {
                                    view.showLoading();
                                }
                            } else {
                                // a short page means there is nothing more to load
                                if (recommendDrugHistoryBean.getList().size() < pageSize) {
                                    view.showLoading();
                                } else {
                                    view.setLoadMoreEnabled(true);
                                }
                                recommendDrugItems.addAll(recommendDrugHistoryBean.getList());
                            }
                            pageIndex++;
                            view.showRecommendDrugs(recommendDrugItems, refresh);
                        }
                    }, new ErrorConsumer(view) {
                        @Override
                        protected void onErrorMessage(Throwable e, String errorMsg) {
                            super.onErrorMessage(e, errorMsg);
                        }
                    }));
        }
    }

}
