/*
 * Loads organization, department and profession lists for the inherited view through an
 * OrganizationInfoRepository model. Each load method checks that the inherited view and model are
 * both set and passes the caller's options map to the matching repository fetch. It runs the
 * stream through ResponseTransformer and subscribes a LoadingConsumer that hands the result to one
 * view method, plus an ErrorConsumer bound to the same view. Each subscription is added to the
 * shared compositeDisposable. The three loads share no state besides these inherited fields, so
 * they may be called in any order or together.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.bean.personal.DepartmentResponseBean;
import com.normeno.app.note.bean.personal.OrganizationResponseBean;
import com.normeno.app.note.bean.personal.ProfessionResponseBean;
import com.normeno.app.note.personal.contract.DepartmentContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.personal.OrganizationInfoRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.Map;

public class OrgPresenter extends BasePresenter<DepartmentContract.View, DepartmentContract.Model> {
    @Override
    protected OrganizationInfoRepository createModel() {
        OrganizationInfoRepository model = OrganizationInfoRepository.create();
        return model;
    }

    public static OrgPresenter newInstance() {
        return new OrgPresenter();
    }

    public void loadOrganizations(Map<String, Object> options) {
        // A call made while the view or model is null is dropped silently: no request is sent and
        // the view gets no error.
        if (view == null || model == null) {
            return;
        }
        // Options go to the repository unchanged, and the success result goes straight to
        // showOrganizations with no filtering here.
        compositeDisposable.add(model.fetchOrganizations(options)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<OrganizationResponseBean>(view, "") {
                            @Override
                            public void onSuccess(OrganizationResponseBean result) {
                                view.showOrganizations(result);
                            }
                        },
                        new ErrorConsumer(view)));
    }

    public void loadDepartments(Map<String , Object> options) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchDepartments(options)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<DepartmentResponseBean>(view, "") {
                            @Override
                            public void onSuccess(DepartmentResponseBean result) {
                                view.showDepartments(result);
                            }
                        },
                        new ErrorConsumer(view)));
    }

    public void loadProfessions(Map<String , Object> options) {
        if (view == null || model == null) {
            return;
        }
        compositeDisposable.add(model.fetchProfessions(options)
                .compose(new ResponseTransformer<>())
                .subscribe(
                        new LoadingConsumer<ProfessionResponseBean>(view, "") {
                            @Override
                            public void onSuccess(ProfessionResponseBean result) {
                                view.showProfessions(result);
                            }
                        },
                        new ErrorConsumer(view)));
    }
}
