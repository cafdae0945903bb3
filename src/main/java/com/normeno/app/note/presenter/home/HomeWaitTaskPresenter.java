/*
 * Manages the list of waiting tasks. loadWaitTasks pages through HomeWaitTaskRepository and
 * accumulates rows in tasks. ignoreWaitTask and acceptWaitTask each send one task id to the server
 * and report back a count the caller supplied. Every successful page load also posts the server's
 * total on RxBus, so subscribers get the count after both refreshes and load-mores. pageNum and
 * tasks persist between calls and are reset only when a refresh response arrives.
 */
package com.normeno.app.note.presenter.home;

import android.os.Bundle;

import com.normeno.app.note.bean.home.HomeWaitTaskBean;
import com.normeno.app.note.bean.home.HomeWaitTaskListBean;
import com.normeno.app.note.contract.home.HomeWaitTaskContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.home.HomeWaitTaskRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;
import com.normeno.lib.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class HomeWaitTaskPresenter extends BasePresenter<HomeWaitTaskContract.View, HomeWaitTaskContract.Model> {
    /**
     * pageSize 20 is both the request size and the full-page threshold. pageNum is the next page
     * for a load-more.
     */
    private int pageNum = 1, pageSize = 20;
    /**
     * Tasks from every page since the last refresh. The same list object is passed to
     * showWaitTasks each time.
     */
    List<HomeWaitTaskBean> tasks = new ArrayList<>();

    public static HomeWaitTaskPresenter create() {
        return new HomeWaitTaskPresenter();
    }

    @Override
    protected HomeWaitTaskRepository getModel() {
        return HomeWaitTaskRepository.create();
    }

    public void loadWaitTasks(final boolean refresh) {
        if (view == null || model == null) return;
        compositeDisposable.add(model.fetchWaitTasks(refresh ? 1 : pageNum, pageSize).compose(new ResponseTransformer<HomeWaitTaskListBean>())
                .subscribe(new LoadingConsumer<HomeWaitTaskListBean>(view, "加载中") {

                    @Override
                    public void onSuccess(HomeWaitTaskListBean bean) {
                        // This runs first on every success, before the refresh reset, and bean is
                        // used without a null check. The key "wait_diagnosis" and code 10010 are
                        // what an RxBus subscriber has to match to read the total.
                        Bundle msgBundle = new Bundle();
                        msgBundle.putInt("wait_diagnosis", bean.getTotal());
                        RxBus.getInstance().postWithCode(10010, msgBundle);

                        if (refresh) {
                            pageNum = 1;
                            tasks.clear();
                        }
                        // On an empty page, a refresh calls onLoadComplete and a load-more calls
                        // showLoading.
                        if (bean.getList() == null || bean.getList().isEmpty()) {
                            if (refresh) {
                                view.onLoadComplete();
                            } else {
                                view.showLoading();
                            }
                        } else {
                            // Example: a page of 12 tasks is under 20 and calls showLoading, while
                            // a page of 20 calls setRefreshing(true).
                            if (bean.getList().size() < pageSize) {
                                view.showLoading();
                            } else {
                                view.setRefreshing(true);
                            }
                            tasks.addAll(bean.getList());
                        }
                        // This advances after every success, empty or not. A refresh leaves
                        // pageNum at 2, so the first load-more requests page 2.
                        pageNum += 1;
                        view.showWaitTasks(tasks, refresh);
                    }
                }, new ErrorConsumer(view) {

                    @Override
                    protected void onErrorMessage(Throwable throwable, String message) {
                        super.onErrorMessage(throwable, message);
                    }
                }));
    }

    /**
     * Only taskId goes to the server. total is captured and passed to onTaskIgnored on success,
     * and tasks is not changed here.
     */
    public void ignoreWaitTask(final int total, String taskId) {
        if (view == null || model == null) return;
        compositeDisposable.add(model.ignoreTask(taskId).compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>(view, "加载中") {

                    @Override
                    public void onSuccess(Boolean result) {
                        view.onTaskIgnored(total);
                    }
                }, new ErrorConsumer(view)));
    }

    /**
     * As with ignoring, only taskId is sent. total is handed to onTaskAccepted on success, and the
     * local task list is left as is.
     */
    public void acceptWaitTask(final int total, String taskId) {
        if (view == null || model == null) return;
        compositeDisposable.add(model.acceptTask(taskId).compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>(view, "加载中") {

                    @Override
                    public void onSuccess(Boolean result) {
                        view.onTaskAccepted(total);
                    }
                }, new ErrorConsumer(view)));
    }


}
