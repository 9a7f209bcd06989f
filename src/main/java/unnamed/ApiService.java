/*
 * Retrofit description of the server's endpoints. Each method names a path under the shared prefix
 * P, and its parameters become query values, headers, path segments, JSON bodies or multipart
 * bodies. Most calls return an RxJava Observable that emits the decoded reply once, while the two
 * Call methods run without RxJava. Several methods map to the same endpoint under different names
 * or parameters, so a path change has to be made on each of them. A few endpoints return the raw
 * ResponseBody instead of the wrapped result.
 */
package unnamed;

import com.evledex.asrsdk.bean.VoiceQuickEntity;

import com.evledex.asrsdk.bean.AlertConfig;
import com.evledex.asrsdk.bean.AsrErrorInfo;
import com.evledex.asrsdk.bean.CombinationBean;
import com.evledex.asrsdk.bean.ContactDeptListAndUserListEntity;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ListResultEntity;
import com.evledex.asrsdk.bean.TicketBean;
import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.UploadTaskInfo;
import com.evledex.asrsdk.bean.ast.AstMainRecordInfo;
import com.evledex.asrsdk.bean.ast.ConvertMonitorRequest;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.DispatchRejectRequest;
import com.evledex.asrsdk.bean.ast.DispatchRequest;
import com.evledex.asrsdk.bean.ast.DispatchTaskBean;
import com.evledex.asrsdk.bean.ast.DispatchTaskRequest;
import com.evledex.asrsdk.bean.ast.HotWordResult;
import com.evledex.asrsdk.bean.ast.IfCanAppraiseResult;
import com.evledex.asrsdk.bean.ast.PersonNameListEntity;
import com.evledex.asrsdk.bean.ast.PersonNameRecoRequest;
import com.evledex.asrsdk.bean.ast.PopupInfoEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.ast.UpdateDispatchDoneTimeRequest;
import com.evledex.asrsdk.bean.ast.UpdateImportVoiceName;
import com.evledex.asrsdk.bean.ast.UploadHotWordRequest;

import io.reactivex.Observable;

import java.util.List;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Multipart;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * REST interface of the SDK's server (paths relative to ApiConfig.baseUrl). Every reply is an
 * HttpResultEntity: code "200" with the result, or another code with a message.
 */
public interface ApiService {
    /**
     * Interface fields are implicitly static final, and this one is a compile-time constant, which
     * is why the annotations can concatenate it. Because there is no leading slash, the resulting
     * path resolves under the Retrofit base URL and keeps any path that URL already has.
     */
    String P = "asr/api/";

    /**
     * The signature travels as a header alongside the body, and the reply carries a TicketBean.
     */
    @POST(P + "auth/signed")
    Observable<HttpResultEntity<TicketBean>> signedPost(@Header("signature") String signature, @Body RequestBody body);

    /**
     * Same endpoint as signedPost, but returned as an unparsed Call. The caller executes or
     * enqueues it and must read and close the body itself.
     */
    @POST(P + "auth/signed")
    Call<ResponseBody> createSigned(@Header("signature") String signature, @Body RequestBody body);

    @GET(P + "config/scan")
    Observable<HttpResultEntity<String>> fetchDefault(@Query("isDefault") String isDefault);

    @GET(P + "config/scan")
    Observable<HttpResultEntity<String>> fetchAll();

    /**
     * The int type is always sent, so 0 counts as a real filter value here and does not mean
     * "absent".
     */
    @GET(P + "config/scan")
    Observable<HttpResultEntity<String>> fetchByType(@Query("type") int type);

    @GET(P + "record/list")
    Observable<HttpResultEntity<List<ConvertRecordEntity>>> fetchRecords();

    /**
     * The paging numbers go as strings, whereas fetchRecordList sends them as ints; both produce
     * the same query text.
     */
    @GET(P + "convert/query")
    Observable<HttpResultEntity<ListResultEntity<ConvertRecordEntity>>> queryRecords(@Query("voiceName") String voiceName, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    @GET(P + "convert/page")
    Observable<HttpResultEntity<ListResultEntity<ConvertRecordEntity>>> fetchRecordList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("recordCategory") int recordCategory);

    /**
     * Returns the raw body, not an HttpResultEntity. fetchDetail hits the same endpoint with the
     * same parameters.
     */
    @GET(P + "convert/word")
    Observable<ResponseBody> fetchRecordKey(@Query("id") String id, @Query("isFilter") String isFilter);

