/*
 * Backs the frequent-drug screen: it lists frequent drugs page by page, removes one by medicine id
 * and loads take methods. Each call builds a RequestHelper map and sends it to ApiService.
 */
package com.normeno.app.note.repository.drug;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.OftenUserDrugListBean;
import com.normeno.app.note.contract.drug.FrequentDrugContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public class OftenUseDrugRepository extends BaseRepository implements FrequentDrugContract.Model {
	public static OftenUseDrugRepository create() {
		return new OftenUseDrugRepository();
	}

	@Override
	public Observable<BaseResponseBean<OftenUserDrugListBean>> fetchFrequentDrugs(int pageNo, int pageSize) {
		// The paging keys are pageNum and pageSize; for example, pageNo 2 and pageSize 20 go out
		// as pageNum=2 and pageSize=20.
		Map<String, Object> map = RequestHelper.newBuilder().
				put("pageNum", pageNo).put("pageSize", pageSize).build();
		return ApiClient.createService(ApiService.class).getOftenUseDrugs(map);
	}

	@Override
	public Observable<BaseResponseBean<String>> deleteFrequentDrug(int medicineId) {
		Map<String, Object> map =
				RequestHelper.newBuilder().put("ykqMedicinesId", medicineId).build();
		return ApiClient.createService(ApiService.class).removeOftenUseDrug(map);
	}

	@Override public Observable<BaseResponseBean<DrugTakeMethodBean>> fetchDrugTakeMethods() {
		// This is the same take-method request as DrugRepository.fetchTakeMethods.
		Map<String, Object> map = RequestHelper.newBuilder().build();
		return ApiClient.createService(ApiService.class).getDrugTakeMethods(map);
	}
}
