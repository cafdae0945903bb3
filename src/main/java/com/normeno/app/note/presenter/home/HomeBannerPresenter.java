/*
 * Binds HomeBaseContract's view to HomeMiscRepository as its model and defines no requests of its
 * own. Everything else it does comes from BasePresenter.
 */
package com.normeno.app.note.presenter.home;

import com.normeno.app.note.contract.home.HomeBaseContract;
import com.normeno.app.note.repository.home.HomeMiscRepository;
import com.normeno.lib.base.BasePresenter;

public class HomeBannerPresenter extends BasePresenter<HomeBaseContract.View, HomeBaseContract.Model> {

    public static HomeBannerPresenter create() {
        return new HomeBannerPresenter();
    }

    @Override
    protected HomeMiscRepository getModel() {
        return HomeMiscRepository.create();
    }
}
