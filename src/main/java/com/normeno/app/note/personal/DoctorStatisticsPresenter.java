/*
 * Fetches the figures and profile shown on a doctor's statistics screen: follow count, fans
 * summary, recommend count and doctor info. Each of the four load methods is an independent
 * request with its own LoadingConsumer and ErrorConsumer, added to compositeDisposable. They can
 * therefore be called in any order or together, and each updates only its own part of the view.
 * Results pass through ResponseTransformer and are forwarded unchanged.
 */
package com.normeno.app.note.personal;

import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.bean.personal.MyFansCountBean;
import com.normeno.app.note.personal.contract.FansCountContract;
import com.normeno.app.note.network.observer.ErrorConsumer;
import com.normeno.app.note.network.observer.LoadingConsumer;
import com.normeno.app.note.repository.personal.DoctorRepository;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.BaseView;
import com.normeno.lib.rx.ResponseTransformer;

import java.util.Map;

public class DoctorStatisticsPresenter extends BasePresenter<FansCountContract.View,DoctorRepository> {
    public static DoctorStatisticsPresenter create(){
        return new DoctorStatisticsPresenter();
    }

    @Override
    protected DoctorRepository createModel() {
       return DoctorRepository.create();
    }

    /**
     * Calls fetchFollowCount and passes the Integer to showFollowCount; the fans total comes from
     * loadFansCount instead.
     */
    public void loadNewFansCount(){
        if (view== null||model == null){
            return;
        }
        compositeDisposable.add(model.fetchFollowCount()
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<Integer>((BaseView)view) {
                    @Override
                    public void onSuccess(Integer integer) {
                        view.showFollowCount(integer);
                    }
                }, new ErrorConsumer((BaseView) view))
        );
    }

    /**
     * Fetches the fans summary bean and passes it to showFansCount as received.
     */
    public void loadFansCount() {
        if (view== null||model == null){
            return;
        }
        compositeDisposable.add(model.fetchFansCount()
                .compose(new ResponseTransformer<>())
                .subscribe(new LoadingConsumer<MyFansCountBean>((BaseView)view) {
                    @Override
                    public void onSuccess(MyFansCountBean myFansCountBean) {
                        view.showFansCount(myFansCountBean);
                    }
                }, new ErrorConsumer((BaseView) view))
        );
    }

    /**
     * Uses fetchRecommendCount, and the Integer goes to showRecommendCount.
     */
    public void loadPendingCount(){
        if (view== null||model == null){
            return;
        }
        compositeDisposable.add(
                model.fetchRecommendCount()
                        .compose(new ResponseTransformer<>())
                        .subscribe(new LoadingConsumer<Integer>((BaseView) view) {
                            @Override
                            public void onSuccess(Integer integer) {
                                view.showRecommendCount(integer);
                            }
                        }, new ErrorConsumer((BaseView) view))
        );
    }

    /**
     * param is a raw Map sent to fetchDoctorInfo as is, so its keys and values are decided
     * entirely by the caller.
     */
    public void loadDoctorInfo(Map param){
        if (view == null||model==null) return;
        compositeDisposable.add(
                model.fetchDoctorInfo(param)
                        .compose(new ResponseTransformer<>())
                        .subscribe(new LoadingConsumer<DoctorBean>((BaseView) view) {
                            @Override
                            public void onSuccess(DoctorBean doctorBean) {
                                view.showDoctorInfo(doctorBean);
                            }
                        }, new ErrorConsumer((BaseView) view))
        );

    }
}
