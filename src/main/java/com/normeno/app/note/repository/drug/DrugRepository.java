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

import io.reactivex.z;

import java.util.List;
import java.util.Map;

public class DrugRepository extends BaseRepository implements DrugListContract.Model {
	public static DrugRepository create() {
		return new DrugRepository();
	}

	@Override public z<BaseResponseBean<List<DrugClassBean>>> getDrugClasses() {
		Map<String, Object> map = RequestHelper.newBuilder().build();
		return ApiClient.createService(ApiService.class).getDrugClasses(map);
	}

	@Override
	public z<BaseResponseBean<List<DrugInfoBean>>> getDrugList(int id) {
		Map<String, Object> map = RequestHelper.newBuilder().put("areaId", id).build();
		return ApiClient.createService(ApiService.class).getDrugList(map);
	}

	@Override
	public z<BaseResponseBean<SelectDrugStoreBean>> getDrugStores(int pageNo, int pageSize) {
		Map<String, Object> map = RequestHelper.newBuilder().put("pageNo", pageNo).put(
				"pageSize", pageSize).build();
		return ApiClient.createService(ApiService.class).getDrugStores(map);
	}

	@Override public z<BaseResponseBean<String>> addOftenUseDrug(int id) {
		Map<String, Object> map = RequestHelper.newBuilder().put("ykqMedicinesId", id).build();
		return ApiClient.createService(ApiService.class).addOftenUseDrug(map);
	}

	@Override public z<BaseResponseBean<DrugTakeMethodBean>> getDrugTakeMethods() {
		Map<String, Object> map = RequestHelper.newBuilder().build();
		return ApiClient.createService(ApiService.class).getDrugTakeMethods(map);
	}
}
