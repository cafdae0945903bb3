/*
 * Fetches the drug store list page by page, with one ApiService call per request.
 */
package com.normeno.app.note.repository.drug;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.SelectDrugStoreBean;
import com.normeno.app.note.contract.drug.DrugStoreContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public class DrugStoreRepository extends BaseRepository implements DrugStoreContract.Model {
	public static DrugStoreRepository create() {
		return new DrugStoreRepository();
	}

	@Override
	public Observable<BaseResponseBean<SelectDrugStoreBean>> fetchSelectedStore(int pageNum, int pageSize) {
		// The caller's pageNum is sent under the key pageNo, the same key DrugRepository uses for
		// this getDrugStores call.
		Map<String, Object> map = RequestHelper.newBuilder().put("pageNo", pageNum).put(
				"pageSize", pageSize).build();
		return ApiClient.createService(ApiService.class).getDrugStores(map);
	}
}
