/*
 * Defines paged loading of recommendations. The Model fetches one page for a given type, page and
 * page size, and the View shows rows with an end flag and handles empty, error, load-more and
 * refresh state.
 */
package com.normeno.app.note.personal.contract;

import com.normeno.app.note.bean.personal.MyRecommendItemBean;
import com.normeno.app.note.bean.personal.MyRecommendListBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

public interface RecommendContract {

    interface Model extends IBaseModel {
        /**
         * 获取我的推荐列表
         * @param type
         * @param page
         * @param pageSize
         */
        Observable<BaseResponseBean<MyRecommendListBean>> fetchRecommendations(int type,int page, int pageSize);
    }


    /**
     * hideLoadMore ends the paging indicator, and setRefreshEnabled toggles pull-to-refresh,
     * unlike FansContract, which toggles load-more instead.
     */
    interface View extends IBaseView {
        /**
         * 显示推荐列表
         * @param list
         * @param endFlag
         */
        void showRecommendations(List<MyRecommendItemBean> list, boolean endFlag);

        /**
         * 显示空状态
         */
        void showEmptyState();

        /**
         * 显示错误状态
         */
        void showError();

        /**
         * 隐藏加载更多
         */
        void hideLoadMore();

        /**
         * 设置刷新是否可用
         */
        void setRefreshEnabled(boolean boo);
    }
}
