/*
 * Presenter whose model is a DrugUsageRepository, built through getModel when createModel is
 * called. It keeps paging state that starts at page 1 with 10 items per page and sends no requests
 * itself.
 */
package com.normeno.app.note.presenter.drug;

import com.normeno.app.note.repository.drug.DrugUsageRepository;
import com.normeno.lib.base.BasePresenter;

public class DrugFilterPresenter extends BasePresenter {

    private int startPage = 1;

    private int pageIndex = 1;
    private int pageSize = 10;

    public static DrugFilterPresenter create() {
        return new DrugFilterPresenter();
    }

    @Override
    protected Object createModel() {
        return getModel();
    }

    protected DrugUsageRepository getModel() {
        return DrugUsageRepository.create();
    }


    public void setLoading(boolean isLoading) {

    }

    public void setEmpty(boolean isEmpty) {
    }

}
