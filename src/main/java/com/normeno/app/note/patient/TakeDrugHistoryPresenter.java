/*
 * Loads a patient's drug-taking history page by page and accumulates the pages in drugHistoryList
 * for the view. A refresh requests page 1 and, on success, resets pageNum and clears the list
 * before anything is added. A load-more requests pageNum. Every successful response, empty or not,
 * advances pageNum and hands the whole list to showTakeDrugHistory.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.TakeDrugHistoryBean;
import com.normeno.app.note.contract.patient.TakeDrugHistoryContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.TakeDrugHistoryRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class TakeDrugHistoryPresenter extends BasePresenter<TakeDrugHistoryContract.TakeDrugHistoryView,TakeDrugHistoryRepository> {
    /**
     * Page to request on the next load-more; reset to 1 when a refresh succeeds and incremented
     * after every success.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    List<TakeDrugHistoryBean> drugHistoryList = new ArrayList<>();

    public static TakeDrugHistoryPresenter newInstance(){
        return new TakeDrugHistoryPresenter();
    }
    @Override
    protected TakeDrugHistoryRepository createModel() {
        return TakeDrugHistoryRepository.create();
    }

    public void loadTakeDrugHistory(final boolean isRefresh,String patientId){
        if (view == null||model == null){
            return;
        }
        compositeDisposable.add(
                model.requestTakeDrugHistory(patientId,isRefresh?1:pageNum,pageSize)
                        .compose(new ResponseTransformer<>())
                        .subscribe(new LoadingConsumer<List<TakeDrugHistoryBean>>((BaseView) view,"加载中") {
                            @Override
                            public void onSuccess(List<TakeDrugHistoryBean> takeDrugHistoryBeans) {
                                // Clearing happens before the empty check, so a refresh that
                                // returns nothing leaves the list empty and showEmpty is called.
                                if (isRefresh){
                                    pageNum = 1;
                                    drugHistoryList.clear();
                                }
                                if (takeDrugHistoryBeans!=null&&!takeDrugHistoryBeans.isEmpty()){
                                    // A short page, such as 6 items with pageSize 10, is treated
                                    // as the end and calls showLoading; a full page enables
                                    // load-more.
                                    if (takeDrugHistoryBeans.size()<pageSize){
                                        view.showLoading();
                                    }else {
                                        view.setLoadMoreEnabled(true);
                                    }
                                    drugHistoryList.addAll(takeDrugHistoryBeans);
                                }else {
                                    if (isRefresh){
                                        view.showEmpty();
                                    }else {
                                        view.showLoading();
                                    }
                                }
                                // Runs on every success, including an empty page. A refresh with
                                // 10 items leaves pageNum at 2, and an empty load-more on page 2
                                // then moves it to 3.
                                pageNum++;
                                // Called even for empty results, so the view always receives the
                                // current list together with the refresh flag.
                                view.showTakeDrugHistory(drugHistoryList,isRefresh);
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
