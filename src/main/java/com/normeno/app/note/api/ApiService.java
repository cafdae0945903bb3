package com.normeno.app.note.api;

import com.normeno.app.note.bean.UploadImgResultBean;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.bean.VersionInfo;
import com.normeno.app.note.bean.drugs.CommonRxDetailBean;
import com.normeno.app.note.bean.drugs.DrugClassBean;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.bean.drugs.DrugTakeMethodBean;
import com.normeno.app.note.bean.drugs.OftenUsePrescriptionListBean;
import com.normeno.app.note.bean.drugs.OftenUserDrugListBean;
import com.normeno.app.note.bean.drugs.PrescriptionDetailBean;
import com.normeno.app.note.bean.drugs.SelectDrugStoreBean;
import com.normeno.app.note.bean.drugs.UserDrugsHistoryListBean;
import com.normeno.app.note.bean.home.DoctorBean;
import com.normeno.app.note.bean.home.HomeDoctorStatusBean;
import com.normeno.app.note.bean.home.HomeNoticeBean;
import com.normeno.app.note.bean.home.HomePatientListBean;
import com.normeno.app.note.bean.home.HomeWaitTaskListBean;
import com.normeno.app.note.bean.im.MessageLastDiagnosisBean;
import com.normeno.app.note.bean.patient.DrugTakeUsageTempBean;
import com.normeno.app.note.bean.patient.MedicalRecordBean;
import com.normeno.app.note.bean.patient.PatientDetailBean;
import com.normeno.app.note.bean.patient.PatientDetailMedicalRecordBean;
import com.normeno.app.note.bean.patient.PatientHempBean;
import com.normeno.app.note.bean.patient.PatientInfoBean;
import com.normeno.app.note.bean.patient.PatientItemBean;
import com.normeno.app.note.bean.patient.PatientNoteBean;
import com.normeno.app.note.bean.patient.PatientNoteListBean;
import com.normeno.app.note.bean.patient.RecommendDrugHistoryBean;
import com.normeno.app.note.bean.patient.RecommendDrugOrderDetailBean;
import com.normeno.app.note.bean.patient.RxDetailBean;
import com.normeno.app.note.bean.patient.SearchDiagnosisBean;
import com.normeno.app.note.bean.patient.SubmitPrescriptionBean;
import com.normeno.app.note.bean.patient.TakeDrugHistoryBean;
import com.normeno.app.note.bean.personal.CommonUsedWordBaseBean;
import com.normeno.app.note.bean.personal.DepartmentResponseBean;
import com.normeno.app.note.bean.personal.MyFansCountBean;
import com.normeno.app.note.bean.personal.MyFansListBean;
import com.normeno.app.note.bean.personal.MyRecommendListBean;
import com.normeno.app.note.bean.personal.NotifySettingBean;
import com.normeno.app.note.bean.personal.OrganizationResponseBean;
import com.normeno.app.note.bean.personal.ProfessionResponseBean;
import com.normeno.lib.data.protocol.BaseResponseBean;
import com.normeno.lib.message.HomeDiagnosisListBean;
import com.normeno.lib.message.MessageHistoryListBean;

import io.reactivex.j;
import io.reactivex.z;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @description API
 */
public interface ApiService {

