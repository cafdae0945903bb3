/*
 * Presenter for a plain BaseView backed by PersonalRepository; it declares no requests of its own
 * and only supplies a factory and its model.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.repository.personal.PersonalRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;

public class ClinicPresenter extends BasePresenter<BaseView,PersonalRepository> {
    public static ClinicPresenter create(){
        return new ClinicPresenter();
    }
    @Override
    protected PersonalRepository createModel() {
        return PersonalRepository.create();
    }
}
