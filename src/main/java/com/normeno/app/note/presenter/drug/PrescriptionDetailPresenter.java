/*
 * Fetches one prescription's detail by id from PrescriptionDetailRepository and passes the result
 * straight to the view's showPrescriptionDetail. The request is skipped when no view or model is
 * set. The subscription is kept in compositeDisposable alongside the presenter's other
 * subscriptions.
 */
package com.normeno.app.note.presenter.drug;

import com.normeno.app.note.bean.drugs.PrescriptionDetailBean;
import com.normeno.app.note.contract.drug.PrescriptionDetailContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.drug.PrescriptionDetailRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.rx.ResponseTransformer;

public class PrescriptionDetailPresenter extends BasePresenter<PrescriptionDetailContract.View, PrescriptionDetailContract.Model> {

	public static PrescriptionDetailPresenter create() {
		return new PrescriptionDetailPresenter();
	}

	@Override
	protected PrescriptionDetailRepository getModel() {
		return PrescriptionDetailRepository.create();
	}

	public void loadPrescriptionDetail(String id){
		// Without a view or model there is nothing to call back, so no request is made and no
		// callback fires.
		if (view == null || model == null) return;
		compositeDisposable.add(model.fetchPrescriptionDetail(id).
				compose(new ResponseTransformer<PrescriptionDetailBean>())
				.subscribe(new LoadingConsumer<PrescriptionDetailBean>(view,"加载中...") {
					@Override
					public void onSuccess(PrescriptionDetailBean prescriptionDetailBean) {
						view.showPrescriptionDetail(prescriptionDetailBean);
					}
				},new ErrorConsumer(view){
					@Override
					protected void onErrorMessage(Throwable throwable, String message) {
						super.onErrorMessage(throwable, message);
					}
				}));
	}
}