    @GET(P + "convert/word")
    Observable<ResponseBody> fetchDetail(@Query("id") String id, @Query("isFilter") String isFilter);

    /**
     * Looks a record up by its server id and its app-side file id together.
     */
    @GET(P + "convert/pair")
    Observable<HttpResultEntity<ConvertRecordEntity>> fetchRecordPair(@Query("id") String id, @Query("appFileID") String appFileId);

    @GET(P + "convert/detail")
    Observable<HttpResultEntity<ConvertRecordEntity>> finishDetail(@Query("id") String voiceId, @Query("type") String type);

    @POST(P + "record/save")
    Observable<HttpResultEntity<String>> uploadAudio(@Body RequestBody body);

    /**
     * Several ids go as one query value, in whatever joined form the caller builds.
     */
    @GET(P + "record/status")
    Observable<HttpResultEntity<List<ConvertRecordEntity>>> fetchConvertStatus(@Query("ids") String ids);

    /**
     * Same path as fetchConvertStatus but sent as a POST, so the server tells the two apart by
     * method.
     */
    @POST(P + "record/status")
    Observable<HttpResultEntity<Object>> updateRecordStatus(@Body RequestBody body);

    @POST(P + "history/handle")
    Observable<HttpResultEntity<Object>> updateHandleStatus(@Body RequestBody body);

    @POST(P + "history/upload")
    Observable<HttpResultEntity<Object>> uploadHistory(@Body RequestBody body);

    /**
     * A null taskId drops the query parameter entirely.
     */
    @GET(P + "chunk/task")
    Observable<HttpResultEntity<UploadTaskInfo>> fetchVoiceById(@Query("taskId") Long taskId);

    /**
     * Sends version, clientId and requestId to the version endpoint, and the reply is a plain
     * string.
     */
    @GET(P + "version")
    Observable<HttpResultEntity<String>> fetchVoiceByIds(@Query("version") String version, @Query("clientId") String clientId, @Query("requestId") String requestId);

    @POST(P + "appraise/check")
    Observable<HttpResultEntity<IfCanAppraiseResult>> sendAppraise(@Body RequestBody body);

    @POST(P + "appraise/submit")
    Observable<HttpResultEntity<String>> submitAppraise(@Body RequestBody body);

    @POST(P + "appraise/evaluate")
    Observable<HttpResultEntity<String>> saveEvaluate(@Body RequestBody body);

    /**
     * deleteCache and deleteRecord post no body; the id travels in the query string.
     */
    @POST(P + "convert/delete")
    Observable<HttpResultEntity<String>> deleteCache(@Query("id") String id);

    @POST(P + "record/delete")
    Observable<HttpResultEntity<String>> deleteRecord(@Query("id") String id);

    @POST(P + "record/rename")
    Observable<HttpResultEntity<String>> updateName(@Body UpdateImportVoiceName body);

    /**
     * Renames through query values, unlike updateName, which posts an UpdateImportVoiceName body
     * to a different path.
     */
    @POST(P + "convert/rename")
    Observable<HttpResultEntity<String>> renameVoice(@Query("id") String id, @Query("voiceName") String voiceName);

    /**
     * fetchConvertDetail and getHotWord send identical requests.
     */
    @GET(P + "hotword/current")
    Observable<HttpResultEntity<HotWordResult>> fetchConvertDetail(@Query("type") String type);

    @GET(P + "hotword/current")
    Observable<HttpResultEntity<HotWordResult>> getHotWord(@Query("type") String type);

    @GET(P + "hotword/all")
    Observable<HttpResultEntity<List<String>>> queryAllHotWord();

    @POST(P + "hotword/upload")
    Observable<HttpResultEntity<Object>> uploadHotWord(@Body UploadHotWordRequest body);

    /**
     * Three methods share voice/result. getVoiceResult also sends type, while the other two send
     * only id.
     */
    @GET(P + "voice/result")
    Observable<HttpResultEntity<ResultVoice>> fetchResultVoice(@Query("id") String id);

    @GET(P + "voice/result")
    Observable<HttpResultEntity<ResultVoice>> fetchVoiceContent(@Query("id") String id);

    @GET(P + "voice/result")
    Observable<HttpResultEntity<ResultVoice>> getVoiceResult(@Query("id") String id, @Query("type") String type);

    @POST(P + "chunk/init")
    Observable<HttpResultEntity<UploadTaskInfo>> uploadInit(@Body MultipartBody body);

