/*
 * Fetches a page of drug history filtered by a name, with one ApiService call per request.
 */
package com.normeno.app.note.repository.drug;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.bean.drugs.UserDrugsHistoryListBean;
import com.normeno.app.note.contract.drug.DrugHistoryContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public class UserDrugsHistoryRepository extends BaseRepository implements DrugHistoryContract.Model{

	public static UserDrugsHistoryRepository create(){
		return new UserDrugsHistoryRepository();
	}

	@Override public Observable<BaseResponseBean<UserDrugsHistoryListBean>> fetchDrugHistory(int pageNo, int pageSize,
			String message) {
		// The message argument is sent as userName beside pageNum and pageSize; for example, page
		// 1, size 10 and a name give three keys.
		Map<String, Object> map = RequestHelper.newBuilder().put("pageNum", pageNo)
				.put("pageSize", pageSize)
				.put("userName", message)
				.build();
		return ApiClient.createService(ApiService.class).getUserDrugsHistory(map);
	}
}
