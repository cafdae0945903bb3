/*
 * Pages through a patient's notes and keeps every page loaded so far in one list, which is handed
 * to the view after each response. pageIndex, pageSize and notes are the shared state. A refresh
 * requests page 1 and, once it succeeds, clears notes and restarts the count. A plain load
 * requests the next page and appends to the list. Whether the page was full decides between
 * setLoadMoreEnabled(true) and showLoading.
 */
package com.normeno.app.note.patient;

import com.normeno.app.note.bean.patient.PatientNoteBean;
import com.normeno.app.note.bean.patient.PatientNoteListBean;
import com.normeno.app.note.contract.patient.PatientNoteListContract.PatientNoteListService;
import com.normeno.app.note.contract.patient.PatientNoteListContract.PatientNoteListView;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.patient.PatientNoteListRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class PatientNoteListPresenter extends BasePresenter<PatientNoteListView, PatientNoteListService> {

    /**
     * The page to request on the next plain load. It goes up by one after every successful
     * response, empty pages included.
     */
    private int pageIndex = 1;

    private int pageSize = 10;

    /**
     * Notes gathered across pages. showPatientNotes receives this same list object each time, not
     * a copy.
     */
    List<PatientNoteBean> notes = new ArrayList<>();

    public static PatientNoteListPresenter newInstance() {
        return new PatientNoteListPresenter();
    }

    @Override
    protected PatientNoteListRepository createModel() {
        return PatientNoteListRepository.create();
    }

    public void loadPatientNotes(boolean refresh, String patientId) {
        if (view != null && model != null) {
            // Example with pageSize 10: a first plain load requests page 1, and after a full page
            // pageIndex becomes 2. The next load requests page 2; a reply of 4 items leads to
            // showLoading and pageIndex 3.
            int index = refresh ? 1 : pageIndex;
            compositeDisposable.add(model.requestPatientNoteList(patientId, index, pageSize).compose(new ResponseTransformer<>())
                    .subscribe(new LoadingConsumer<PatientNoteListBean>(view, "加载中") {
                        @Override
                        public void onSuccess(PatientNoteListBean patientNoteListBean) {
                            // The reset runs only on success, so a failed refresh keeps the old
                            // notes and the old page position.
                            if (refresh) {
                                pageIndex = 1;
                                notes.clear();
                            }
                            if (patientNoteListBean.getList() == null || patientNoteListBean.getList().isEmpty()) {
                                if (refresh) {
                                    view.hideRefresh();
                                } else {
                                    view.showLoading();
                                }
                            } else {
                                // a short page means there is nothing more to load
                                if (patientNoteListBean.getList().size() < pageSize) {
                                    view.showLoading();
                                } else {
                                    view.setLoadMoreEnabled(true);
                                }
                                notes.addAll(patientNoteListBean.getList());
                            }
                            pageIndex++;
                            view.showPatientNotes(notes, refresh);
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
