/*
 * Declares the server endpoints for Retrofit. RestClient.createService turns this interface into
 * an implementation that resolves each relative path against AppConfig.getApiUrl, writes body maps
 * as JSON with Gson and parses each answer with Gson into the declared type. A method typed Call
 * sends nothing until execute or enqueue is called, and a Call<RespEntity<T>> can be enqueued with
 * RespHandler, which routes answers by error_code. A method typed Observable goes through the
 * RxJava adapter and sends one request for each subscription.
 */
package com.fenlatro.doctor.rest;

import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.AskList;
import com.fenlatro.doctor.model.CheckOutItemList;
import com.fenlatro.doctor.model.DeptTitle;
import com.fenlatro.doctor.model.DoctorInfo;
import com.fenlatro.doctor.model.GroupDeta;
import com.fenlatro.doctor.model.GroupList;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.PatGroupStat;
import com.fenlatro.doctor.model.PatientList;
import com.fenlatro.doctor.model.QuestionList;
import com.fenlatro.doctor.model.QuestionNaireList;
import com.fenlatro.doctor.model.RePatientData;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.STopicEntity;
import com.fenlatro.doctor.model.TPlanDeta;
import com.fenlatro.doctor.model.TempPlanList;
import com.fenlatro.doctor.model.TestItemList;
import com.fenlatro.doctor.model.TopicBarList;
import com.fenlatro.doctor.model.TopicList;
import com.fenlatro.doctor.model.TopicReplyList;
import com.fenlatro.doctor.model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The server's REST calls. Each call's path is its name; a map is sent as the JSON body, single
 * values as query parameters. Most answers come in RespEntity form.
 */
public interface ApiService {

    // sign-in

    @POST("login")
    Call<RespEntity<User>> login(@Body Map<String, String> params);

    /**
     * Sets a new password when username and mobilephone belong to one account.
     */
    @POST("resetPassword")
    Call<RespEntity<JsonObject>> resetPassword(@Body Map<String, String> params);

    // knowledge

    @POST("getArticleType")
    Call<RespEntity<JsonArray>> getArticleType(@Body Map<String, String> params);

    /**
     * Gson writes Map<String, Object> values by their runtime type, so numbers, booleans, lists
     * and nested maps keep their JSON kind. In a Map<String, String> body every value goes out as
     * a JSON string, so the number 5 is sent as "5".
     */
    @POST("addArticleType")
    Observable<RespEntity<JsonObject>> addArticleType(@Body Map<String, Object> params);

    /**
     * With the raw RespEntity, Gson has no type for the data part. If data is present, Gson reads
     * it into generic maps, lists, strings and Double numbers, so callers can rely on error_code
     * but get no model object.
     */
    @POST("delArticleType")
    Observable<RespEntity> delArticleType(@Body Map<String, Object> params);

    /**
     * The data part stays an unparsed JsonArray, so callers read each element's fields by name and
     * must cope with keys that are missing.
     */
    @POST("getKnowSubjetcts")
    Call<RespEntity<JsonArray>> getKnowSubjetcts(@Body Map<String, String> params);

    @POST("addArticleSubject")
    Observable<RespEntity<JsonObject>> addArticleSubject(@Body Map<String, Object> params);

    @POST("delArticleSubject")
    Observable<RespEntity> delArticleSubject(@Body Map<String, Object> params);

    /**
     * getKnowArticleList, getArticleList and getSuggList all parse into ArticleList, so a change
     * to that model affects all three endpoints.
     */
    @POST("getKnowArticleList")
    Call<RespEntity<ArticleList>> getKnowArticleList(@Body Map<String, String> params);

    @POST("getArticleList")
    Call<RespEntity<ArticleList>> getArticleList(@Body Map<String, String> params);

    @POST("getSuggList")
    Call<RespEntity<ArticleList>> getSuggList(@Body Map<String, String> params);

    /**
     * As an Observable, this request is sent only when subscribed, and an HTTP status outside 2xx
     * arrives through onError. A Call instead reaches onResponse with a null body, which
     * RespHandler reports as NETWORK_ERROR.
     */
    @POST("deleteKnowledge")
    Observable<RespEntity> deleteKnowledge(@Body Map<String, Object> params);

    @POST("autoPushSuggest")
    Call<RespEntity> autoPushSuggest(@Body Map<String, Object> params);

    // health records

    @POST("getHealthRecordList")
    Observable<RespEntity<JsonObject>> getHealthRecordList(@Body Map params);

