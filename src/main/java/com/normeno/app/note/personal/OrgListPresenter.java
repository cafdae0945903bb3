/*
 * Presenter whose only behavior is supplying an ExtraRepository as its model, plus a static
 * factory for new instances.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.repository.personal.ExtraRepository;
import com.normeno.lib.base.BasePresenter;

public class OrgListPresenter extends BasePresenter {
    @Override
    protected ExtraRepository createModel() {
        ExtraRepository model = ExtraRepository.create();
        return model;
    }

    public static OrgListPresenter newInstance() {
        return new OrgListPresenter();
    }
}
