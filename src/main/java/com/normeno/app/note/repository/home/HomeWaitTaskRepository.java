/*
 * Handles the home to-do list. It fetches one page of pending tasks, and it ignores or accepts a
 * single task by its order number. Each method builds a small parameter map with RequestHelper and
 * returns the ApiService Observable without subscribing. The ignore and accept calls are
 * independent and need no particular order.
 */
package com.normeno.app.note.repository.home;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.home.HomeWaitTaskListBean;
import com.normeno.app.note.contract.home.HomeWaitTaskContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 描述:   首页待办任务数据
 */
public class HomeWaitTaskRepository extends BaseRepository implements HomeWaitTaskContract.Model {

    public static HomeWaitTaskRepository create() {
        return new HomeWaitTaskRepository();
    }

    /**
     * page and perPage are sent as pageNo and pageSize with no bounds check. For example, (2, 20)
     * sends pageNo=2 and pageSize=20.
     */
    @Override
    public Observable<BaseResponseBean<HomeWaitTaskListBean>> fetchWaitTasks(int page, int perPage) {
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("pageNo", page)
                .addParam("pageSize", perPage)
                .getParams();
        return ApiClient.createService(ApiService.class).getWaitTaskList(params);
    }

    /**
     * Ignore and accept send the same single orderNo field and differ only in the endpoint:
     * ignoreWaitTask here, acceptWaitTask below.
     */
    @Override
    public Observable<BaseResponseBean<String>> ignoreTask(String orderNo) {
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("orderNo", orderNo)
                .getParams();
        return ApiClient.createService(ApiService.class).ignoreWaitTask(params);
    }

    /**
     * The order number is passed through unchanged. Any check that the order is still pending
     * happens on the server, not here.
     */
    @Override
    public Observable<BaseResponseBean<String>> acceptTask(String orderNo) {
        Map<String, Object> params = RequestHelper.newBuilder()
                .addParam("orderNo", orderNo)
                .getParams();
        return ApiClient.createService(ApiService.class).acceptWaitTask(params);
    }
}
