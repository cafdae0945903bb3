/*
 * Lists frequent prescriptions a page at a time and deletes one by id, each through a
 * RequestHelper map passed to ApiService.
 */
package com.normeno.app.note.repository.drug;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.OftenUsePrescriptionListBean;
import com.normeno.app.note.contract.drug.FrequentPrescriptionContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public class OftenUsePrescriptionRepository extends BaseRepository implements FrequentPrescriptionContract.Model {
	public static OftenUsePrescriptionRepository create() {
		return new OftenUsePrescriptionRepository();
	}

	@Override
	public Observable<BaseResponseBean<OftenUsePrescriptionListBean>> fetchFrequentPrescriptions(int pageNo, int pageSize) {
		// Page numbers go under pageNum, matching the frequent-drug list rather than the store
		// list's pageNo.
		Map<String, Object> map = RequestHelper.newBuilder().put("pageNum", pageNo).put("pageSize", pageSize).build();
		return ApiClient.createService(ApiService.class).getOftenUsePrescriptions(map);
	}

	@Override
	public Observable<BaseResponseBean<String>> deletePrescription(int id) {
		// Deletion is keyed by the prescription's id under the plain key id.
		Map<String, Object> map = RequestHelper.newBuilder().put("id", id).build();
		return ApiClient.createService(ApiService.class).removeOftenUsePrescription(map);
	}
}
