/*
 * Presenter for a plain BaseView backed by OrganizationRepository; it only provides a factory and
 * its model, with no requests defined here.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.repository.personal.OrganizationRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;

public class SettingsPresenter extends BasePresenter<BaseView,OrganizationRepository> {
    public static SettingsPresenter create(){
        return new SettingsPresenter();
    }
    @Override
    protected OrganizationRepository createModel() {
        return OrganizationRepository.create();
    }
}
