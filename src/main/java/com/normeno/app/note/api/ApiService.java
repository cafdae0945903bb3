/*
 * Declares the Retrofit HTTP contract for the app's backend: each abstract method maps to one
 * endpoint, and its annotations fix the verb, the relative path and how arguments are encoded
 * (query string through QueryMap, form fields through FieldMap, a prebuilt body through Body,
 * multipart through Part or PartMap, or a whole target through Url). Retrofit generates the
 * implementation, and calling a method only builds a cold Observable or Flowable; the HTTP call
 * runs on subscription, and again on each further subscription. Every method except downloadFile
 * wraps its response in BaseResponseBean, so the converter on the Retrofit instance must parse
 * that wrapper and its payload type. Paths with a leading slash resolve from the host root of the
 * base URL, while paths without one are appended to the base URL's own path.
 */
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

import io.reactivex.Flowable;
import io.reactivex.Observable;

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

    /**
     * Every map entry becomes a query parameter, with each value turned into a string; a null key
     * or value makes Retrofit throw IllegalArgumentException when the request is built, before
     * anything is sent.
     */
    @GET("doctor/diagnosis/waitAcceptList")
    Observable<BaseResponseBean<HomeWaitTaskListBean>> getWaitTaskList( @QueryMap Map<String, Object> map);

    /**
     * The Content-type given here replaces the media type of the caller's RequestBody. A
     * RequestBody passes through Retrofit without a converter, so the caller must already have
     * serialised the JSON text into it.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/quickMsg/add")
    Observable<BaseResponseBean<Integer>> addQuickMsg(@Body RequestBody body);

    /**
     * The list is the payload itself rather than a field of a page object; an empty map sends the
     * GET with no query string.
     */
    @GET("dictionaries/searchDiagnosisDesc")
    Observable<BaseResponseBean<List<SearchDiagnosisBean>>> searchDiagnosisDesc(@QueryMap Map<String, Object> map);

    /**
     * Uses the same JSON body pattern and root path prefix as addQuickMsg, but the payload is a
     * Boolean instead of the Integer returned on add.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/quickMsg/remove")
    Observable<BaseResponseBean<Boolean>> removeQuickMsg(@Body RequestBody body);

    /**
     * The path has no leading slash, so it is resolved against the base URL's own path rather than
     * the host root, unlike the slash-prefixed quickMsg paths above.
     */
    @GET("doctor/myPharmacy/listCommonMedicine")
    Observable<BaseResponseBean<OftenUserDrugListBean>> getOftenUseDrugs(@QueryMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/medicalRecords/updateMedicalRecords")
    Observable<BaseResponseBean<String>> updateMedicalRecords(@Body RequestBody body);

    /**
     * Read side of addCommonRx, updateCommonRx and removeOftenUsePrescription, which all post form
     * fields under the same doctor/myPharmacy prefix.
     */
    @GET("doctor/myPharmacy/listCommonPrescription")
    Observable<BaseResponseBean<OftenUsePrescriptionListBean>> getOftenUsePrescriptions(@QueryMap Map<String, Object> map);

    /**
     * Reads data through a POST with a JSON body rather than a GET; it returns the same
     * PatientDetailBean type as getPatientDetail, which passes its identifiers as path segments
     * instead.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/doctorPatientManager/viewDoctorPatientManager")
    Observable<BaseResponseBean<PatientDetailBean>> viewDoctorPatientManager(@Body RequestBody body);

    @GET("doctor/myPharmacy/listDoctorPrescription")
    Observable<BaseResponseBean<UserDrugsHistoryListBean>> getUserDrugsHistory(@QueryMap Map<String, Object> map);

    /**
     * The JSON body is built by the caller; the payload is a bare list, so an empty result arrives
     * as an empty or absent list inside the wrapper.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/doctorPatientManager/selectPhysicianVisitsList")
    Observable<BaseResponseBean<List<PatientDetailMedicalRecordBean>>> selectPhysicianVisitsList(@Body RequestBody body);

    /**
     * FormUrlEncoded sends the map as a form body, URL-encoding each key and value; a null key or
     * value throws IllegalArgumentException. The header adds the charset parameter to the form
     * media type.
     */
    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/myPharmacy/addCommonMedicine")
    Observable<BaseResponseBean<String>> addCommonMedicine(@FieldMap Map<String, Object> map);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/doctorPatientManager/updateDoctorPatientManager")
    Observable<BaseResponseBean<String>> updateDoctorPatientManager(@Body RequestBody body);

    /**
     * Write counterpart of addCommonMedicine and getOftenUseDrugs under the same doctor/myPharmacy
     * prefix, with the same form encoding rules.
     */
    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/myPharmacy/deleteCommonMedicine")
    Observable<BaseResponseBean<String>> removeOftenUseDrug(@FieldMap Map<String, Object> map);

    /**
     * Yields the same SubmitPrescriptionBean as submitPrescription, but sends its data as a JSON
     * body by POST, while submitPrescription sends query parameters on a GET under another prefix.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("doctor/savePrescription")
    Observable<BaseResponseBean<SubmitPrescriptionBean>> savePrescription(@Body RequestBody body);

    /**
     * Takes query parameters, whereas the three dictionaries reads further down take no arguments
     * at all.
     */
    @GET("dictionaries/listMedicineTakeMethodAndFrequency")
    Observable<BaseResponseBean<DrugTakeMethodBean>> getDrugTakeMethods(@QueryMap Map<String, Object> map);

    /**
     * Declared with the raw BaseResponseBean type, so no payload type reaches the converter.
     * remindPatientMsgByForm posts form fields to a path with the same segments; this path has no
     * leading slash, so the two hit the same URL only when the base URL has no path of its own.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/businessDataPush/remindPatientMsg")
    Observable<BaseResponseBean> remindPatientMsg(@Body RequestBody body);

    /**
     * Creates an entry from form fields; updateCommonRx posts to the sibling edit path with the
     * same encoding.
     */
    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/myPharmacy/addCommonPrescription")
    Observable<BaseResponseBean<String>> addCommonRx(@FieldMap Map<String, Object> map);

    /**
     * Same form encoding and String payload as addCommonRx; which entry is edited is carried only
     * in the caller's fields.
     */
    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/myPharmacy/editCommonPrescription")
    Observable<BaseResponseBean<String>> updateCommonRx(@FieldMap Map<String, Object> map);

    /**
     * Removes an entry by form POST; like the other myPharmacy writes it returns only a String
     * payload, so callers reload lists through the matching GET.
     */
    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/myPharmacy/deleteCommonPrescription")
    Observable<BaseResponseBean<String>> removeOftenUsePrescription(@FieldMap Map<String, Object> map);

    /**
     * Detail read for one entry of the getOftenUsePrescriptions listing, selected purely by the
     * query parameters the caller supplies.
     */
    @GET("doctor/myPharmacy/getCommonPrescriptionById")
    Observable<BaseResponseBean<CommonRxDetailBean>> getCommonRxDetail(@QueryMap Map<String, Object> map);

    @GET("doctor/myPharmacy/getDoctorPrescriptionDetail")
    Observable<BaseResponseBean<PrescriptionDetailBean>> getPrescriptionDetail(@QueryMap Map<String, Object> map);

    /**
     * Changes server state through a GET, so every subscription to the returned Observable sends
     * the request again.
     */
    @GET("miniapp/doctor/submitPrescription")
    Observable<BaseResponseBean<SubmitPrescriptionBean>> submitPrescription(@QueryMap Map<String, Object> map);

    /**
     * A GET carries no body, so this Content-type is only sent as an ordinary request header.
     */
    @GET("doctor/getPrescriptionInfo")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResponseBean<RxDetailBean>> getRxDetail(@QueryMap Map<String, Object> map);

    /**
     * Read side of updateDoctorOnlineStatus below, which changes the status by form POST and gets
     * back just a String.
     */
    @GET("doctor/queryDoctorInfo")
    Observable<BaseResponseBean<HomeDoctorStatusBean>> getDoctorStatus(@QueryMap Map<String, Object> map);

    /**
     * Form-encoded POST; the header only adds the charset to the form media type, and null map
     * entries throw before sending.
     */
    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("doctor/updateOnlineStatus")
    Observable<BaseResponseBean<String>> updateDoctorOnlineStatus(@FieldMap Map<String, Object> map);

    /**
     * Plain GET read; the query map may be empty, in which case no query string is added.
     */
    @GET("doctor/message/home")
    Observable<BaseResponseBean<HomeNoticeBean>> getHomeNotice(@QueryMap Map<String, Object> map);

    /**
     * Together with acceptWaitTask, acts on entries from getWaitTaskList through a GET, so a
     * repeated subscription repeats the action on the server.
     */
    @GET("doctor/diagnosis/ignoreOrder")
    Observable<BaseResponseBean<String>> ignoreWaitTask(@QueryMap Map<String, Object> map);

    /**
     * Same shape as ignoreWaitTask: the order to act on is identified only by query parameters,
     * and the String payload is all that returns.
     */
    @GET("doctor/diagnosis/acceptOrder")
    Observable<BaseResponseBean<String>> acceptWaitTask(@QueryMap Map<String, Object> map);

    /**
     * A POST with only a QueryMap: parameters go in the query string and Retrofit sends an empty
     * body, labelled with the JSON content type from the header.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/diagnosis/doneDiagnosisList")
    Observable<BaseResponseBean<List<HomeDiagnosisListBean>>> getHomeDiagnosisList(@QueryMap Map<String, Object> map);

    /**
     * The caller serialises the query criteria into the JSON body; the result type lives in a
     * library package rather than the app's bean package.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/chat/history")
    Observable<BaseResponseBean<MessageHistoryListBean>> getMessageHistory(@Body RequestBody body);

    /**
     * The payload type is org.json's JSONObject, so the converter on the Retrofit instance must be
     * able to produce that type, not only plain beans.
     */
    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("/doctor/diagnosis/complete")
    Observable<BaseResponseBean<JSONObject>> completeDiagnosis(@FieldMap Map<String, Object> map);

    /**
     * Changes state through a GET with a root-relative path, and shares the JSONObject payload
     * type with completeDiagnosis.
     */
    @GET("/doctor/diagnosis/reDiagnosis")
    Observable<BaseResponseBean<JSONObject>> restartDiagnosis(@QueryMap Map<String, Object> map);

    /**
     * List read paired with addQuickMsg and removeQuickMsg; on this GET the Content-type header
     * has no body to describe.
     */
    @GET("/doctor/quickMsg/list")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResponseBean<CommonUsedWordBaseBean>> listQuickMsg(@QueryMap Map<String, Object> map);

    /**
     * POST carrying only query parameters, so the body is empty; the raw BaseResponseBean gives
     * the converter no payload type.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/my/setFee")
    Observable<BaseResponseBean> setFee(@QueryMap Map<String, Object> map);

    /**
     * These three dictionary reads take no arguments and share the DrugTakeUsageTempBean payload
     * type, so callers tell the results apart only by which method they called.
     */
    @GET("/dictionaries/getMedicinesTakeMethodData")
    Observable<BaseResponseBean<DrugTakeUsageTempBean>> getMedicinesTakeMethodData();

    @GET("/dictionaries/getMedicinesDosageData")
    Observable<BaseResponseBean<DrugTakeUsageTempBean>> getMedicinesDosageData();

    @GET("/dictionaries/getMedicinesFrequencyData")
    Observable<BaseResponseBean<DrugTakeUsageTempBean>> getMedicinesFrequencyData();
    /**
     * 审方拒绝接口
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/doctor/invalidPrescription")
    Observable<BaseResponseBean<String>> invalidPrescription(@Body RequestBody idAndReason);


    /**
     * A bare GET with Url means the argument is the whole target: an absolute URL bypasses the
     * base URL, while a relative one is resolved against it.
     */
    @GET
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResponseBean<String>> getVerifyCode(@Url String url);


    /**
     * 获取患者信息
     */
    @GET("/mimiapp/grouppurchaseuser/getPatientDetail/{patientId}/{doctorId}")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResponseBean<PatientDetailBean>> getPatientDetail(@Path("patientId") String purchaseId, @Path("doctorId") String doctorId);


    /**
     * Each MultipartBody.Part in the list is added as built, so callers must give every part its
     * own form-data name; doctorId becomes one named part whose int is turned into a body by the
     * registered converter.
     */
    @Multipart
    @POST("api/medicalRecords/uploadMedicalRecordsPhoto/batch")
    Observable<BaseResponseBean<List<String>>> uploadMedicalRecordsPhotos(@Part List<MultipartBody.Part> files, @Part("doctorId") int doctorId);

    /**
     * 注册或登录
     */
    @POST("/doctorapp/usermanager/userRegistryAndLogin")
    Observable<BaseResponseBean<UserInfoBean>> login(@QueryMap Map<String, Object> map);

    /**
     * 检测APP是否需要升级
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/miniapp/appversionmanager/checkversion")
    Observable<BaseResponseBean<VersionInfo>> checkAppVersion(@Body RequestBody postBody);

    /**
     * 大文件下载
     */
    @GET
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @Streaming
    Flowable<ResponseBody> downloadFile(@Url String url);

    /**
     * 查询患者笔记详情
     */
    @GET("/doctorapp/suffernote/query")
    Observable<BaseResponseBean<PatientNoteBean>> querySufferNote(@QueryMap Map<String, Object> map);

    /**
     * 查询笔记列表
     */
    @GET("/doctorapp/suffernote/select")
    Observable<BaseResponseBean<PatientNoteListBean>> searchSufferNote(@QueryMap Map<String, Object> map);

    /**
     * 获取推荐用药记录
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/useMedicineRecomment/getUseMedicinesRecommendWithDoctor")
    Observable<BaseResponseBean<RecommendDrugHistoryBean>> getRecommendMedicinesWithDoctor(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 获取取药记录
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/useMedicineRecomment/selectTakeOrderList")
    Observable<BaseResponseBean<List<TakeDrugHistoryBean>>> selectTakeOrderList(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 获取医生通知设置
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/my/settings")
    Observable<BaseResponseBean<NotifySettingBean>> getNotifySetting();

    /**
     * The path has no leading slash and sits outside the doctor prefixes, so it is resolved
     * against the base URL's path like the other relative paths.
     */
    @GET("groupArea/listGroupArea")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResponseBean<List<DrugClassBean>>> getDrugClasses(@QueryMap Map<String, Object> map);

    /**
     * 获取我的患者数量
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/api/doctorPatientManager/selectDoctorPatientManagerListCount")
    Observable<BaseResponseBean<Integer>> selectDoctorPatientManagerListCount(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 获取全部药品列表
     */
    @GET("doctor/myPharmacy/listAllMedicine")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResponseBean<List<DrugInfoBean>>> listAllMedicine(@QueryMap Map<String, Object> map);

    /**
     * 搜索我的患者
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/doctorPatientManager/searchDoctorPatientManager")
    Observable<BaseResponseBean<List<PatientInfoBean>>> searchDoctorPatientManager(@Body RequestBody appPatintMedicineAddForm);


    /**
     * 修改用户扩展信息
     */
    @FormUrlEncoded
    @Headers({"Content-type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("/doctorapp/usermanager/updateExtendInfo")
    Observable<BaseResponseBean<String>> updateExtendInfo(@FieldMap Map<String, Object> appPatintMedicineAddForm);

    /**
     * 用户登记
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/doctorAuthorized")
    Observable<BaseResponseBean<OrganizationResponseBean>> doctorAuthorized(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 获取首页我的患者信息
     */
    @GET("/doctorapp/usermanager/selectDoctorUserCountAndList")
    Observable<BaseResponseBean<HomePatientListBean>> getHomePatientList(@QueryMap Map<String, Object> map);

    /**
     * 语音文件上传
     */
    @POST("/app/upload/uploadRadio")
    Observable<BaseResponseBean<String>> uploadFile(@Body RequestBody body);

    /**
     * 获取粉丝数量
     */
    @GET("doctorapp/usermanager/selectMyFansCount")
    Observable<BaseResponseBean<MyFansCountBean>> selectMyFansCount(@QueryMap Map<String, Object> map);

    /**
     * 添加我的推荐用药
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/medication/addDoctorRecomendMedicineOrder")
    Observable<BaseResponseBean<String>> submitDrugUsage(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 获取积分累计值
     */
    @GET("/doctor/integral/integralStayCount")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResponseBean<Integer>> getIntegralStayCount(@QueryMap Map<String, Object> map);

    /**
     * 查询推荐用药详情
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/medication/selectDiagnosisOrderDetail")
    Observable<BaseResponseBean<RecommendDrugOrderDetailBean>> selectDiagnosisOrderDetail(@Body RequestBody appPatintMedicineAddForm);

    /**
     * 查询我的粉丝列表
     */
    @GET("doctorapp/usermanager/selectMyFansList")
    Observable<BaseResponseBean<MyFansListBean>> selectMyFansList(@QueryMap Map<String, Object> map);

    /**
     * 登陆设置或修改密码
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/managerPassword")
    Observable<BaseResponseBean> managePassword(@Body RequestBody body);

    /**
     * 获取我推荐用药列表
     */
    @FormUrlEncoded
    @Headers({"Content-type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("doctorapp/medicine/selectDoctorMedicineList")
    Observable<BaseResponseBean<MyRecommendListBean>> selectDoctorMedicineList(@FieldMap Map<String, Object> map);

    /**
     * 修改或设置密码-发送验证码
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/sendChangePwdCode")
    Observable<BaseResponseBean<Boolean>> sendChangePwdCode(@Body RequestBody body);

    /**
     * 获取搜索记录
     */
    @GET("/doctorapp/usermanager/searchUserLog")
    Observable<BaseResponseBean<List<String>>> searchUserLog(@QueryMap Map<String, Object> map);

    /**
     * 重置登录密码
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/resetPassword")
    Observable<BaseResponseBean> resetPassword(@Body RequestBody body);

    /**
     * 清除搜索记录
     */
    @GET("/doctorapp/usermanager/clearSearchUserLog")
    Observable<BaseResponseBean<String>> clearSearchUserLog(@QueryMap Map<String, Object> map);

    /**
     * 使用手机和密码登录
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/loginByPassword")
    Observable<BaseResponseBean<UserInfoBean>> loginByPassword(@Body RequestBody body);

    /**
     * 获取医生相关信息，用于生成二维码
     */
    @GET("/doctorapp/usermanager/getDoctorQrcode")
    Observable<BaseResponseBean<DoctorBean>> getDoctorInfo(@QueryMap Map<String, Object> map);

    /**
     * 校验医生手机号是否存在
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/checkDoctorPhone")
    Observable<BaseResponseBean<Boolean>> checkDoctorPhone(@Body RequestBody body);

    /**
     * 获取医生用药列表
     */
    @GET("/doctor/medication/selectDoctorMedicationList")
    Observable<BaseResponseBean<List<DrugInfoBean>>> getDrugList(@QueryMap Map<String, Object> map);

    /**
     * 校验修改登录密码验证码
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/verifyChangePwdCode")
    Observable<BaseResponseBean<Boolean>> verifyChangePwdCode(@Body RequestBody body);

    /**
     * 获取搜索药品记录
     */
    @GET("/doctorapp/medicine/getLastSearchList")
    Observable<BaseResponseBean<List<String>>> getLastSearchList(@QueryMap Map<String, Object> map);

    /**
     * 设置或者修改密码
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/savePassword")
    Observable<BaseResponseBean<UserInfoBean>> savePassword(@Body RequestBody body);

    /**
     * 删除搜索记录
     */
    @GET("/doctorapp/medicine/delSearchMedicines")
    Observable<BaseResponseBean<String>> delSearchMedicines(@QueryMap Map<String, Object> map);

    /**
     * 打开app日志记录
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctorapp/usermanager/saveDoctorLog")
    Observable<BaseResponseBean> saveDoctorLog(@Body RequestBody body);

    /**
     * 获取机构列表
     */
    @FormUrlEncoded
    @POST("/doctorapp/usermanager/institutionList")
    Observable<BaseResponseBean<OrganizationResponseBean>> institutionList(@FieldMap Map<String, Object> map);

    /**
     * 获取我的患者列表
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/doctorPatientManager/selectDoctorPatientManagerList")
    Observable<BaseResponseBean<List<PatientItemBean>>> selectDoctorPatientManagerList(@Body RequestBody body);

    /**
     * 图片上传
     */
    @Multipart
    @POST("/doctorapp/usermanager/uploadImage")
    Observable<BaseResponseBean<UploadImgResultBean>> uploadImage(@PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * 设置置顶
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/message/top")
    Observable<BaseResponseBean<Boolean>> setTop(@Body RequestBody body);

    /**
     * 获取所有科室
     */
    @FormUrlEncoded
    @POST("/doctorapp/usermanager/officeList")
    Observable<BaseResponseBean<DepartmentResponseBean>> officeList(@FieldMap Map<String, Object> paramsMap);

    /**
     * 是否对应会话是否置顶
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/message/isTop")
    Observable<BaseResponseBean<Boolean>> isTop(@Body RequestBody body);


    /**
     * 获取所有专业
     */
    @FormUrlEncoded
    @POST("/doctorapp/usermanager/professionalList")
    Observable<BaseResponseBean<ProfessionResponseBean>> professionalList(@FieldMap Map<String, Object> paramsMap);


    /**
     * Plain GET keyed only by the caller's query map; the store selection is returned wrapped in a
     * single bean, not as a bare list.
     */
    @GET("/doctorapp/medicine/selectDoctorRecentDrugstore")
    Observable<BaseResponseBean<SelectDrugStoreBean>> getDrugStores(@QueryMap Map<String, Object> map);

    /**
     * Reads data through a POST with a caller-built JSON body, returning the most recent diagnosis
     * as a MessageLastDiagnosisBean.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/diagnosis/lastDiagnosisOrder")
    Observable<BaseResponseBean<MessageLastDiagnosisBean>> getLastDiagnosis(@Body RequestBody body);

    /**
     * The expiry arrives as a String payload, so parsing or comparing it as a time is left to the
     * caller.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/diagnosis/getDiagnosisOrderExpireTime")
    Observable<BaseResponseBean<String>> getDiagnosisOrderExpireTime(@Body RequestBody body);

    /**
     * 查询审核药品名称
     */
    @GET("/doctorapp/medicine/selectDoctorAuditMedicinesNameList")
    Observable<BaseResponseBean<List<String>>> selectDoctorAuditMedicinesNameList(@QueryMap Map<String, Object> map);

    /**
     * 校验药品订单
     */
    @FormUrlEncoded
    @Headers({"Content-type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("/doctorapp/medicine/checkNumMedicineOrder")
    Observable<BaseResponseBean<PatientHempBean>> getPatientHemp(@FieldMap Map<String, Object> map);

    /**
     *删除聊天记录
     */
    @GET("/doctorapp/medicine/deleteDiagnosis")
    Observable<BaseResponseBean<String>> deleteDiagnosis(@QueryMap Map<String, Object> map);

    /**
     *设置页面 刷新通知
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/doctor/my/saveSetting")
    Observable<BaseResponseBean<String>> updateSetting(@Body RequestBody body);

    /**
     * 提醒患者（表单提交）
     */
    @FormUrlEncoded
    @Headers({"Content-type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("/api/businessDataPush/remindPatientMsg")
    Observable<BaseResponseBean<String>> remindPatientMsgByForm(@FieldMap Map<String, Object> map);

    /**
     * 查询患者病历
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("api/medicalRecords/viewMedicalRecords")
    Observable<BaseResponseBean<MedicalRecordBean>> getMedicalRecord(@Body RequestBody body);

}