    /**
     * RespEntity<Object> parses data into generic Gson maps or lists, as the raw form does, rather
     * than into a model class.
     */
    @POST("deleteHealthRecord")
    Observable<RespEntity<Object>> deleteHealthRecord(@Body Map<String, Object> params);

    /**
     * Each map entry becomes one part, named by its key and typed by its RequestBody's media type,
     * so text fields and files go out in one request. Retrofit rejects a null map or a null value
     * with IllegalArgumentException before anything is sent.
     */
    @Multipart
    @POST("addCheckRecord")
    Call<RespEntity<JsonObject>> addCheckRecord(@PartMap Map<String, RequestBody> params);

    @POST("addDrugRecord")
    Call<RespEntity<JsonObject>> addDrugRecord(@Body Map<String, Object> params);

    /**
     * Takes no parameters, so every call sends an identical request.
     */
    @GET("getDrugDictList")
    Call<RespEntity<JsonObject>> getDrugDictList();

    /**
     * Retrofit URL-encodes both values and leaves a null card or eng out of the query string
     * instead of sending it empty.
     */
    @GET("getTestItemList")
    Call<RespEntity<JsonObject>> getTestItemList(@Query("card") String card, @Query("eng") String eng);

    @GET("getAnalysisItems")
    Call<RespEntity<JsonArray>> getAnalysisItems();

    @GET("getCheckItemList")
    Call<RespEntity<TestItemList>> getCheckItemList(@Query("hosid") String hosid);

    @GET("getCheckOutItemList")
    Call<RespEntity<CheckOutItemList>> getCheckOutItemList();

    @GET("getRegisterUserInfo")
    Observable<RespEntity<JsonObject>> getRegisterUserInfo(@Query("uid") String uid);

    // plans, messages and questionnaires

    @POST("getDoctorFollowupList")
    Call<RespEntity<JsonObject>> getDoctorFollowupList(@Body Map<String, Object> params);

    @POST("getPatientFollowupList")
    Call<RespEntity<JsonObject>> getPatientFollowupList(@Body Map<String, Object> params);

    /**
     * A raw Map body, so the compiler checks neither keys nor values; Gson still writes each value
     * by its runtime type, as it does for Map<String, Object>.
     */
    @POST("pushMSgs")
    Call<RespEntity<JsonObject>> pushMSgs(@Body Map params);

    @POST("pushMsgToSingleDevice")
    Call<RespEntity<JsonObject>> pushMsgToSingleDevice(@Body Map params);

    @POST("stopAutoMessagePush")
    Call<RespEntity> stopAutoMessagePush(@Body Map<String, Object> params);

    /**
     * Answers a bare JsonObject rather than a RespEntity, so RespHandler cannot serve as its
     * callback. The caller reads the status fields itself, and body() is null when the HTTP status
     * is an error.
     */
    @POST("clearmsgnum")
    Call<JsonObject> clearmsgnum(@Body Map<String, Object> params);

    /**
     * This one also answers a bare JsonObject, so it is handled without RespHandler, like
     * genWenjuanurlbyaskid below.
     */
    @POST("getGenwenkuanurl")
    Call<JsonObject> getGenwenkuanurl(@Body Map params);

    @POST("genWenjuanurlbyaskid")
    Call<JsonObject> genWenjuanurlbyaskid(@Body Map<String, Object> params);

    @POST("getQuestionNaireList")
    Call<RespEntity<QuestionNaireList>> getQuestionNaireList(@Body Map<String, String> params);

    @POST("getQuestionNaireNewList")
    Call<RespEntity<QuestionList>> getQuestionNaireNewList(@Body Map<String, String> params);

    @POST("setRespondentById")
    Observable<RespEntity<Object>> setRespondentById(@Body Map<String, Object> params);

    // patients

    @POST("getPatientList")
    Observable<RespEntity<PatientList>> getPatientList(@Body Map<String, Object> params);

    /**
     * getHosPatientByDuid and getClinicList share HosPaitentList as their data type, so that model
     * has to fit both answers.
     */
    @POST("getHosPatientByDuid")
    Observable<RespEntity<HosPaitentList>> getHosPatientByDuid(@Body Map<String, Object> params);

    @POST("getClinicList")
    Observable<RespEntity<HosPaitentList>> getClinicList(@Body Map<String, Object> params);

    @POST("removeInHospitalPatients")
    Call<RespEntity> removeInHospitalPatients(@Body Map<String, Object> params);

    @POST("importClinicHospitalPatients")
    Call<RespEntity> importClinicHospitalPatients(@Body Map<String, Object> params);