    @Multipart
    @POST
    Observable<HttpResultEntity<UploadTaskInfo>> uploadChunk(@Url String url, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST
    Observable<HttpResultEntity<UploadFileEntity>> uploadFile(@Url String url, @Part MultipartBody.Part file);

    /**
     * This path is not under P, so it resolves directly under the base URL. taskNumber rides in
     * the query, and the file is the only part.
     */
    @Multipart
    @POST("cmmo-mdc/file/upload")
    Observable<HttpResultEntity<UploadFileEntity>> uploadPart(@Query("taskNumber") String taskNumber, @Part MultipartBody.Part file);

    /**
     * All three alert calls decode an AlertConfig, and get looks one up by configId.
     */
    @POST(P + "alert/add")
    Observable<HttpResultEntity<AlertConfig>> fetchAlertConfigByStatus(@Body RequestBody body);

    @POST(P + "alert/update")
    Observable<HttpResultEntity<AlertConfig>> updateAlertConfig(@Body RequestBody body);

    @GET(P + "alert/get")
    Observable<HttpResultEntity<AlertConfig>> getAlertConfig(@Query("configId") String configId);

    /**
     * A config value is addressed by group and key together.
     */
    @GET(P + "config/value")
    Observable<HttpResultEntity<String>> getConfigValue(@Query("group") String group, @Query("key") String key);

    @POST(P + "monitor/convert")
    Observable<HttpResultEntity<Object>> monitorConvert(@Body ConvertMonitorRequest body);

    @POST(P + "convert/save")
    Observable<HttpResultEntity<String>> saveRecord(@Body RequestBody body);

    @POST(P + "convert/sync")
    Observable<HttpResultEntity<String>> syncVoice(@Body RequestBody body);

    @POST(P + "record/import")
    Observable<HttpResultEntity<String>> saveRecordAudio(@Body RequestBody body);

    @POST(P + "quick/save")
    Observable<HttpResultEntity<VoiceQuickEntity>> saveVoiceQuick(@Body RequestBody body);

    @GET(P + "quick/detail")
    Observable<HttpResultEntity<VoiceQuickEntity>> getVoiceQuickDetail(@Query("id") long id);

    @POST(P + "report/data")
    Observable<HttpResultEntity<String>> reportData(@Body RequestBody body);

    @POST(P + "popup/info")
    Observable<HttpResultEntity<PopupInfoEntity>> reportPopupInfo(@Body RequestBody body);

    @POST(P + "popup/record")
    Observable<HttpResultEntity<Object>> reportPopupRecord(@Body RequestBody body);

    @GET(P + "main/info")
    Observable<HttpResultEntity<AstMainRecordInfo>> getAstMainPageInfo();

    @POST(P + "voice/read")
    Observable<HttpResultEntity<Object>> markRecordRead(@Query("id") String id, @Query("isRead") String isRead);

    /**
     * Five methods post to voice/edit and three post to voice/update with the same body type, so
     * only the body's content tells the server what changed.
     */
    @POST(P + "voice/edit")
    Observable<HttpResultEntity<String>> editVoice(@Body RequestBody body);

    @POST(P + "voice/edit")
    Observable<HttpResultEntity<String>> editorUpdateVoice(@Body RequestBody body);

    @POST(P + "voice/edit")
    Observable<HttpResultEntity<String>> saveVoiceEdit(@Body RequestBody body);

    @POST(P + "voice/edit")
    Observable<HttpResultEntity<String>> saveEditedContent(@Body RequestBody body);

    @POST(P + "voice/edit")
    Observable<HttpResultEntity<String>> saveLocalEdit(@Body RequestBody body);

    @POST(P + "voice/update")
    Observable<HttpResultEntity<String>> updateVoice(@Body RequestBody body);

    @POST(P + "voice/update")
    Observable<HttpResultEntity<String>> updateVoiceRequest(@Body RequestBody body);

    @POST(P + "voice/update")
    Observable<HttpResultEntity<String>> updateAudioVoice(@Body RequestBody body);

    /**
     * The export arrives as raw bytes for the caller to write out.
     */
    @POST(P + "word/export")
    Observable<ResponseBody> exportWord(@Query("id") String id, @Query("isFilter") String isFilter);

    /**
     * shareWithEmail, shareByEmail and fetchShareList send the same request, whereas
     * fetchTranslateResult reads share/list by email and id.
     */
    @POST(P + "share/email")
    Observable<HttpResultEntity<List<ShareWithEmail.SharewithDto>>> shareWithEmail(@Body ShareWithEmail body);

    @POST(P + "share/email")
    Observable<HttpResultEntity<List<ShareWithEmail.SharewithDto>>> shareByEmail(@Body ShareWithEmail body);

    @POST(P + "share/email")
    Observable<HttpResultEntity<List<ShareWithEmail.SharewithDto>>> fetchShareList(@Body ShareWithEmail body);

    @GET(P + "share/list")
    Observable<HttpResultEntity<List<ShareWithEmail.SharewithDto>>> fetchTranslateResult(@Query("email") String email, @Query("id") String id);

    /**
     * Five names cover one parameterless request to contact/list.
     */
    @GET(P + "contact/list")
    Observable<HttpResultEntity<List<ContactUserEntity>>> getContacts();

    @GET(P + "contact/list")
    Observable<HttpResultEntity<List<ContactUserEntity>>> getContactList();

    @GET(P + "contact/list")
    Observable<HttpResultEntity<List<ContactUserEntity>>> fetchContacts();

    @GET(P + "contact/list")
    Observable<HttpResultEntity<List<ContactUserEntity>>> fetchContactList();

    @GET(P + "contact/list")
    Observable<HttpResultEntity<List<ContactUserEntity>>> fetchStaffList();

    /**
     * This overload also sends deptId, and a null deptId is left out, which gives the same request
     * as the one-argument form.
     */
    @GET(P + "contact/search")
    Observable<HttpResultEntity<List<ContactUserEntity>>> searchContacts(@Query("name") String name, @Query("deptId") String deptId);

    @GET(P + "contact/search")
    Observable<HttpResultEntity<List<ContactUserEntity>>> searchContacts(@Query("name") String name);

    @GET(P + "contact/dept")
    Observable<HttpResultEntity<ContactDeptListAndUserListEntity>> getRootDeptAndUsers();

    @GET(P + "contact/dept/{id}")
    Observable<HttpResultEntity<ContactDeptListAndUserListEntity>> getDeptAndUsers(@Path("id") String deptId);

    @GET(P + "combination/list")
    Observable<HttpResultEntity<List<CombinationBean>>> getCombinationList();

    /**
     * Raw Gson JsonObject bodies, which the converter serializes exactly as they are.
     */
    @POST(P + "combination/save")
    Observable<HttpResultEntity<String>> saveCombination(@Body JsonObject body);

    @POST(P + "combination/save")
    Observable<HttpResultEntity<String>> saveCombinationGroup(@Body JsonObject body);

    /**
     * The delete goes by query id, with no body.
     */
    @POST(P + "combination/delete")
    Observable<HttpResultEntity<Object>> deleteCombinationGroup(@Query("id") String id);

    /**
     * dispatchTask, reassignDispatch and getDispatchDetail all take a DispatchTaskRequest, and
     * dispatchTask and getDispatchDetail both reply with a DispatchDetailBean.
     */
    @POST(P + "dispatch/task")
    Observable<HttpResultEntity<DispatchDetailBean>> dispatchTask(@Body DispatchTaskRequest body);

    @POST(P + "dispatch/submit")
    Observable<HttpResultEntity<List<DispatchTaskBean>>> submitDispatch(@Body DispatchRequest body);

    @POST(P + "dispatch/reject")
    Observable<HttpResultEntity<Object>> rejectDispatch(@Body DispatchRejectRequest body);

    @POST(P + "dispatch/reassign")
    Observable<HttpResultEntity<Object>> reassignDispatch(@Body DispatchTaskRequest body);

    @POST(P + "dispatch/detail")
    Observable<HttpResultEntity<DispatchDetailBean>> getDispatchDetail(@Body DispatchTaskRequest body);

    @POST(P + "dispatch/done")
    Observable<HttpResultEntity<Object>> updateDispatchDoneTime(@Body UpdateDispatchDoneTimeRequest body);

    @POST(P + "person/names")
    Observable<HttpResultEntity<PersonNameListEntity>> recognizePersonNames(@Body PersonNameRecoRequest body);

    /**
     * Returns a Call, so an error report can be sent with execute or enqueue without RxJava.
     */
    @POST(P + "error/upload")
    Call<ResponseBody> uploadAppError(@Body AsrErrorInfo info);
}
