/*
 * Pairs HomeShellContract's view with HomeExtraRepository as its model and defines no requests.
 * Behaviour beyond supplying the model comes from BasePresenter.
 */
package com.normeno.app.note.presenter.home;

import com.normeno.app.note.contract.home.HomeShellContract;
import com.normeno.app.note.repository.home.HomeExtraRepository;
import com.normeno.lib.base.BasePresenter;

public class HomeTaskPresenter extends BasePresenter<HomeShellContract.View, HomeShellContract.Model> {

    public static HomeTaskPresenter create() {
        return new HomeTaskPresenter();
    }

    @Override
    protected HomeExtraRepository getModel() {
        return HomeExtraRepository.create();
    }
}
