/*
 * Pairs four Model fetches with four View display methods for the profile summary: doctor info,
 * fan count, follow count and recommendation count. Each fetch returns its own Observable, so the
 * calls do not depend on one another.
 */
package com.normeno.app.note.personal.contract;

import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.bean.personal.MyFansCountBean;
import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;
import com.normeno.lib.data.protocol.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

public interface FansCountContract {

    interface Model extends IBaseModel {
        /**
         * Takes a raw Map of parameters, while the three count fetches take none.
         */
        Observable<BaseResponseBean<DoctorBean>> fetchDoctorInfo(Map map);
        /**
         * 获取粉丝总人数
         */
        Observable<BaseResponseBean<MyFansCountBean>> fetchFansCount();

        /**
         * 获取医生关注数量
         */
        Observable<BaseResponseBean<Integer>> fetchFollowCount();

        /**
         * 获取我的推荐数量
         */
        Observable<BaseResponseBean<Integer>> fetchRecommendCount();
    }


    /**
     * The follow and recommend counts arrive as boxed Integer, which can be null, so unboxing them
     * directly can throw.
     */
    interface View extends IBaseView {
        void showDoctorInfo(DoctorBean doctorInfo);
        /**
         * 显示粉丝总数
         * @param bean
         */
        void showFansCount(MyFansCountBean bean);

        /**
         * 显示关注数量
         * @param count
         */
        void showFollowCount(Integer count);
        /**
         * 显示推荐数量
         * @param count
         */
        void showRecommendCount(Integer count);
    }
}
