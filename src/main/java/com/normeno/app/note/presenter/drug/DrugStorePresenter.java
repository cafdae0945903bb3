/*
 * Loads a paged list of drug stores from DrugStoreRepository and feeds it to a
 * DrugStoreContract.View. loadDrugStores builds each request from pageNum and pageSize, and on
 * success appends the page to drugStores, the list it hands to the view. pageNum and drugStores
 * carry over between calls. A refresh asks for page 1 and clears the list, while a load-more asks
 * for the next page and adds to what is already there.
 */
package com.normeno.app.note.presenter.drug;

import com.normeno.app.note.bean.drugs.DrugStoreBean;
import com.normeno.app.note.bean.drugs.SelectDrugStoreBean;
import com.normeno.app.note.contract.drug.DrugStoreContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.drug.DrugStoreRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class DrugStorePresenter extends BasePresenter<DrugStoreContract.View, DrugStoreContract.Model> {
    /**
     * pageNum is the page a load-more will request next. pageSize is also the threshold that
     * separates a short page from a full one.
     */
    private int pageNum = 1, pageSize = 10;

    /**
     * Holds every page loaded since the last refresh. The same list object is passed to the view
     * each time, so later clears and appends change what the view holds.
     */
    List<DrugStoreBean> drugStores = new ArrayList<>();

    public static DrugStorePresenter create() {
        return new DrugStorePresenter();
    }

    @Override
    protected DrugStoreRepository getModel() {
        return DrugStoreRepository.create();
    }

    public void loadDrugStores(final boolean refresh) {
        if (view == null || model == null) return;
        // A refresh asks for page 1 without touching pageNum. pageNum is reset only once the
        // response arrives, so a failed refresh leaves it as it was.
        compositeDisposable.add(model.fetchSelectedStore(refresh ? 1 : pageNum, pageSize).compose(new ResponseTransformer<SelectDrugStoreBean>())
                .subscribe(new LoadingConsumer<SelectDrugStoreBean>(view, "加载中") {
                    @Override
                    public void onSuccess(SelectDrugStoreBean selectDrugStoreBean) {
                        if (refresh) {
                            pageNum = 1;
                            drugStores.clear();
                        }
                        if (selectDrugStoreBean.getList() == null || selectDrugStoreBean.getList().isEmpty()) {
                            if (refresh) {
                                view.onLoadComplete();
                            } else {
                                view.showLoading();
                            }
                        } else {
                            // Example with pageSize 10: a page of 7 stores calls showLoading, and
                            // a full page of 10 calls setRefreshing(true).
                            if (selectDrugStoreBean.getList().size() < pageSize) {
                                view.showLoading();
                            } else {
                                view.setRefreshing(true);
                            }
                            drugStores.addAll(selectDrugStoreBean.getList());
                        }
                        // This runs even for an empty page. Trace: a refresh requests page 1,
                        // resets pageNum to 1 and leaves it at 2. The next load-more requests page
                        // 2 and leaves it at 3.
                        pageNum += 1;
                        view.showDrugStores(drugStores, selectDrugStoreBean.getTotal(), refresh);

                    }
                }, new ErrorConsumer(view) {

                    @Override
                    protected void onErrorMessage(Throwable throwable, String message) {
                        super.onErrorMessage(throwable, message);
                    }
                }));
    }
}
