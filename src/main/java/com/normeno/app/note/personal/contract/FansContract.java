/*
 * Defines paged loading of the fans list. The Model fetches one page by page number and page size,
 * and the View appends or replaces rows, with flags for the list's end, empty, error and refresh
 * states.
 */
package com.normeno.app.note.personal.contract;

import com.normeno.app.note.bean.personal.MyFansListBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

public interface FansContract {

    interface Model extends IBaseModel {
        /**
         * 获取我的粉丝列表
         * @param page
         * @param pageSize
         */
        Observable<BaseResponseBean<MyFansListBean>> fetchFans(int page, int pageSize);
    }


    /**
     * Named IView rather than View. endFlag in showFans tells the View whether more pages remain,
     * and setLoadMoreEnabled switches paging on or off.
     */
    interface IView extends IBaseView {
        /**
         * 显示粉丝列表
         * @param list
         * @param endFlag
         */
        void showFans(List<MyFansListBean.MyFansItemBean> list, boolean endFlag);

        /**
         * 显示空状态
         */
        void showEmptyState();

        /**
         * 显示错误状态
         */
        void showError();

        /**
         * 隐藏刷新状态
         */
        void hideRefreshing();
        /**
         * 设置上拉加载是否可用
         */
        void setLoadMoreEnabled(boolean boo);
    }
}