    @POST("importOutHospitalPatientsByPuuid")
    Call<RespEntity> importOutHospitalPatientsByPuuid(@Body Map<String, Object> params);

    /**
     * Here data is parsed as a single HosPatientEntity, not as a HosPaitentList.
     */
    @POST("refreshInhospitalpatientsbyvisitid")
    Call<RespEntity<HosPaitentList.HosPatientEntity>> refreshInhospitalpatientsbyvisitid(@Body Map<String, Object> params);

    @POST("artificialAssociationPatients")
    Call<RespEntity<JsonObject>> artificialAssociationPatients(@Body Map<String, Object> params);

    @POST("focusOutPatient")
    Call<RespEntity> focusOutPatient(@Body Map<String, Object> params);

    @POST("statAdvancepatient")
    Call<RespEntity<JsonObject>> statAdvancepatient(@Body Map<String, Object> params);

    @GET("getHospitalDeptAndTitle")
    Call<RespEntity<DeptTitle>> getHospitalDeptAndTitle(@Query("hosid") String hosid);

    @GET("getRelPatient")
    Call<RespEntity<RePatientData>> getRelPatient(@Query("puid") String puid);

    @GET("getPatGroupStat")
    Call<RespEntity<PatGroupStat>> getPatGroupStat(@Query("duid") String duid, @Query("puid") String puid);

    @POST("setPatGroup")
    Call<RespEntity> setPatGroup(@Body Map<String, String> params);

    @POST("addWaremate")
    Observable<RespEntity<JsonObject>> addWaremate(@Body Map<String, Object> params);

    @POST("getDietPatientList")
    Observable<RespEntity<JsonObject>> getDietPatientList(@Body Map<String, String> params);

    @POST("importDietAdvices")
    Observable<RespEntity<JsonObject>> importDietAdvices(@Body Map<String, Object> params);

    @POST("setDietInterveneFlag")
    Observable<RespEntity<JsonObject>> setDietInterveneFlag(@Body Map<String, Object> params);

    // topics, doctors and friends

    @GET("getTopicBarList")
    Call<RespEntity<TopicBarList>> getTopicBarList();

    @GET("getTopicById")
    Call<RespEntity<STopicEntity>> getTopicById(@Query("tpid") String tpid);

    @POST("getTopicReplyList")
    Call<RespEntity<TopicReplyList>> getTopicReplyList(@Body Map<String, String> params);

    /**
     * Retrofit URL-encodes the keyword, so spaces and non-ASCII text can be passed as typed.
     */
    @GET("searchTopics")
    Observable<RespEntity<JsonObject>> searchTopics(@Query("keyword") String keyword);

    @GET("getDoctorBaseInfo")
    Observable<RespEntity<DoctorInfo>> getDoctorBaseInfo(@Query("duid") String duid);

    @POST("addFriend")
    Call<RespEntity> addFriend(@Body Map<String, String> params);

    @POST("deleteFriend")
    Call<RespEntity> deleteFriend(@Body Map<String, String> params);

    /**
     * A page of topics of one kind (type: 128 hot, 129 all, 130 a bar's, 131 a user's own, 133 those
     * a user replied to), after page_value_max when given.
     */
    @POST("getTopicList")
    Call<RespEntity<TopicList>> getTopicList(@Body Map<String, String> params);

    @POST("pubTopic")
    Call<RespEntity> pubTopic(@Body Map<String, String> params);

    @POST("getAskList")
    Call<RespEntity<AskList>> getAskList(@Body Map<String, String> params);

    // chat and groups

    @POST("getLinkPersonList")
    Observable<RespEntity<JsonObject>> getLinkPersonList(@Body Map<String, String> params);

    /**
     * Both overloads call the same path, and this one sends only owneruid. The two-argument form
     * with a null type sends the same request, because Retrofit omits null query values.
     */
    @GET("getMyGroupList")
    Observable<RespEntity<JsonObject>> getMyGroupList(@Query("owneruid") String owneruid);

    @GET("getMyGroupList")
    Observable<RespEntity<JsonObject>> getMyGroupList(@Query("owneruid") String owneruid, @Query("type") String type);

    @POST("getHotGroups")
    Observable<RespEntity<GroupList>> getHotGroups(@Body Map<String, String> params);

    /**
     * Another raw Map body; the data comes back as an unparsed JsonArray.
     */
    @POST("getHotGroupIds")
    Observable<RespEntity<JsonArray>> getHotGroupIds(@Body Map params);

    @GET("isJoinGroup")
    Observable<RespEntity<JsonObject>> isJoinGroup(@Query("uid") String uid, @Query("groupId") String groupId);

