/*
 * Pages through the current doctor's fans and keeps all loaded items in fansList for the view. A
 * refresh asks for page 1, and its success resets pageNum and empties the list before the new page
 * is added. A load-more asks for pageNum. Every successful response advances pageNum and passes
 * the full list to showFans, and errors also call showError.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.bean.personal.MyFansListBean;
import com.normeno.app.note.personal.contract.FansContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.personal.FansRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class MyFansPresenter extends BasePresenter<FansContract.IView,FansRepository> {
    /**
     * Next page for a load-more; set back to 1 on refresh success and incremented after every
     * success, empty or not.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private List<MyFansListBean.MyFansItemBean> fansList = new ArrayList<>();
    public static MyFansPresenter create(){
        return new MyFansPresenter();
    }
    @Override
    protected FansRepository createModel() {
        return FansRepository.create();
    }

    public void loadMyFans(final boolean isRefresh) {

        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchFans(isRefresh ? 1 : pageNum, pageSize)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<MyFansListBean>((BaseView)view,"加载中") {
                    @Override
                    public void onSuccess(MyFansListBean myFansListBean) {
                        if (isRefresh){
                            pageNum = 1;
                            fansList.clear();
                        }
                        if (myFansListBean.getList()!=null&&!myFansListBean.getList().isEmpty()){
                            // A page shorter than pageSize, such as 3 of 10, calls showEmptyState;
                            // a full page of 10 enables load-more.
                            if (myFansListBean.getList().size()<pageSize){
                                view.showEmptyState();
                            }else{
                                view.setLoadMoreEnabled(true);
                            }
                            fansList.addAll(myFansListBean.getList()); // add data
                        }else {
                            // On an empty page, a refresh only stops the refreshing indicator
                            // because the list was already cleared above, while a load-more calls
                            // showEmptyState.
                            if (isRefresh){
                                view.hideRefreshing();
                            }else{
                                view.showEmptyState();
                            }

                        }
                        // A refresh with 10 items gives pageNum 2; the next load-more requests
                        // page 2 and, on success, moves it to 3.
                        pageNum++;
                        view.showFans(fansList,isRefresh);
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable throwable, String message) {
                        super.onErrorMessage(throwable, message);
                        // Called after the base handling, so the view switches to its error state
                        // in addition to what ErrorConsumer reports.
                        view.showError();
                    }
                })
        );

    }



}
