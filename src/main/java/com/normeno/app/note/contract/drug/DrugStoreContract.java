/*
 * Pairs a Model that fetches the selected store for a drug id and a store id with a View. The View
 * lists DrugStoreBean entries with a position and a refresh flag, and reports loading and refresh
 * state.
 */
package com.normeno.app.note.contract.drug;

import com.normeno.app.note.bean.drugs.DrugStoreBean;
import com.normeno.app.note.bean.drugs.SelectDrugStoreBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 药店选择 Contract。
 */
public interface DrugStoreContract {

    interface Model extends IBaseModel {
        Observable<BaseResponseBean<SelectDrugStoreBean>>
        fetchSelectedStore(int drugId, int drugStoreId);
    }

    interface View extends IBaseView {
        /**
         * Passes position alongside the list and the refresh flag.
         */
        void showDrugStores(List<DrugStoreBean> drugStoreBeans, int position, boolean isRefresh);

        void showLoading();

        void setRefreshing(boolean refreshing);

        void onLoadComplete();
    }
}