    @GET("doctor/diagnosis/waitAcceptList")
    z<BaseResponseBean<HomeWaitTaskListBean>> getWaitAcceptList( @QueryMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/quickMsg/add")
    z<BaseResponseBean<Integer>> addQuickMsg(@Body RequestBody body);

    @GET("dictionaries/searchDiagnosisDesc")
    z<BaseResponseBean<List<SearchDiagnosisBean>>> searchDiagnosisDesc(@QueryMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/quickMsg/remove")
    z<BaseResponseBean<Boolean>> removeQuickMsg(@Body RequestBody body);

    @GET("doctor/myPharmacy/listCommonMedicine")
    z<BaseResponseBean<OftenUserDrugListBean>> listCommonMedicine(@QueryMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/medicalRecords/updateMedicalRecords")
    z<BaseResponseBean<String>> updateMedicalRecords(@Body RequestBody body);

    @GET("doctor/myPharmacy/listCommonPrescription")
    z<BaseResponseBean<OftenUsePrescriptionListBean>> listCommonPrescription(@QueryMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/doctorPatientManager/viewDoctorPatientManager")
    z<BaseResponseBean<PatientDetailBean>> viewDoctorPatientManager(@Body RequestBody body);

    @GET("doctor/myPharmacy/listDoctorPrescription")
    z<BaseResponseBean<UserDrugsHistoryListBean>> listDoctorPrescription(@QueryMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/doctorPatientManager/selectPhysicianVisitsList")
    z<BaseResponseBean<List<PatientDetailMedicalRecordBean>>> selectPhysicianVisitsList(@Body RequestBody body);

    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/myPharmacy/addCommonMedicine")
    z<BaseResponseBean<String>> addCommonMedicine(@FieldMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/doctorPatientManager/updateDoctorPatientManager")
    z<BaseResponseBean<String>> updateDoctorPatientManager(@Body RequestBody body);

    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/myPharmacy/deleteCommonMedicine")
    z<BaseResponseBean<String>> deleteCommonMedicine(@FieldMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("doctor/savePrescription")
    z<BaseResponseBean<SubmitPrescriptionBean>> savePrescription(@Body RequestBody body);

    @GET("dictionaries/listMedicineTakeMethodAndFrequency")
    z<BaseResponseBean<DrugTakeMethodBean>> listMedicineTakeMethodAndFrequency(@QueryMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/businessDataPush/remindPatientMsg")
    z<BaseResponseBean> pushPatientReminder(@Body RequestBody body);

    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/myPharmacy/addCommonPrescription")
    z<BaseResponseBean<String>> addCommonPrescription(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/myPharmacy/editCommonPrescription")
    z<BaseResponseBean<String>> editCommonPrescription(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/myPharmacy/deleteCommonPrescription")
    z<BaseResponseBean<String>> deleteCommonPrescription(@FieldMap Map<String, Object> map);

    @GET("doctor/myPharmacy/getCommonPrescriptionById")
    z<BaseResponseBean<CommonRxDetailBean>> getCommonPrescriptionById(@QueryMap Map<String, Object> map);

    @GET("doctor/myPharmacy/getDoctorPrescriptionDetail")
    z<BaseResponseBean<PrescriptionDetailBean>> getDoctorPrescriptionDetail(@QueryMap Map<String, Object> map);

    @GET("miniapp/doctor/submitPrescription")
    z<BaseResponseBean<SubmitPrescriptionBean>> submitPrescription(@QueryMap Map<String, Object> map);

    @GET("doctor/getPrescriptionInfo")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    z<BaseResponseBean<RxDetailBean>> getPrescriptionInfo(@QueryMap Map<String, Object> map);

    @GET("doctor/queryDoctorInfo")
    z<BaseResponseBean<HomeDoctorStatusBean>> queryDoctorInfo(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/updateOnlineStatus")
    z<BaseResponseBean<String>> updateOnlineStatus(@FieldMap Map<String, Object> map);

    @GET("doctor/message/home")
    z<BaseResponseBean<HomeNoticeBean>> getHomeMessage(@QueryMap Map<String, Object> map);

    @GET("doctor/diagnosis/ignoreOrder")
    z<BaseResponseBean<String>> ignoreOrder(@QueryMap Map<String, Object> map);

    @GET("doctor/diagnosis/acceptOrder")
    z<BaseResponseBean<String>> acceptOrder(@QueryMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/diagnosis/doneDiagnosisList")
    z<BaseResponseBean<List<HomeDiagnosisListBean>>> listDoneDiagnosis(@QueryMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/chat/history")
    z<BaseResponseBean<MessageHistoryListBean>> chatHistory(@Body RequestBody body);

    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("/doctor/diagnosis/complete")
    z<BaseResponseBean<JSONObject>> completeDiagnosis(@FieldMap Map<String, Object> map);

    @GET("/doctor/diagnosis/reDiagnosis")
    z<BaseResponseBean<JSONObject>> reDiagnosis(@QueryMap Map<String, Object> map);

    @GET("/doctor/quickMsg/list")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    z<BaseResponseBean<CommonUsedWordBaseBean>> listQuickMsg(@QueryMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/my/setFee")
    z<BaseResponseBean> setFee(@QueryMap Map<String, Object> map);

    @GET("/dictionaries/getMedicinesTakeMethodData")
    z<BaseResponseBean<DrugTakeUsageTempBean>> getMedicinesTakeMethodData();

    @GET("/dictionaries/getMedicinesDosageData")
    z<BaseResponseBean<DrugTakeUsageTempBean>> getMedicinesDosageData();

    @GET("/dictionaries/getMedicinesFrequencyData")
    z<BaseResponseBean<DrugTakeUsageTempBean>> getMedicinesFrequencyData();
    /**
     * 审方拒绝接口
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/invalidPrescription")
    z<BaseResponseBean<String>> invalidPrescription(@Body RequestBody idAndReason);


    @GET
    @Headers({"Content-type:application/json;charset=UTF-8"})
    z<BaseResponseBean<String>> getByUrl(@Url String url);


    /**
     * 获取患者信息
     */
    @GET("/mimiapp/grouppurchaseuser/getPatientDetail/{patientId}/{doctorId}")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    z<BaseResponseBean<PatientDetailBean>> getPatientDetail(@Path("patientId") String purchaseId, @Path("doctorId") String doctorId);


    @Multipart
    @POST("api/medicalRecords/uploadMedicalRecordsPhoto/batch")
    z<BaseResponseBean<List<String>>> uploadMedicalRecordsPhotos(@Part List<MultipartBody.Part> files, @Part("doctorId") int doctorId);

    /**
     * 注册或登录
     */
    @POST("/doctorapp/usermanager/userRegistryAndLogin")
    z<BaseResponseBean<UserInfoBean>> userRegistryAndLogin(@QueryMap Map<String, Object> map);

    /**
     * 检测APP是否需要升级
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/miniapp/appversionmanager/checkversion")
    z<BaseResponseBean<VersionInfo>> checkAppVersion(@Body RequestBody postBody);

    /**
     * 大文件下载
     */
    @GET
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @Streaming
    j<ResponseBody> downloadFile(@Url String url);

    /**
     * 查询患者笔记详情
     */
    @GET("/doctorapp/suffernote/query")
    z<BaseResponseBean<PatientNoteBean>> querySufferNote(@QueryMap Map<String, Object> map);

    /**
     * 查询笔记列表
     */
    @GET("/doctorapp/suffernote/select")
    z<BaseResponseBean<PatientNoteListBean>> searchSufferNote(@QueryMap Map<String, Object> map);

    /**
     * 获取推荐用药记录
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/useMedicineRecomment/getUseMedicinesRecommendWithDoctor")
    z<BaseResponseBean<RecommendDrugHistoryBean>> getRecommendMedicinesWithDoctor(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 获取取药记录
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/useMedicineRecomment/selectTakeOrderList")
    z<BaseResponseBean<List<TakeDrugHistoryBean>>> selectTakeOrderList(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 获取医生通知设置
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/my/settings")
    z<BaseResponseBean<NotifySettingBean>> getNotifySettings();

    @GET("groupArea/listGroupArea")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    z<BaseResponseBean<List<DrugClassBean>>> listGroupArea(@QueryMap Map<String, Object> map);

    /**
     * 获取我的患者数量
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/api/doctorPatientManager/selectDoctorPatientManagerListCount")
    z<BaseResponseBean<Integer>> selectDoctorPatientManagerListCount(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 获取全部药品列表
     */
    @GET("doctor/myPharmacy/listAllMedicine")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    z<BaseResponseBean<List<DrugInfoBean>>> listAllMedicine(@QueryMap Map<String, Object> map);

    /**
     * 搜索我的患者
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/doctorPatientManager/searchDoctorPatientManager")
    z<BaseResponseBean<List<PatientInfoBean>>> searchDoctorPatientManager(@Body RequestBody appPatintMedicineAddForm);


    /**
     * 修改用户扩展信息
     */
    @FormUrlEncoded
    @Headers({"Content-type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("/doctorapp/usermanager/updateExtendInfo")
    z<BaseResponseBean<String>> updateExtendInfo(@FieldMap Map<String, Object> appPatintMedicineAddForm);

    /**
     * 用户登记
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/doctorAuthorized")
    z<BaseResponseBean<OrganizationResponseBean>> doctorAuthorized(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 获取首页我的患者信息
     */
    @GET("/doctorapp/usermanager/selectDoctorUserCountAndList")
    z<BaseResponseBean<HomePatientListBean>> selectDoctorUserCountAndList(@QueryMap Map<String, Object> map);

    /**
     * 语音文件上传
     */
    @POST("/app/upload/uploadRadio")
    z<BaseResponseBean<String>> uploadRadio(@Body RequestBody body);

    /**
     * 获取粉丝数量
     */
    @GET("doctorapp/usermanager/selectMyFansCount")
    z<BaseResponseBean<MyFansCountBean>> selectMyFansCount(@QueryMap Map<String, Object> map);

    /**
     * 添加我的推荐用药
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/medication/addDoctorRecomendMedicineOrder")
    z<BaseResponseBean<String>> addDoctorRecommendMedicineOrder(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 获取积分累计值
     */
    @GET("/doctor/integral/integralStayCount")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    z<BaseResponseBean<Integer>> getIntegralStayCount(@QueryMap Map<String, Object> map);

    /**
     * 查询推荐用药详情
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/medication/selectDiagnosisOrderDetail")
    z<BaseResponseBean<RecommendDrugOrderDetailBean>> selectDiagnosisOrderDetail(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 查询我的粉丝列表
     */
    @GET("doctorapp/usermanager/selectMyFansList")
    z<BaseResponseBean<MyFansListBean>> selectMyFansList(@QueryMap Map<String, Object> map);

    /**
     * 登陆设置或修改密码
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/managerPassword")
    z<BaseResponseBean> managerPassword(@Body RequestBody body);

    /**
     * 获取我推荐用药列表
     */
    @FormUrlEncoded
    @Headers({"Content-type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("doctorapp/medicine/selectDoctorMedicineList")
    z<BaseResponseBean<MyRecommendListBean>> selectDoctorMedicineList(@FieldMap Map<String, Object> map);

    /**
     * 修改或设置密码-发送验证码
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/sendChangePwdCode")
    z<BaseResponseBean<Boolean>> sendChangePwdCode(@Body RequestBody body);

    /**
     * 获取搜索记录
     */
    @GET("/doctorapp/usermanager/searchUserLog")
    z<BaseResponseBean<List<String>>> searchUserLog(@QueryMap Map<String, Object> map);

    /**
     * 重置登录密码
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/resetPassword")
    z<BaseResponseBean> resetPassword(@Body RequestBody body);

    /**
     * 清除搜索记录
     */
    @GET("/doctorapp/usermanager/clearSearchUserLog")
    z<BaseResponseBean<String>> clearSearchUserLog(@QueryMap Map<String, Object> map);

    /**
     * 使用手机和密码登录
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/loginByPassword")
    z<BaseResponseBean<UserInfoBean>> loginByPassword(@Body RequestBody body);

    /**
     * 获取医生相关信息，用于生成二维码
     */
    @GET("/doctorapp/usermanager/getDoctorQrcode")
    z<BaseResponseBean<DoctorBean>> getDoctorQrcode(@QueryMap Map<String, Object> map);

    /**
     * 校验医生手机号是否存在
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/checkDoctorPhone")
    z<BaseResponseBean<Boolean>> checkDoctorPhone(@Body RequestBody body);

    /**
     * 获取医生用药列表
     */
    @GET("/doctor/medication/selectDoctorMedicationList")
    z<BaseResponseBean<List<DrugInfoBean>>> selectDoctorMedicationList(@QueryMap Map<String, Object> map);

    /**
     * 校验修改登录密码验证码
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/verifyChangePwdCode")
    z<BaseResponseBean<Boolean>> verifyChangePwdCode(@Body RequestBody body);

    /**
     * 获取搜索药品记录
     */
    @GET("/doctorapp/medicine/getLastSearchList")
    z<BaseResponseBean<List<String>>> getLastSearchList(@QueryMap Map<String, Object> map);

    /**
     * 设置或者修改密码
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/savePassword")
    z<BaseResponseBean<UserInfoBean>> savePassword(@Body RequestBody body);

    /**
     * 删除搜索记录
     */
    @GET("/doctorapp/medicine/delSearchMedicines")
    z<BaseResponseBean<String>> delSearchMedicines(@QueryMap Map<String, Object> map);

    /**
     * 打开app日志记录
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/saveDoctorLog")
    z<BaseResponseBean> saveDoctorLog(@Body RequestBody body);

    /**
     * 获取机构列表
     */
    @FormUrlEncoded
    @POST("/doctorapp/usermanager/institutionList")
    z<BaseResponseBean<OrganizationResponseBean>> institutionList(@FieldMap Map<String, Object> map);

    /**
     * 获取我的患者列表
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/doctorPatientManager/selectDoctorPatientManagerList")
    z<BaseResponseBean<List<PatientItemBean>>> selectDoctorPatientManagerList(@Body RequestBody body);

    /**
     * 图片上传
     */
    @Multipart
    @POST("/doctorapp/usermanager/uploadImage")
    z<BaseResponseBean<UploadImgResultBean>> uploadImage(@PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * 设置置顶
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/message/top")
    z<BaseResponseBean<Boolean>> setTop(@Body RequestBody body);

    /**
     * 获取所有科室
     */
    @FormUrlEncoded
    @POST("/doctorapp/usermanager/officeList")
    z<BaseResponseBean<DepartmentResponseBean>> officeList(@FieldMap Map<String, Object> paramsMap);

    /**
     * 是否对应会话是否置顶
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/message/isTop")
    z<BaseResponseBean<Boolean>> isTop(@Body RequestBody body);


    /**
     * 获取所有专业
     */
    @FormUrlEncoded
    @POST("/doctorapp/usermanager/professionalList")
    z<BaseResponseBean<ProfessionResponseBean>> professionalList(@FieldMap Map<String, Object> paramsMap);


    @GET("/doctorapp/medicine/selectDoctorRecentDrugstore")
    z<BaseResponseBean<SelectDrugStoreBean>> selectDoctorRecentDrugstore(@QueryMap Map<String, Object> map);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/diagnosis/lastDiagnosisOrder")
    z<BaseResponseBean<MessageLastDiagnosisBean>> lastDiagnosisOrder(@Body RequestBody body);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/diagnosis/getDiagnosisOrderExpireTime")
    z<BaseResponseBean<String>> getDiagnosisOrderExpireTime(@Body RequestBody body);

    /**
     * 查询审核药品名称
     */
    @GET("/doctorapp/medicine/selectDoctorAuditMedicinesNameList")
    z<BaseResponseBean<List<String>>> selectDoctorAuditMedicinesNameList(@QueryMap Map<String, Object> map);

    /**
     * 校验药品订单
     */
    @FormUrlEncoded
    @Headers({"Content-type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("/doctorapp/medicine/checkNumMedicineOrder")
    z<BaseResponseBean<PatientHempBean>> checkNumMedicineOrder(@FieldMap Map<String, Object> map);

    /**
     *删除聊天记录
     */
    @GET("/doctorapp/medicine/deleteDiagnosis")
    z<BaseResponseBean<String>> deleteDiagnosis(@QueryMap Map<String, Object> map);

    /**
     *设置页面 刷新通知
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/my/saveSetting")
    z<BaseResponseBean<String>> saveSetting(@Body RequestBody body);

    /**
     * 提醒患者（表单提交）
     */
    @FormUrlEncoded
    @Headers({"Content-type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("/api/businessDataPush/remindPatientMsg")
    z<BaseResponseBean<String>> remindPatientMsg(@FieldMap Map<String, Object> map);

    /**
     * 查询患者病历
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/medicalRecords/viewMedicalRecords")
    z<BaseResponseBean<MedicalRecordBean>> viewMedicalRecords(@Body RequestBody body);

}
