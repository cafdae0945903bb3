/*
 * Data source for the drug list screen. Each method builds a parameter map with RequestHelper and
 * hands it to one ApiService call, returning that call's Observable. No state is kept between
 * calls, and create returns a fresh instance each time.
 */
package com.normeno.app.note.repository.drug;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.DrugClassBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.SelectDrugStoreBean;
import com.normeno.app.note.contract.drug.DrugListContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class DrugRepository extends BaseRepository implements DrugListContract.Model {
	public static DrugRepository create() {
		return new DrugRepository();
	}

	@Override public Observable<BaseResponseBean<List<DrugClassBean>>> fetchDrugClasses() {
		// A RequestHelper map is sent even when there are no parameters, so anything the builder
		// adds by itself is still included.
		Map<String, Object> map = RequestHelper.newBuilder().build();
		return ApiClient.createService(ApiService.class).getDrugClasses(map);
	}

	@Override
	public Observable<BaseResponseBean<List<DrugInfoBean>>> fetchDrugInfos(int id, int pageNo, int pageSize) {
		// The id argument goes out under the key areaId, and paging uses pageNum and pageSize.
		Map<String, Object> map = RequestHelper.newBuilder().put("areaId", id).put("pageNum", pageNo)
				.put("pageSize", pageSize).build();
		return ApiClient.createService(ApiService.class).getDrugList(map);
	}

	@Override
	public Observable<BaseResponseBean<SelectDrugStoreBean>> fetchSelectedStore(int pageNo, int pageSize) {
		// This endpoint's page key is pageNo, while fetchDrugInfos uses pageNum; keep each as it
		// is.
		Map<String, Object> map = RequestHelper.newBuilder().put("pageNo", pageNo).put(
				"pageSize", pageSize).build();
		return ApiClient.createService(ApiService.class).getDrugStores(map);
	}

	@Override public Observable<BaseResponseBean<String>> saveDrugSelection(int id) {
		// The selected drug id is sent to addCommonMedicine under the key ykqMedicinesId.
		Map<String, Object> map = RequestHelper.newBuilder().put("ykqMedicinesId", id).build();
		return ApiClient.createService(ApiService.class).addCommonMedicine(map);
	}

	@Override public Observable<BaseResponseBean<DrugTakeMethodBean>> fetchTakeMethods() {
		Map<String, Object> map = RequestHelper.newBuilder().build();
		return ApiClient.createService(ApiService.class).getDrugTakeMethods(map);
	}
}
