/*
 * Sends one of three profile text fields to the updateExtendInfo endpoint, choosing the field key
 * from an integer type and returning the request's Observable.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.api.ApiService;
import com.normeno.app.note.personal.contract.ExtraInfoContract;
import com.normeno.app.note.network.ApiClient;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.lib.base.BaseRepository;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public class DoctorProfileRepository extends BaseRepository implements ExtraInfoContract.Model {

    public static DoctorProfileRepository create() {
        return new DoctorProfileRepository();
    }

    @Override
    public Observable<BaseResponseBean<String>> fetchExtraInfo(int type, String content) {
        // Starts at the type 0 key so that any type outside 0 to 2 falls through the default
        // branch and still sends content as doctorSittingNotes; for example type 1 with content
        // "x" sends {doctorGoodAt: "x"}, while type 7 sends {doctorSittingNotes: "x"}.
        String key = "doctorSittingNotes";
        switch (type) {
            case 0: // 坐诊须知
                key = "doctorSittingNotes";
                break;
            case 1: // 擅长
                key = "doctorGoodAt";
                break;
            case 2: // 自我介绍
                key = "doctorIntroduction";
                break;
            default:
                break;
        }
        Map<String, Object> params = RequestHelper.newBuilder().put(key, content).buildMap();
        return ApiClient.createService(ApiService.class).updateExtendInfo(params);
    }
}
