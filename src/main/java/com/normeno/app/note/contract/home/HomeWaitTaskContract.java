/*
 * Pending tasks. The Model pages the tasks and accepts or ignores one task by a String tag. The
 * View shows each page with a refresh flag and is told when a task is accepted or ignored, plus
 * the loading state.
 */
package com.normeno.app.note.contract.home;

import com.normeno.app.note.bean.home.HomeWaitTaskBean;
import com.normeno.app.note.bean.home.HomeWaitTaskListBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 待处理任务 Contract。
 */
public interface HomeWaitTaskContract {

    interface Model extends IBaseModel {
        /**
         * page and limit choose the slice, wrapped in HomeWaitTaskListBean.
         */
        Observable<BaseResponseBean<HomeWaitTaskListBean>> fetchWaitTasks(int page, int limit);

        Observable<BaseResponseBean<String>> acceptTask(String tag);

        Observable<BaseResponseBean<String>> ignoreTask(String tag);
    }

    interface View extends IBaseView {
        void showLoading();

        /**
         * Gets an int, which is named i here.
         */
        void onTaskAccepted(int i);

        void onLoadComplete();

        void setRefreshing(boolean refreshing);

        /**
         * Gets an int that is named count.
         */
        void onTaskIgnored(int count);

        void showWaitTasks(List<HomeWaitTaskBean> waitTasks, boolean isRefresh);
    }
}
