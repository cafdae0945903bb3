/*
 * Loads the doctor's recommendations filtered by statusInt into recommendList, one page at a time.
 * A refresh requests page 1 and a load-more requests pageNum. A successful refresh resets pageNum
 * and clears the list, and pageNum advances after every success. statusInt is not kept as
 * presenter state, so changing it without a refresh appends pages of another status to the same
 * list and keeps its page count.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.bean.personal.MyRecommendItemBean;
import com.normeno.app.note.bean.personal.MyRecommendListBean;
import com.normeno.app.note.personal.contract.RecommendContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.personal.RecommendRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendPresenter extends BasePresenter<RecommendContract.View,RecommendRepository> {
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Holds every page loaded since the last successful refresh, whatever statusInt values were
     * requested.
     */
    private List<MyRecommendItemBean> recommendList = new ArrayList<>();

    public static MyRecommendPresenter create(){
        return new MyRecommendPresenter();
    }

    @Override
    protected RecommendRepository createModel() {
       return RecommendRepository.create();
    }

    public void loadMyRecommend(final boolean isRefresh,final int statusInt){
        if (view == null || model == null) {
            return;
        }
        // statusInt is sent with every page request; after a 10-item refresh, the third load-more
        // asks for page 4.
        compositeDisposable.add(model.fetchRecommendations(statusInt, isRefresh ? 1 : pageNum, pageSize)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<MyRecommendListBean>((BaseView)view,"加载中") {
                    @Override
                    public void onSuccess(MyRecommendListBean myRecommendListBean) {
                        if (isRefresh){
                            pageNum = 1;
                            recommendList.clear();
                        }
                        if (myRecommendListBean.getList()!=null&&!myRecommendListBean.getList().isEmpty()){
                            // A short page, under 10 items, calls showEmptyState; a full page
                            // calls setRefreshEnabled(true).
                            if (myRecommendListBean.getList().size()<pageSize){
                                view.showEmptyState();
                            }else{
                                view.setRefreshEnabled(true);
                            }
                            recommendList.addAll(myRecommendListBean.getList());
                        }else {
                            // On an empty page, a refresh calls showError on the already cleared
                            // list, while a load-more calls showEmptyState.
                            if (isRefresh){
                                view.showError(); // 下拉刷新
                            }else{
                                view.showEmptyState(); // 上拉加载
                            }

                        }
                        pageNum++;
                        view.showRecommendations(recommendList,isRefresh);
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable throwable, String message) {
                        super.onErrorMessage(throwable, message);
                        // After the base error handling, stops the load-more indicator so a failed
                        // page does not leave it spinning.
                        view.hideLoadMore();
                    }
                }));
    }
}
