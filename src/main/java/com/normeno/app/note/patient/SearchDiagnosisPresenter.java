/*
 * Runs a paged diagnosis search on the text in mainAdvice and keeps every loaded page in
 * diagnosisList. After each non-empty page the whole list is handed to the view. pageNum holds the
 * next page to ask for and pageSize the page length. A refresh always requests page 1 and, only
 * once data arrives, clears the list and restarts paging. A full page enables load-more, while a
 * short or empty page does not.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.SearchDiagnosisBean;
import com.normeno.app.note.contract.patient.DiagnosisSearchContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.DiagnosisSearchRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class SearchDiagnosisPresenter extends BasePresenter<DiagnosisSearchContract.DiagnosisSearchView,DiagnosisSearchRepository> {
    /**
     * Next page number for a load-more; starts at 1 and advances only after a non-empty page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Accumulated results across pages; cleared only by a refresh that returned data, so an empty
     * refresh keeps the old list.
     */
    List<SearchDiagnosisBean> diagnosisList = new ArrayList<>();
    public static SearchDiagnosisPresenter create(){
        return new SearchDiagnosisPresenter();
    }
    @Override
    protected DiagnosisSearchRepository createModel() {
        return DiagnosisSearchRepository.create();
    }
    public void searchDiagnosis(final boolean isRefresh,String mainAdvice){
        if (this.view == null||this.model == null){
            return;
        }
        compositeDisposable.add(
                model.requestSearchDiagnosis(mainAdvice,isRefresh?1:pageNum,pageSize)
                        .compose(new ResponseTransformer<>())
                        .subscribe(new LoadingConsumer<List<SearchDiagnosisBean>>((BaseView) view,"加载中") {
                            @Override
                            public void onSuccess(List<SearchDiagnosisBean> searchDiagnosisBeans) {
                                // An empty or null page changes no paging state: a refresh just
                                // hides the refresh indicator, and a load-more calls showLoading.
                                if (searchDiagnosisBeans==null||searchDiagnosisBeans.isEmpty()){
                                    if (isRefresh){
                                        view.hideRefresh();
                                    }else {
                                        view.showLoading();
                                    }
                                }else {
                                    if (isRefresh){
                                        pageNum = 1;
                                        diagnosisList.clear();
                                    }
                                    // Fewer than pageSize items marks the last page: 4 of 10 calls
                                    // showLoading instead of enabling load-more.
                                    if (searchDiagnosisBeans.size()<pageSize){
                                        view.showLoading();
                                    }else {
                                        view.setLoadMoreEnabled(true);
                                    }
                                    diagnosisList.addAll(searchDiagnosisBeans);
                                    // Advanced after the items are added, so the next load-more
                                    // asks for the following page; a refresh returning 10 items
                                    // moves pageNum from 1 to 2.
                                    pageNum++;
                                    // Passes the whole accumulated list with the refresh flag, so
                                    // the view can tell a replacement from an extension.
                                    view.showDiagnosisResults(diagnosisList,isRefresh);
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
