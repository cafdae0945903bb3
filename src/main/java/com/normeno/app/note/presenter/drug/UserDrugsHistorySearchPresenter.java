/*
 * Searches the user's drug history by a text query through UserDrugsHistoryRepository, one page at
 * a time, and shows matches in a DrugHistoryContract.View. Each call sends the query with pageNum
 * and pageSize, appends the returned rows to histories, and passes the list and the query back to
 * the view. A refresh restarts at page 1 and clears the list when its response arrives. pageNum
 * and histories are kept between calls.
 */
package com.normeno.app.note.presenter.drug;

import com.normeno.app.note.bean.drugs.UserDrugsHistoryBean;
import com.normeno.app.note.bean.drugs.UserDrugsHistoryListBean;
import com.normeno.app.note.contract.drug.DrugHistoryContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.drug.UserDrugsHistoryRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class UserDrugsHistorySearchPresenter extends BasePresenter<DrugHistoryContract.View, DrugHistoryContract.Model> {
    /**
     * pageNum is the next page for a load-more, and pageSize 10 goes with every request.
     */
    private int pageNum = 1, pageSize = 10;

    /**
     * Results since the last refresh. The same instance is passed to the view on every success.
     */
    List<UserDrugsHistoryBean> histories = new ArrayList<>();

    public static UserDrugsHistorySearchPresenter create() {
        return new UserDrugsHistorySearchPresenter();
    }

    @Override
    protected UserDrugsHistoryRepository getModel() {
        return UserDrugsHistoryRepository.create();
    }

    /**
     * pageNum and histories are not tied to content. A call with a new term and refresh false
     * therefore asks for the next page number and appends to the earlier term's rows. refresh is
     * read inside the callback, which Java allows because it is never reassigned.
     */
    public void searchHistories(boolean refresh, final String content) {
        if (view == null || model == null) return;
        compositeDisposable.add(model.fetchDrugHistory(refresh ? 1 : pageNum, pageSize, content).compose(new ResponseTransformer<UserDrugsHistoryListBean>())
                .subscribe(new LoadingConsumer<UserDrugsHistoryListBean>(view, "加载中") {

                    @Override
                    public void onSuccess(UserDrugsHistoryListBean bean) {
                        if (refresh) {
                            pageNum = 1;
                            histories.clear();
                        }
                        // A null bean, null list or empty list lands here. A refresh calls
                        // onLoadComplete, and a load-more calls showLoading.
                        if (bean == null || bean.list == null || bean.list.isEmpty()) {
                            if (refresh) {
                                view.onLoadComplete();
                            } else {
                                view.showLoading();
                            }
                        } else {
                            // The server's hasNextPage decides between showLoading (false) and
                            // setRefreshing(true) (true).
                            if (!bean.hasNextPage) {
                                view.showLoading();
                            } else {
                                view.setRefreshing(true);
                            }
                            histories.addAll(bean.list);
                        }
                        // This advances after every success. content is passed back with the
                        // results, so the view receives the query that produced them.
                        pageNum += 1;
                        view.showDrugHistory(histories, refresh, content);
                    }
                }, new ErrorConsumer(view) {

                    @Override
                    protected void onErrorMessage(Throwable throwable, String message) {
                        super.onErrorMessage(throwable, message);
                    }
                }));
    }
}
