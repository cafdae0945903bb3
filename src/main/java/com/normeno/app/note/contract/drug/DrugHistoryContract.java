/*
 * Paged, searchable drug history. The Model fetches one page for a search word. The View gets that
 * page with a refresh flag and the keyword, plus callbacks for loading and refresh state.
 */
package com.normeno.app.note.contract.drug;

import com.normeno.app.note.bean.drugs.UserDrugsHistoryBean;
import com.normeno.app.note.bean.drugs.UserDrugsHistoryListBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 用药历史（带搜索）Contract。
 */
public interface DrugHistoryContract {

    interface Model extends IBaseModel {
        /**
         * page and limit choose the slice, and searchWord narrows it.
         */
        Observable<BaseResponseBean<UserDrugsHistoryListBean>>
        fetchDrugHistory(int page, int limit, String searchWord);
    }

    interface View extends IBaseView {
        void showLoading();

        void onLoadComplete();

        void setRefreshing(boolean refreshing);

        /**
         * The keyword is handed back with each page of results.
         */
        void showDrugHistory(List<UserDrugsHistoryBean> drugsHistoryBeans, boolean isRefresh, String keyword);
    }
}
