/*
 * Loads one prescription's detail through a single ApiService call.
 */
package com.normeno.app.note.repository.drug;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.PrescriptionDetailBean;
import com.normeno.app.note.contract.drug.PrescriptionDetailContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public class PrescriptionDetailRepository extends BaseRepository
		implements PrescriptionDetailContract.Model {

	public static PrescriptionDetailRepository create() {
		return new PrescriptionDetailRepository();
	}

	@Override public Observable<BaseResponseBean<PrescriptionDetailBean>> fetchPrescriptionDetail(String message) {
		// The message string is sent unchanged as prescriptionId, and nothing here checks it for
		// null or empty values.
		Map<String, Object> map =
				RequestHelper.newBuilder().put("prescriptionId", message).build();
		return ApiClient.createService(ApiService.class).getPrescriptionDetail(map);
	}
}
