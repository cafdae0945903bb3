/*
 * Presenter for the drug list screen that loads drug classes, pages through the drugs of a class,
 * removes a drug and fetches take methods, sending each result to the DrugListContract view. The
 * model comes from DrugRepository via createModel. Paged results build up in drugList, which holds
 * every page loaded since the last refresh, and pageIndex records the next page to ask for. Every
 * call returns at once when view or model is null and adds its subscription to
 * compositeDisposable.
 */
package com.normeno.app.note.presenter.drug;

import com.normeno.app.note.bean.drugs.DrugClassBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.contract.drug.DrugListContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.drug.DrugRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.BooleanResponseTransformer;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

public class DrugListPresenter extends BasePresenter {

    /**
     * Next page to request when not refreshing. It starts at 1 and goes up after every successful
     * page load, empty ones included.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    public static DrugListPresenter newInstance() {
        return new DrugListPresenter();
    }

    @Override
    protected Object createModel() {
        return getModel();
    }

    protected DrugRepository getModel() {
        return DrugRepository.create();
    }


    public void loadDrugClasses() {
        if (view == null || model == null) return;
        compositeDisposable.add(((DrugListContract.Model) model)
                .fetchDrugClasses()
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<List<DrugClassBean>>((BaseView) view, "加载中") {
                    @Override
                    public void onSuccess(List<DrugClassBean> drugClassBeans) {
                        ((DrugListContract.View) view).showDrugClasses(drugClassBeans);
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }


    /**
     * The same list instance is passed to showDrugInfos on every load, so the view receives the
     * whole accumulated list rather than only the new page.
     */
    List<DrugInfoBean> drugList = new ArrayList<>();

    /**
     * A refresh always asks for page 1; otherwise pageIndex is sent. Example with pageSize 10: a
     * refresh returns 10 items, so the list is cleared and refilled, setRefreshing(true) is called
     * and pageIndex becomes 2. The next call asks for page 2, gets 4 items, appends them, calls
     * showLoading and sets pageIndex to 3.
     */
    public void loadDrugList(boolean refresh, int classId) {
        if (view == null || model == null) return;
        compositeDisposable.add(((DrugListContract.Model) model)
                .fetchDrugInfos(classId, refresh ? 1 : pageIndex, pageSize)
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<List<DrugInfoBean>>((BaseView) view, false) {
                    @Override
                    public void onSuccess(List<DrugInfoBean> drugInfoBeans) {
                        if (refresh) {
                            pageIndex = 1;
                            drugList.clear();
                        }
                        // An empty page ends a refresh with onLoadFinished, while an empty later
                        // page calls showLoading instead; pageIndex still advances in both cases.
                        if (drugInfoBeans == null || drugInfoBeans.isEmpty()) {
                            if (refresh) {
                                ((DrugListContract.View) view).onLoadFinished();
                            } else {
                                ((DrugListContract.View) view).showLoading();
                            }
                        } else {
                            // A page shorter than pageSize is treated as the last one.
                            if (drugInfoBeans.size() < pageSize) {
                                ((DrugListContract.View) view).showLoading();
                            } else {
                                ((DrugListContract.View) view).setRefreshing(true);
                            }
                            drugList.addAll(drugInfoBeans);
                        }
                        pageIndex++;
                        ((DrugListContract.View) view).showDrugInfos(drugList, refresh);
                    }
                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));
    }


    /**
     * Sends saveDrugSelection with only drugId. classId stays local and is passed to
     * onDrugClassSelected once the Boolean reply succeeds.
     */
    public void deleteDrug(int classId, int drugId) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(((DrugListContract.Model) model)
                .saveDrugSelection(drugId)
                .compose(new BooleanResponseTransformer<>())
                .subscribe(new LoadingConsumer<Boolean>((BaseView) view, false) {

                    @Override
                    public void onSuccess(Boolean b) {
                        ((DrugListContract.View) view).onDrugClassSelected(classId);
                    }

                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));

    }

    /**
     * The id is not part of the request; it is returned with the fetched take methods to
     * showDrugTakeMethod.
     */
    public void loadTakeMethod(final int id) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(((DrugListContract.Model) model)
                .fetchTakeMethods()
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<DrugTakeMethodBean>((BaseView) view, "加载中...") {

                    @Override
                    public void onSuccess(DrugTakeMethodBean list) {
                        ((DrugListContract.View) view).showDrugTakeMethod(id, list);
                    }

                }, new ErrorConsumer((BaseView) view) {
                    @Override
                    protected void onErrorMessage(Throwable e, String s) {
                        super.onErrorMessage(e, s);
                    }
                }));

    }


}
