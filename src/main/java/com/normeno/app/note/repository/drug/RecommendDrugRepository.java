/*
 * Loads and saves common prescriptions for the drug detail screen. It fetches take methods and an
 * existing common prescription by id, and submits a drug list either as an update (with an id) or
 * as a new entry (without one). Both submit paths copy five fields from each DrugInfoBean into a
 * RecommendDrugUploadBean and send the whole list as one JSON string.
 */
package com.normeno.app.note.repository.drug;

import com.google.gson.Gson;
import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.CommonRxDetailBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.RecommendDrugUploadBean;
import com.normeno.app.note.contract.drug.DrugDetailContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendDrugRepository extends BaseRepository implements DrugDetailContract.Model {
	public static RecommendDrugRepository create() {
		return new RecommendDrugRepository();
	}

	@Override
	public Observable<BaseResponseBean<DrugTakeMethodBean>> fetchTakeMethods() {
		// This is the same parameterless take-method request used in the other drug repositories.
		Map<String, Object> map = RequestHelper.newBuilder().build();
		return ApiClient.createService(ApiService.class).getDrugTakeMethods(map);
	}

	@Override
	public Observable<BaseResponseBean<CommonRxDetailBean>> fetchDrugDetail(int commonId) {
		// commonId picks the stored common prescription, sent under the key id.
		Map<String, Object> map = RequestHelper.newBuilder().put("id", commonId).build();
		return ApiClient.createService(ApiService.class).getCommonRxDetail(map);
	}

	@Override
	public Observable<BaseResponseBean<String>> submitDrugDetailFull(int id, int diagId, int dType, int mFlag, int lFlag,
			int effecDays, List<DrugInfoBean> list) {
		// A null list throws NullPointerException at the loop, and an empty list is sent as the
		// JSON string [].
		List<RecommendDrugUploadBean> medicineList = new ArrayList<>();
		for (DrugInfoBean infoBean : list) {
			RecommendDrugUploadBean drugList = new RecommendDrugUploadBean();
			// Only these five fields are copied, so other DrugInfoBean data is not uploaded, and
			// selectMedicinesNums becomes medicinesCount.
			drugList.ykqMedicinesId = infoBean.getYkqMedicinesId();
			drugList.medicinesCount = infoBean.getSelectMedicinesNums();
			drugList.medicinesTakeMethodId = infoBean.getMedicinesTakeMethodId();
			drugList.medicinesDosageStatusNubmer = infoBean.getMedicinesDosageStatusNubmer();
			drugList.medicinesFrequencyId = infoBean.getMedicinesFrequencyId();
			medicineList.add(drugList);
		}

		// id is the only key this adds over submitDrugDetailBasic, and it calls updateCommonRx
		// instead of addCommonRx. medicineList is a Gson string, so two drugs become a JSON array
		// of two objects holding the copied fields.
		Map<String, Object> map = RequestHelper.newBuilder()
				.put("id", id)
				.put("diagnosisId", diagId)
				.put("diseasesType", dType)
				.put("mobilityFlag", mFlag)
				.put("longMedicalFlag", lFlag)
				.put("effecDays", effecDays)
				.put("medicineList", new Gson().toJson(medicineList))
				.build();
		return ApiClient.createService(ApiService.class).updateCommonRx(map);
	}

	@Override
	public Observable<BaseResponseBean<String>> submitDrugDetailBasic(int diagId, int dType, int mFlag, int lFlag, int effecDays, List<DrugInfoBean> list) {

		// This is the same conversion as in submitDrugDetailFull, so any change to the copied
		// fields must be made in both loops.
		List<RecommendDrugUploadBean> medicineList = new ArrayList<>();
		for (DrugInfoBean infoBean : list) {
			RecommendDrugUploadBean drugList = new RecommendDrugUploadBean();
			drugList.ykqMedicinesId = infoBean.getYkqMedicinesId();
			drugList.medicinesCount = infoBean.getSelectMedicinesNums();
			drugList.medicinesTakeMethodId = infoBean.getMedicinesTakeMethodId();
			drugList.medicinesDosageStatusNubmer = infoBean.getMedicinesDosageStatusNubmer();
			drugList.medicinesFrequencyId = infoBean.getMedicinesFrequencyId();
			medicineList.add(drugList);
		}

		// There is no id key here, so addCommonRx receives a new entry; medicineList is again a
		// JSON string, not a nested list.
		Map<String, Object> map = RequestHelper.newBuilder().put("diagnosisId", diagId).put(
				"diseasesType", dType).put("mobilityFlag", mFlag).put("longMedicalFlag", lFlag)
				.put("effecDays", effecDays)
				.put("medicineList", new Gson().toJson(medicineList))
				.build();
		return ApiClient.createService(ApiService.class).addCommonRx(map);
	}
}