    @GET("getGroupById")
    Observable<RespEntity<GroupDeta>> getGroupById(@Query("groupId") String groupId);

    // statistics

    @GET("workLoadAuth")
    Call<RespEntity<JsonArray>> workLoadAuth(@Query("duid") String duid);

    @POST("workloadStatisticsInHospital")
    Call<RespEntity<JsonArray>> workloadStatisticsInHospital(@Body Map<String, String> params);

    @POST("statDoctorManager")
    Observable<RespEntity<JsonObject>> statDoctorManager(@Body Map<String, String> params);

    @POST("statMsgRecord")
    Observable<RespEntity<JsonObject>> statMsgRecord(@Body Map<String, Object> params);

    @POST("statHosDoctorPatient")
    Observable<RespEntity<JsonObject>> statHosDoctorPatient(@Body Map<String, String> params);

    // the manager's console

    @GET("getSysModular")
    Call<RespEntity<JsonObject>> getSysModular(@Query("duid") String duid);

    @POST("getFollowTplList")
    Call<RespEntity<TempPlanList>> getFollowTplList(@Body Map<String, String> params);

    @GET("getTPlanDeta")
    Call<RespEntity<TPlanDeta>> getTPlanDeta(@Query("tplid") String tplid);

    /**
     * setSysTpl and deleteSysTpl answer a raw RespEntity, so success shows only in error_code.
     */
    @POST("setSysTpl")
    Call<RespEntity> setSysTpl(@Body Map<String, Object> params);

    @POST("deleteSysTpl")
    Call<RespEntity> deleteSysTpl(@Body Map<String, Object> params);

    @POST("getImportDataList")
    Observable<RespEntity<JsonObject>> getImportDataList(@Body Map<String, String> params);

    @POST("importHosZyData")
    Observable<RespEntity<JsonObject>> importHosZyData(@Body Map<String, Object> params);

    @POST("getImportLogs")
    Observable<RespEntity<JsonObject>> getImportLogs(@Body Map<String, String> params);

    @POST("getLiveIectureList")
    Observable<RespEntity<JsonObject>> getLiveIectureList(@Body Map<String, String> params);

    @POST("createLiveIectureInfo")
    Observable<RespEntity<JsonObject>> createLiveIectureInfo(@Body Map<String, Object> params);

    @POST("pubLiveIecture")
    Observable<RespEntity<JsonObject>> pubLiveIecture(@Body Map<String, Object> params);

    @POST("setLiveIectureExpire")
    Observable<RespEntity<JsonObject>> setLiveIectureExpire(@Body Map<String, Object> params);

    @POST("deleteLiveIecture")
    Observable<RespEntity<JsonObject>> deleteLiveIecture(@Body Map<String, Object> params);

    @POST("getNoticeType")
    Observable<RespEntity<JsonArray>> getNoticeType(@Body Map<String, String> params);

    @POST("batchPushMessage")
    Observable<RespEntity<JsonObject>> batchPushMessage(@Body Map<String, Object> params);

    @GET("fetchWenJuanData")
    Observable<RespEntity<JsonObject>> fetchWenJuanData();

    @POST("getRegUserList")
    Observable<RespEntity<JsonObject>> getRegUserList(@Body Map<String, String> params);

    @GET("getPatientByPuid")
    Observable<RespEntity<JsonObject>> getPatientByPuid(@Query("puid") String puid);

    /**
     * A raw RespEntity inside an Observable, so subscribers get error_code but no typed data.
     */
    @POST("cancelReLation")
    Observable<RespEntity> cancelReLation(@Body Map<String, String> params);

    /**
     * Answers the whole RespEntity as JSON; the caller reads response_params itself.
     */
    @POST("statRegPatient")
    Observable<JsonObject> statRegPatient(@Body Map<String, String> params);

    // the main screen and settings

    @GET("advertisementList")
    Observable<RespEntity<JsonArray>> advertisementList();

    /**
     * Parsed with no RespEntity wrapper, so the caller checks the JSON fields directly instead of
     * going through RespHandler.
     */
    @GET("checkVersion")
    Call<JsonObject> checkVersion();

    /**
     * Sets a new password when oldpassword is the doctor's (duid) current one.
     */
    @POST("changePassword")
    Call<RespEntity<JsonObject>> changePassword(@Body Map<String, String> params);

    /**
     * Sends the doctor's (duid) feedback text (content).
     */
    @POST("feedback")
    Call<RespEntity<JsonObject>> feedback(@Body Map<String, String> params);
}
