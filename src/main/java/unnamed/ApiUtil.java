/*
 * Static facade over a Retrofit-generated ApiService shared by the whole class. Most methods build
 * a request (a Gson JSON body, a multipart form or plain arguments), get an RxJava Observable from
 * the service and hand it to subscribe2, subscribeAsync or subscribeMapped. Those helpers run the
 * call on the io scheduler and deliver results to a callback-wrapping observer on the Android main
 * thread. Calls routed through subscribeMapped add a Function that runs only when the response
 * code is "200". It writes to AudioRecordStore or AudioCacheHolder.caches and posts events before
 * any caller-supplied mapper runs. The signed calls build a fixed parameter map, sign a subset of
 * it with a secret key, and send the signature next to the JSON body.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evledex.asrsdk.bean.AlertConfig;
import com.evledex.asrsdk.bean.DataReportRequest;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ListResultEntity;
import com.evledex.asrsdk.bean.PersonNameEntity;
import com.evledex.asrsdk.bean.PopupInfoRequest;
import com.evledex.asrsdk.bean.UploadTaskInfo;
import com.evledex.asrsdk.bean.VoiceQuickEntity;
import com.evledex.asrsdk.bean.ast.AppraiseRequest;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertMonitorRequest;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;
import com.evledex.asrsdk.bean.ast.RecordDetail;
import com.evledex.asrsdk.bean.ast.ReportPopupRecordRequest;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.SaveEvaluateRequest;
import com.evledex.asrsdk.bean.ast.UpdateImportVoiceName;
import com.evledex.asrsdk.utils.SignatureUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

public final class ApiUtil {

    /**
     * Created once and used by every request method. It is public and non-final, so assigning
     * another instance changes where all later calls in this class go.
     */
    public static ApiService service;

    static {
        // Runs on first use of ApiUtil, so RetrofitClient must already be able to supply its
        // retrofit instance. An exception here fails class initialisation, and every later use of
        // ApiUtil then fails.
        service = RetrofitClient.getInstance().retrofit.create(ApiService.class);
    }

    public static ApiService getService() {
        return service;
    }

    public static void fetchDefault(ResultCallback resultCallback) {
        // The literal "1" is passed as given. The result is delivered as-is, with no local
        // caching.
        subscribe2(service.fetchDefault("1"), resultCallback);
    }

    public static void fetchAll(ResultCallback resultCallback) {
        subscribe2(service.fetchAll(), resultCallback);
    }

    public static void fetchByType(int type, ResultCallback resultCallback) {
        subscribe2(service.fetchByType(type), resultCallback);
    }

    /**
     * Builds the signed request parameters and creates the call.
     */
    public static Call<ResponseBody> createSigned(String appId, String sekey, int userType, String userId) {
        // Unlike most methods here, this only returns a Retrofit Call; nothing is executed or
        // subscribed, so the caller must execute or enqueue it. The map built here has the same
        // seven keys and values as buildSignedParams.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("appType", 2);
        params.put("packageName", SignatureUtil.getPackageName(AppContext.get()));
        params.put("packageSign", SignatureUtil.getPackageSign(AppContext.get()));
        params.put("smapUid", userId);
        params.put("sdkVersion", ApiConfig.sdkVersion);
        params.put("userType", userType);

        // The body is serialised from the full map, while the signature below is computed from the
        // listed keys only. Any key added to params but not to signParams would be sent unsigned.
        RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(params));
        String signature = signParams(params, sekey);
        return service.createSigned(signature, requestBody);
    }

    /**
     * Same parameters as {@link #createSigned}, but subscribes with the given callback.
     *
     * @see #createSigned
     */
    public static void postSigned(String appId, String sekey, int userType, String userId, SimpleResultCallback callback) {
        // Reuses buildSignedParams, so the body and signature match those of createSigned. The
        // response goes through subscribe2 to the given callback.
        Map<String, Object> params = buildSignedParams(appId, userType, userId);
        RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(params));
        String signature = signParams(params, sekey);

        subscribe2(service.signedPost(signature, requestBody), callback);
    }

    /**
     * appType is fixed at 2, and the package name and signing signature are read from the
     * application context. The caller's userId is sent under the key "smapUid".
     */
    public static Map<String, Object> buildSignedParams(String appId, int userType, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("appType", 2);
        params.put("packageName", SignatureUtil.getPackageName(AppContext.get()));
        params.put("packageSign", SignatureUtil.getPackageSign(AppContext.get()));
        params.put("smapUid", userId);
        params.put("sdkVersion", ApiConfig.sdkVersion);
        params.put("userType", userType);
        return params;
    }

    public static String signParams(Map<String, Object> p, String secretKey) {
        // Only these seven keys take part in the signature, whatever else the caller's map holds.
        // Changing this list changes the signature for every signed call.
        String[] keys = new String[]{
                "appid",
                "appType",
                "packageName",
                "packageSign",
                "smapUid",
                "sdkVersion",
                "userType"
        };
        Map<String, Object> map = new HashMap<>();
        for (String key : keys) {
            // Keys missing from p are skipped rather than sent as null, so a partial map is signed
            // over fewer fields.
            if (p.containsKey(key)) {
                map.put(key, p.get(key));
            }
        }
        String signature = null;
        try {
            // Any exception, including a NullPointerException from trim on a null result, is
            // printed and null is returned. Callers therefore receive either a trimmed signature
            // or null.
            signature = SignatureUtil.gernerateSignature(AppContext.get(), map, secretKey).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    public static String toJson2(Object o) {
        // A null object becomes an empty string, not the JSON literal "null". A new Gson is built
        // on each call, and HashMap inputs give no fixed key order in the output.
        if (o == null) {
            return "";
        }
        return new Gson().toJson(o);
    }

    public static void fetchRecords(ResultCallback resultCallback) {
        // Runs only for code "200" responses. Every returned record is marked type 1, the type
        // updateRecordCache also uses, before the list is written to the store.
        Function f = new Function<HttpResultEntity<List<ConvertRecordEntity>>, HttpResultEntity<List<ConvertRecordEntity>>>() {

            @Override
            public HttpResultEntity<List<ConvertRecordEntity>> apply(HttpResultEntity<List<ConvertRecordEntity>> resultEntity) {
                List<ConvertRecordEntity> list = resultEntity.getResult();
                if (!AppUtils.isListEmpty(list)) {
                    for (ConvertRecordEntity entity : list) {
                        entity.setType(1);
                    }//设置type
                }

                // Runs even when the returned list is empty, so a successful empty response still
                // rewrites the stored record types and list.
                AudioRecordStore.setAllType(1);
                //更新整个缓存
                AudioRecordStore.saveRecordList(list);
                return resultEntity;
            }
        };
        subscribeMapped(service.fetchRecords(), f, resultCallback);
    }

    public static void queryConvertRecords(String voiceName, String content,
                                           Function mapper,
            ResultCallback resultCallback) {

        // Marks returned records as type 0, unlike fetchRecords which uses 1. A failure while
        // marking is printed and ignored, so the caller's mapper still runs. Its return value
        // replaces the response that reaches the callback.
        Function f = new Function<HttpResultEntity<ListResultEntity<ConvertRecordEntity>>, Object>() {

            @Override
            public Object apply(HttpResultEntity<ListResultEntity<ConvertRecordEntity>> resultEntity) throws Exception {
                try {
                    ListResultEntity<ConvertRecordEntity> result = resultEntity.getResult();
                    if (result != null && !AppUtils.isListEmpty(result.getList())) {
                        for (ConvertRecordEntity entity : result.getList()) {
                            entity.setType(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mapper != null) {
                    return mapper.apply(resultEntity);
                }
                return resultEntity;
            }
        };

        // The third argument "1000" is passed through unchanged.
        subscribeMapped(service.queryRecords(voiceName, content, "1000"), f, resultCallback);
    }

    public static void fetchRecordByKey(String voiceName, String tag, String content, ResultCallback resultCallback) {
        // The tag goes only to TaggedObserver. voiceName and content are the two values sent to
        // the service, in that order.
        subscribeAsync(tag, service.fetchRecordKey(voiceName, content), resultCallback);
    }

    public static void fetchRecordByPair(String voiceId, String appFileId, ResultCallback resultCallback) {
        subscribe2(service.fetchRecordPair(voiceId, appFileId), resultCallback);
    }

    public static void recordAudio(RecordAudioRequest request) {
        // Delegates to RecordUploader with no mapper and a SimpleResultCallback, so the outcome is
        // not reported back to the caller.
        RecordUploader.uploadAudio(request, null, new SimpleResultCallback<>());
    }

    public static void uploadRecordAudio(
            RecordAudioRequest request,
            Function mapper,
            ResultCallback resultCallback) {
        RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(request));
        Observable observable = service.uploadAudio(requestBody);
        // On a "200" response, the returned string is used as the voiceId for updateRecordCache. A
        // RecordEvent is then posted, so event listeners run after the local stores are updated
        // and before the caller's mapper.
        Function f = new Function<HttpResultEntity<String>, Object>() {

            @Override
            public Object apply(HttpResultEntity<String> response) throws Exception {
                updateRecordCache(request, response.getResult());
                EventBus2.post(new RecordEvent(request));
                if (mapper != null) {
                    return mapper.apply(response);
                }
                return response;
            }
        };
        subscribeMapped(observable, f, resultCallback);
    }

    /**
     * Four independent try blocks each update one local store, so a failure in one does not stop
     * the others. They sync, in order, the pending audio cache, the voiceId–appFileID link, the
     * type-1 convert record and every stored detail for the voice.
     */
    public static void updateRecordCache(RecordAudioRequest request, String voiceId) {
        // 更新缓存
        try {
            // The cache is looked up by the request's appFileID. It is then rebuilt as a convert
            // record flagged as having no audio cache.
            AudioRecordCache cache = AudioRecordStore.findAudioCache(request.getAppFileID());
            if (cache != null) {
                if (!TextUtils.isEmpty(request.getVoiceName())) {
                    cache.setVoiceName(request.getVoiceName());
                }
                // Set even when voiceId is empty, unlike the link step below, which needs both ids
                // non-empty.
                cache.setVoiceId(voiceId);
                ConvertRecordEntity entity = cache.createConvertRecordEntity();
                entity.setHaveAudioRecordCache(false);
                AudioRecordStore.saveConvertRecord(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(voiceId) && !TextUtils.isEmpty(request.getAppFileID())) {
                LinkNativeRecordEntity entity = new LinkNativeRecordEntity();
                entity.setId(voiceId);
                entity.setAppFileID(request.getAppFileID());
                AudioRecordStore.saveLinkEntity(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reuses the first stored type-1 record for this voiceId if there is one, otherwise
            // starts a new entity. Only fields the request actually carries are merged in.
            List<ConvertRecordEntity> list = AudioRecordStore.queryConvertRecords(voiceId, 1);
            ConvertRecordEntity entity = null;
            if (list.isEmpty()) {
                entity = new ConvertRecordEntity();
            } else {
                entity = list.get(0);
            }

            entity.setId(voiceId);
            // Fields are copied only when present. For example, a request with an empty voiceName
            // and voiceTime 0 leaves an existing record's name and duration unchanged.
            if (request.getVoiceStatus() != null) {
                entity.setVoiceStatus(request.getVoiceStatus());
            }
            // The owner is always overwritten with the current access token, even on a reused
            // record.
            entity.setUserId(AppUtils.getAccessToken());

            if (!TextUtils.isEmpty(request.getVoiceName())) {
                entity.setVoiceName(request.getVoiceName());
            }

            if (!TextUtils.isEmpty(request.getAppFileID())) {
                entity.setAppFileID(request.getAppFileID());
            }

            if (request.getVoiceTime() > 0) {
                entity.setVoiceTime(request.getVoiceTime());
            }
            if (!TextUtils.isEmpty(request.getFileSize())) {
                entity.setFileSize(request.getFileSize());
            }
            // createTime is set only when missing, so re-syncing an existing record keeps its
            // first timestamp.
            if (TextUtils.isEmpty(entity.getCreateTime())) {
                entity.setCreateTime(DateUtils2.formatDefault(new Date()));
            }

            // Forced to type 1 and recordType 2, whatever values a reused record held before.
            entity.setType(1);
            entity.setRecordType(2);
            AudioRecordStore.saveConvertRecord(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            List<RecordDetail> details = AudioRecordStore.queryRecordDetails(voiceId);
            for (RecordDetail detail : details) {
                if (request.getVoiceStatus() != null) {
                    // voiceStatus is a number on the request but stored on the detail as its
                    // string form, for example 3 becomes "3".
                    detail.setVoiceStatus(request.getVoiceStatus() + "");
                }
                if (!TextUtils.isEmpty(request.getVoiceName())) {
                    detail.setVoiceName(request.getVoiceName());
                }
                if (!TextUtils.isEmpty(request.getAppFileID())) {
                    detail.setAppFileID(request.getAppFileID());
                }

                if (request.getVoiceTime() > 0) {
                    detail.setVoiceTime(request.getVoiceTime());
                }
                if (!TextUtils.isEmpty(request.getFileSize())) {
                    detail.setFileSize(request.getFileSize());
                }
                AudioRecordStore.saveRecordDetail(detail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchConvertStatus(String voiceId, ResultCallback resultCallback) {
        subscribe2(service.fetchConvertStatus(voiceId), resultCallback);
    }

    public static void updateHandleStatus(String convertId, String handleStatus) {
        // The request is sent with a SimpleResultCallback, so the caller gets no result. userId
        // here comes from getUserToken, not getAccessToken.
        SimpleResultCallback o = new SimpleResultCallback<>();
        Map<String, Object> p = new HashMap<>();
        p.put("userId", AppUtils.getUserToken());
        p.put("convertId", convertId);
        p.put("handleStatus", handleStatus);

        RequestBody r = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(p));
        subscribe2(service.updateHandleStatus(r), o);
    }

    public static void reportHandleStatus(String convertId, String handleStatus) {
        Map<String, Object> p = new HashMap<>();
        p.put("userId", AppUtils.getUserToken());
        // createTime is the current epoch time in milliseconds. The single entry is wrapped in a
        // one-element list because uploadHistory expects a list.
        p.put("createTime", System.currentTimeMillis());
        p.put("handleStatus", handleStatus);
        p.put("convertId", convertId);

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(p);
        uploadHistory(list);
    }

    public static void uploadHistory(List<Map<String, Object>> s) {
        Map<String, Object> p = new HashMap<>();
        // Produces a body of the form {"historyList":[...]}. Each list entry is serialised as a
        // JSON object, and the response is discarded.
        p.put("historyList", s);
        RequestBody r = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(p));
        subscribe2(service.uploadHistory(r), new SimpleResultCallback<>());
    }

    public static void reportFileId(
            String convertId,
            String appFileId) {
        // Same shape as reportHandleStatus, but the entry carries fileId in place of handleStatus.
        Map<String, Object> p = new HashMap<>();
        p.put("userId", AppUtils.getUserToken());
        p.put("createTime", System.currentTimeMillis());
        p.put("fileId", appFileId);
        p.put("convertId", convertId);

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(p);
        uploadHistory(list);
    }

    public static void fetchVoiceById(Long voiceId, ResultCallback resultCallback) {
        subscribe2(service.fetchVoiceById(voiceId), resultCallback);
    }

    public static void fetchVoiceByIds(String voiceName, String appFileId, String content, ResultCallback resultCallback) {
        subscribe2(service.fetchVoiceByIds(voiceName, appFileId, content), resultCallback);
    }

    public static void sendAppraise(AppraiseRequest request, ResultCallback resultCallback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), toJson2(request));
        subscribe2(service.sendAppraise(requestBody), resultCallback);
    }

    public static void deleteCacheByVoiceId(String voiceId, ResultCallback resultCallback) {
        // Runs only after a "200" response, so the server delete comes before any local change.
        // The local change is limited to the in-memory cache list; the stores are not touched.
        Function f = new Function<HttpResultEntity<String>, HttpResultEntity<String>>() {
            @Override
            public HttpResultEntity<String> apply(HttpResultEntity<String> resultEntity) {
                try {
                    // With an empty voiceId the list is left untouched, though the server request
                    // is still sent.
                    if (!TextUtils.isEmpty(voiceId)) {
                        int i = 0;
                        // Removes every entry matching voiceId with type 0. The i-- after a
                        // removal keeps the index on the element that shifted into slot i.
                        // Example: with [A(v1), B(v1), C(v2)] and voiceId v1, A is removed at i=0,
                        // then B (now at 0), then C is kept.
                        while (i < AudioCacheHolder.caches.size()) {
                            AudioRecordCache cache = AudioCacheHolder.caches.get(i);
                            if (voiceId.equals(cache.getVoiceId())
                                    && cache.getType() == 0) {
                                AudioCacheHolder.caches.remove(i);
                                i--;
                            }
                            i++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultEntity;
            }
        };
        subscribeMapped(service.deleteCache(voiceId), f, resultCallback);
    }

    public static void deleteRecordCache(String appFileId, ResultCallback resultCallback) {
        Function f = new Function<HttpResultEntity<String>, HttpResultEntity<String>>() {
            @Override
            public HttpResultEntity<String> apply(HttpResultEntity<String> resultEntity) {
                try {
                    if (!TextUtils.isEmpty(appFileId)) {
                        int i = 0;
                        while (i < AudioCacheHolder.caches.size()) {
                            AudioRecordCache cache = AudioCacheHolder.caches.get(i);
                            // Entries are matched by comparing appFileId with each cache's
                            // getVoiceId() value, and only type-1 entries are removed. The same
                            // index step-back as in deleteCacheByVoiceId handles adjacent matches.
                            if (appFileId.equals(cache.getVoiceId())
                                    && cache.getType() == 1) {
                                AudioCacheHolder.caches.remove(i);
                                i--;
                            }
                            i++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultEntity;
            }
        };
        subscribeMapped(service.deleteRecord(appFileId), f, resultCallback);
    }

    public static void finishRecordDetail(String voiceId, String appFileId, ResultCallback resultCallback) {
        Function f = new Function<HttpResultEntity<ConvertRecordEntity>, HttpResultEntity<ConvertRecordEntity>>() {

            @Override
            public HttpResultEntity<ConvertRecordEntity> apply(HttpResultEntity<ConvertRecordEntity> resultEntity) {
                // No try block here. A null result throws inside the map step, so BaseObserver
                // receives an error instead of the response and nothing is stored.
                resultEntity.getResult().setType(1);
                // The detail is keyed by the appFileId argument. The event below uses the
                // appFileID carried in the server's result instead.
                RecordDetail detail = RecordDetail.createRecordDetail(resultEntity.getResult(), appFileId);
                AudioRecordStore.saveRecordDetail(detail);
                AudioRecordStore.saveConvertRecord(resultEntity.getResult());

                KeyValuePair pair = new KeyValuePair(resultEntity.getResult().getAppFileID(),
                        resultEntity.getResult().getId());
                // Posted on the default EventBus, not EventBus2, so only subscribers registered
                // there see the new id pair.
                EventBus.getDefault().post(pair);
                return resultEntity;
            }
        };
        subscribeMapped(service.finishDetail(voiceId, appFileId), f, resultCallback);
    }

    public static void fetchDetail(String appFileId, String tag, String voiceId, ResultCallback resultCallback) {
        // Argument order differs from the service call, which takes appFileId then voiceId. The
        // tag is used only by TaggedObserver.
        subscribeAsync(tag, service.fetchDetail(appFileId, voiceId), resultCallback);
    }

    public static void updateVoiceName(String id, String voiceName, ResultCallback resultCallback) {
        // Any local update after a "200" response is left to UpdateNameFunction.
        UpdateNameFunction f = new UpdateNameFunction(id, voiceName);
        subscribeMapped(service.updateName(new UpdateImportVoiceName(id, voiceName)), f, resultCallback);
    }

    public static void renameVoice(String id, String voiceName, ResultCallback resultCallback) {
        Function f = new Function<HttpResultEntity<String>, HttpResultEntity<String>>() {
            @Override
            public HttpResultEntity<String> apply(HttpResultEntity<String> resultEntity) {

                try {
                    // Only records stored with type 0 are renamed. Type-1 records keep their name.
                    // The ResultVoice update below runs even if this loop fails.
                    List<ConvertRecordEntity> list = AudioRecordStore.queryConvertRecords(id
                            , 0);

                    for (ConvertRecordEntity entity : list) {
                        entity.setVoiceName(voiceName);
                        AudioRecordStore.saveConvertRecord(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ResultVoice resultVoice = AudioRecordStore.findResultVoice(id);
                    if (resultVoice != null) {
                        resultVoice.setVoiceName(voiceName);
                        AudioRecordStore.saveResultVoice(resultVoice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultEntity;
            }
        };
        subscribeMapped(service.renameVoice(id, voiceName), f, resultCallback);
    }

    public static Object renameLocalVoice(String id, String voiceName, Object o) {
        // Returns its third argument unchanged, so the value passes through after the local
        // rename.
        updateLocalVoiceName(id, voiceName, o);
        return o;
    }

    // Renames the locally stored convert records and result voice with the given id
    public static Object updateLocalVoiceName(String id, String voiceName, Object o) {
        try {
            // Same two local updates as renameVoice's mapper, but runs at once without any server
            // call. It changes type-0 records only, and each block's failure is printed and
            // ignored.
            for (ConvertRecordEntity entity : AudioRecordStore.queryConvertRecords(id, 0)) {
                entity.setVoiceName(voiceName);
                AudioRecordStore.saveConvertRecord(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ResultVoice resultVoice = AudioRecordStore.findResultVoice(id);
            if (resultVoice != null) {
                resultVoice.setVoiceName(voiceName);
                AudioRecordStore.saveResultVoice(resultVoice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    public static void fetchConvertDetail(String voiceId, ResultCallback resultCallback) {
        subscribe2(service.fetchConvertDetail(voiceId), resultCallback);
    }

    public static void fetchResultVoice(String appFileId, ResultCallback resultCallback) {
        Function f = new Function<HttpResultEntity<ResultVoice>, HttpResultEntity<ResultVoice>>() {
            @Override
            public HttpResultEntity<ResultVoice> apply(HttpResultEntity<ResultVoice> resultEntity) {
                try {
                    // Overwrites the locally stored ResultVoice with the server copy. A storage
                    // failure is printed, and the response still reaches the callback.
                    AudioRecordStore.saveResultVoice(resultEntity.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultEntity;
            }
        };
        subscribeMapped(service.fetchResultVoice(appFileId), f, resultCallback);
    }

    /**
     * 上传文件，初始化
     */
    public static void uploadInit(double chunkSize, long fileSize, int fileNum, int isChunkUpload, String md5,
                                  String fileName, ResultCallback resultCallback) {
        // Every field is sent as a string form part. String.valueOf turns the double chunkSize
        // 1024 into "1024.0", and a null md5 or fileName into "null". isExpire is always "0".
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
        requestBuilder.addFormDataPart("chunkSize", String.valueOf(chunkSize));
        requestBuilder.addFormDataPart("fileSize", String.valueOf(fileSize));
        requestBuilder.addFormDataPart("fileNum", String.valueOf(fileNum));
        requestBuilder.addFormDataPart("isChunkUpload", String.valueOf(isChunkUpload));
        requestBuilder.addFormDataPart("isExpire", "0");
        requestBuilder.addFormDataPart("md5", String.valueOf(md5));
        requestBuilder.addFormDataPart("fileName", String.valueOf(fileName));
        requestBuilder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = requestBuilder.build();

        subscribe2(service.uploadInit(multipartBody), resultCallback);
    }

    /**
     * 分片上传文件
     */
    public static Observable<HttpResultEntity<UploadTaskInfo>> uploadChunk(String url, Long taskId,
                                                                           File file, int chunkNo,
                                                                           int chunkSize, int currentChunkIndex,
                                                                           byte[] cache) {
        // Reads the chunk at currentChunkIndex into memory, using cache as the buffer argument.
        // chunkNo is sent separately below as chunkFileNo.
        byte[] chunkCache = AudioUtil.splitChunk(chunkSize, file, currentChunkIndex, cache);
        if (chunkCache == null) {
            FileLogger.getInstance().write("ApiUtil", "fileStream error");
            // No request is made when the chunk cannot be read. The caller's subscriber receives
            // this error instead.
            return Observable.error(new Throwable("block stream error"));
        }
        MediaType type;
        // The inline assignment makes MultipartBody.FORM serve as both the chunk body's media type
        // and the builder's type below.
        ChunkRequestBody requestBody = new ChunkRequestBody(type = MultipartBody.FORM, chunkCache);
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
        requestBuilder.addFormDataPart("chunkFile", file.getName(), requestBody);
        requestBuilder.addFormDataPart("taskId", String.valueOf(taskId));
        requestBuilder.addFormDataPart("chunkFileSize", String.valueOf(chunkCache.length));
        // The MD5 is computed over exactly the bytes being sent, as lowercase hex, alongside their
        // byte count.
        requestBuilder.addFormDataPart("chunkFileMd5", DigestUtils.md5Hex(chunkCache));
        requestBuilder.addFormDataPart("chunkFileNo", String.valueOf(chunkNo));
        requestBuilder.setType(type);
        MultipartBody requestBody2 = requestBuilder.build();
        // Only the list of parts is passed to the service. The returned Observable is not
        // subscribed here; the caller decides threading and subscription.
        return service.uploadChunk(url, requestBody2.parts());
    }

    public static void uploadFile(String url, File file, ResultCallback resultCallback) {
        //创建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        subscribe2(service.uploadFile(url, body), resultCallback);
    }

    public static void fetchAlertConfig(String id, String status, ResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        // configId is always "1". Example: with an empty id the body holds only status and
        // configId and goes to fetchAlertConfigByStatus; a non-empty id is added and the update
        // endpoint is used instead.
        params.put("configId", "1");
        Observable<HttpResultEntity<AlertConfig>> o;
        if (TextUtils.isEmpty(id)) {// 新增
            RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(params));
            o = service.fetchAlertConfigByStatus(requestBody);
        } else {// 更新
            params.put("id", id);
            RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(params));
            o = service.updateAlertConfig(requestBody);
        }
        subscribe2(o, resultCallback);
    }

    public static void monitorConvert(String id) {
        // The request object is passed to the service directly rather than as a prebuilt
        // RequestBody. The response is discarded.
        ConvertMonitorRequest request = new ConvertMonitorRequest(id);
        subscribe2(service.monitorConvert(request), new SimpleResultCallback<>());
    }

    public static void saveVoiceRecord(final String voiceName, final String appFileId,
                                       final long voiceTime, final long uploadStartTime,
                                       final long uploadEndTime,
                                       final String lanStatus,
                                       final String fileSize,
                                       final List<Map<String, Object>> result,
                                       final List<PersonNameEntity> isToneList,
                                       final List<PersonNameEntity> notToneList,
                                       final Function mapper,
                                       ResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        // userId comes from the access token here, while markUploadStarted uses getUserToken.
        // voiceStatus is always "1", and the name lists and result segments are serialised as
        // nested JSON.
        String userId = AppUtils.getAccessToken();
        params.put("userId", userId);
        params.put("voiceName", voiceName);
        params.put("appFileID", appFileId);
        params.put("voiceTime", voiceTime);
        params.put("uploadStartTime", uploadStartTime);
        params.put("uploadEndTime", uploadEndTime);
        params.put("lanStatus", lanStatus);
        params.put("fileSize", fileSize);
        params.put("voiceStatus", "1");
        params.put("isToneNameDto", isToneList);
        params.put("notToneNameDto", notToneList);
        params.put("isTypeNResultLiveDto", result);

        // Local storage happens only for a "200" response, through onVoiceRecordSaved, which also
        // applies the caller's mapper.
        Function f = (Function<HttpResultEntity, Object>) resultEntity -> onVoiceRecordSaved(appFileId, voiceName,
                voiceTime, uploadStartTime, uploadEndTime, lanStatus, fileSize, isToneList, notToneList, result,
                mapper, resultEntity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), toJson2(params));
        subscribeMapped(service.saveRecord(requestBody), f, resultCallback);
    }

    // Stores the saved voice, its convert record and the native link locally, then applies the mapper
    public static Object onVoiceRecordSaved(String appFileId, String voiceName, long voiceTime,
                                            long uploadStartTime, long uploadEndTime, String lanStatus,
                                            String fileSize, List isToneList, List notToneList, List result,
                                            Function mapper, HttpResultEntity resultEntity) throws Exception {
        // The result must be a String id. Any other type throws outside the try blocks, so the
        // observer gets an error and nothing is stored or posted.
        String id = (String) resultEntity.getResult();
        // The event is posted before the stores are written, so listeners may run before the local
        // records exist.
        EventBus2.post(new ConvertEvent(id, appFileId));

        try {
            ResultVoice resultVoice = new ResultVoice();
            resultVoice.setId(id);
            resultVoice.setUserId(AppUtils.getAccessToken());
            resultVoice.setVoiceName(voiceName);
            resultVoice.setAppFileID(appFileId);
            resultVoice.setVoiceTime(String.valueOf(voiceTime));
            resultVoice.setUploadStartTime(DateUtils2.formatDefault(new Date(uploadStartTime)));
            resultVoice.setUploadEndTime(DateUtils2.formatDefault(new Date(uploadEndTime)));
            resultVoice.setLanStatus(lanStatus);
            resultVoice.setFileSize(fileSize);
            resultVoice.setPersonNameList(isToneList);
            resultVoice.setFilterPersonNameList(notToneList);
            resultVoice.setCreateTime(DateUtils2.formatDefault(new Date()));
            List<ResultVoice.ResultDtoListBean> dtoList = new ArrayList<>();
            // Each segment map must contain content, bg, ed, span, wp, wb and we. A missing key
            // throws on toString, which is caught by the enclosing block, so the whole ResultVoice
            // is skipped. The other two stores still run.
            for (Map map : (List<Map>) result) {
                ResultVoice.ResultDtoListBean resultDtoListBean = new ResultVoice.ResultDtoListBean();
                // The numeric fields go through AppUtils.parseIntSafely, the server id included,
                // since it is stored as liveConvertId.
                resultDtoListBean.setLiveConvertId(AppUtils.parseIntSafely(id));
                resultDtoListBean.setContent(map.get("content").toString());
                resultDtoListBean.setBg(AppUtils.parseIntSafely(map.get("bg").toString()));
                resultDtoListBean.setEd(AppUtils.parseIntSafely(map.get("ed").toString()));
                resultDtoListBean.setSpan(AppUtils.parseIntSafely(map.get("span").toString()));
                resultDtoListBean.setWp(map.get("wp").toString());
                resultDtoListBean.setWb(AppUtils.parseIntSafely(map.get("wb").toString()));
                resultDtoListBean.setWe(AppUtils.parseIntSafely(map.get("we").toString()));
                dtoList.add(resultDtoListBean);
            }
            resultVoice.setResultDtoList(dtoList);
            AudioRecordStore.saveResultVoice(resultVoice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ConvertRecordEntity entity = new ConvertRecordEntity();
            entity.setId(id);
            entity.setVoiceStatus(1);
            entity.setUserId(AppUtils.getAccessToken());
            entity.setVoiceName(voiceName);
            entity.setAppFileID(appFileId);
            entity.setVoiceTime(voiceTime);
            entity.setUploadStartTime(DateUtils2.formatDefault(new Date(uploadStartTime)));
            entity.setUploadEndTime(DateUtils2.formatDefault(new Date(uploadEndTime)));
            entity.setLanStatus(AppUtils.parseIntSafely(lanStatus));
            entity.setFileSize(fileSize);
            entity.setCreateTime(DateUtils2.formatDefault(new Date()));
            // Stored as type 0 and recordType 1, in contrast to the type 1 and recordType 2 that
            // updateRecordCache writes.
            entity.setType(0);
            entity.setRecordType(1);
            AudioRecordStore.saveConvertRecord(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The id–appFileID link is stored only when both ids are non-empty.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(appFileId)) {
                LinkNativeRecordEntity entity = new LinkNativeRecordEntity();
                entity.setId(id);
                entity.setAppFileID(appFileId);
                AudioRecordStore.saveLinkEntity(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapper != null) {
            return mapper.apply(resultEntity);
        }

        return resultEntity;
    }

    public static void markUploadStarted(final String voiceName, final String appFileId,
                                         final long uploadStartTime, final String lanStatus,
                                         final Function mapper, ResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        // Uses getUserToken rather than the access token. Posts to the same saveRecord endpoint as
        // saveVoiceRecord, but with voiceStatus "101" and no duration, end time or result
        // segments.
        String userId = AppUtils.getUserToken();
        params.put("userId", userId);
        params.put("voiceName", voiceName);
        params.put("appFileID", appFileId);
        params.put("uploadStartTime", uploadStartTime);
        params.put("lanStatus", lanStatus);
        params.put("voiceStatus", "101");

        RequestBody requestBody = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(params));
        Function f = new Function<HttpResultEntity<String>, Object>() {
            @Override
            public Object apply(HttpResultEntity<String> resultEntity) throws Exception {
                try {
                    String result = resultEntity.getResult();
                    // On success, only the link between the returned id and appFileId is stored.
                    // No convert record or ResultVoice is written at this stage.
                    if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(appFileId)) {
                        LinkNativeRecordEntity entity = new LinkNativeRecordEntity();
                        entity.setId(result);
                        entity.setAppFileID(appFileId);
                        AudioRecordStore.saveLinkEntity(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mapper != null) {
                    return mapper.apply(resultEntity);
                }

                return resultEntity;
            }
        };
        subscribeMapped(service.saveRecord(requestBody), f, resultCallback);
    }

    public static void syncVoiceRecord(final String modeId,
                                       final String voiceName,
                                       final String appFileId,
                                       final long voiceTime,
                                       final long uploadStartTime,
                                       final long uploadEndTime,
                                       final String lanStatus,
                                       final String fileSize,
                                       final List<Map<String, Object>> result,
                                       final List<PersonNameEntity> isToneList,
                                       final List<PersonNameEntity> notToneList,
                                       final Function mapper,
                                       ResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        String userId = AppUtils.getAccessToken();
        // The caller's modeId is sent as id, so this updates an existing server record rather than
        // creating one as saveVoiceRecord does.
        params.put("id", modeId);
        params.put("userId", userId);
        params.put("voiceName", voiceName);
        params.put("appFileID", appFileId);
        params.put("voiceTime", voiceTime);
        params.put("uploadStartTime", uploadStartTime);
        params.put("uploadEndTime", uploadEndTime);
        params.put("lanStatus", lanStatus);
        params.put("fileSize", fileSize);
        params.put("isToneNameDto", isToneList);
        params.put("notToneNameDto", notToneList);
        params.put("voiceStatus", "1");
        params.put("isTypeNResultLiveDto", result);

        // 保存至缓存中
        new Thread() {
            @Override
            public void run() {
                try {
                    ResultVoice resultVoice = new ResultVoice();
                    resultVoice.setId(modeId);
                    resultVoice.setUserId(AppUtils.getAccessToken());
                    resultVoice.setVoiceName(voiceName);
                    resultVoice.setAppFileID(appFileId);
                    resultVoice.setVoiceTime(voiceTime + "");
                    resultVoice.setUploadStartTime(DateUtils2.formatDefault(new Date(uploadStartTime)));
                    resultVoice.setUploadEndTime(DateUtils2.formatDefault(new Date(uploadEndTime)));
                    resultVoice.setLanStatus(lanStatus);
                    resultVoice.setFileSize(fileSize);
                    resultVoice.setPersonNameList(isToneList);
                    resultVoice.setFilterPersonNameList(notToneList);
                    resultVoice.setCreateTime(DateUtils2.formatDefault(new Date()));
                    List<ResultVoice.ResultDtoListBean> dtoList = new ArrayList<>();
                    for (Map<String, Object> map : result) {
                        ResultVoice.ResultDtoListBean resultDtoListBean = new ResultVoice.ResultDtoListBean();
                        resultDtoListBean.setLiveConvertId(AppUtils.parseIntSafely(modeId));
                        resultDtoListBean.setContent(map.get("content").toString());
                        resultDtoListBean.setBg(AppUtils.parseIntSafely(map.get("bg").toString()));
                        resultDtoListBean.setEd(AppUtils.parseIntSafely(map.get("ed").toString()));
                        resultDtoListBean.setSpan(AppUtils.parseIntSafely(map.get("span").toString()));
                        resultDtoListBean.setWp(map.get("wp").toString());
                        resultDtoListBean.setWb(AppUtils.parseIntSafely(map.get("wb").toString()));
                        resultDtoListBean.setWe(AppUtils.parseIntSafely(map.get("we").toString()));
                        dtoList.add(resultDtoListBean);
                    }
                    resultVoice.setResultDtoList(dtoList);
                    AudioRecordStore.saveResultVoice(resultVoice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Only the convert record waits for a "200" response. It is keyed by modeId, not by an id
        // from the server.
        Function f = (Function<HttpResultEntity, Object>) resultEntity -> saveConvertRecord(modeId, appFileId,
                voiceName, voiceTime, uploadStartTime, uploadEndTime, lanStatus, fileSize, mapper, resultEntity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), toJson2(params));
        subscribeMapped(service.syncVoice(requestBody), f, resultCallback);
    }

    // Stores the synced convert record locally, then applies the mapper
    public static Object saveConvertRecord(String id, String appFileId, String voiceName, long voiceTime,
                                           long uploadStartTime, long uploadEndTime, String lanStatus,
                                           String fileSize, Function mapper, HttpResultEntity resultEntity)
            throws Exception {
        // Same convert-record fields as onVoiceRecordSaved's second block, but the id is the
        // caller-supplied one. No link entity is written here.
        EventBus2.post(new ConvertEvent(id, appFileId));
        try {
            ConvertRecordEntity entity = new ConvertRecordEntity();
            entity.setId(id);
            entity.setVoiceStatus(1);
            entity.setUserId(AppUtils.getAccessToken());
            entity.setVoiceName(voiceName);
            entity.setAppFileID(appFileId);
            entity.setVoiceTime(voiceTime);
            entity.setUploadStartTime(DateUtils2.formatDefault(new Date(uploadStartTime)));
            entity.setUploadEndTime(DateUtils2.formatDefault(new Date(uploadEndTime)));
            entity.setLanStatus(AppUtils.parseIntSafely(lanStatus));
            entity.setFileSize(fileSize);
            entity.setCreateTime(DateUtils2.formatDefault(new Date()));
            entity.setType(0);
            entity.setRecordType(1);
            AudioRecordStore.saveConvertRecord(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The mapper's return value, if any, replaces the response delivered to the callback.
        if (mapper != null) {
            return mapper.apply(resultEntity);
        }
        return resultEntity;
    }

    public static void saveVoiceQuick(VoiceQuickEntity entity, ResultCallback resultCallback) {
        RequestBody r = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(entity));
        subscribe2(service.saveVoiceQuick(r), resultCallback);
    }

    public static void getVoiceQuickDetail(long id, Observer<Object> observer) {
        // Maps to the payload without checking the response code, so the observer receives
        // getResult() directly. RxJava turns a null payload into an error. The observer is the
        // caller's own, not a BaseObserver.
        service.getVoiceQuickDetail(id).map(HttpResultEntity::getResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void reportData(DataReportRequest request, ResultCallback resultCallback) {
        RequestBody r = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(request));
        subscribe2(service.reportData(r), resultCallback);
    }

    public static void reportPopupInfo(PopupInfoRequest request, ResultCallback resultCallback) {
        RequestBody r = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(request));
        subscribe2(service.reportPopupInfo(r), resultCallback);
    }

    public static void submitAppraise(AppraiseRequest request, ResultCallback resultCallback) {
        RequestBody r = RequestBody.create(MediaType.parse("application/json"), toJson2(request));
        subscribe2(service.submitAppraise(r), resultCallback);
    }

    public static void saveEvaluate(SaveEvaluateRequest request, ResultCallback resultCallback) {
        RequestBody r = RequestBody.create(MediaType.parse("application/json"), toJson2(request));
        subscribe2(service.saveEvaluate(r), resultCallback);
    }

    public static void reportPopupRecord(ReportPopupRecordRequest request, ResultCallback resultCallback) {
        RequestBody r = RequestBody.create(AppUtils.parseSafely("application/json"), toJson2(request));
        subscribe2(service.reportPopupRecord(r), resultCallback);
    }

    public static void subscribeAsync(String tag, Observable o, final ResultCallback resultCallback) {
        // Same scheduling as subscribe2, but TaggedObserver also receives the caller's tag.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaggedObserver(resultCallback, tag));
    }

    public static void subscribe2(Observable o, final ResultCallback resultCallback) {
        // The request runs on the io scheduler and is disposed there. Results and errors reach
        // BaseObserver, and so the callback, on the Android main thread.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(resultCallback));
    }

    // The mapper only runs for results whose code is "200"
    public static void subscribeMapped(Observable o, final Function<HttpResultEntity, HttpResultEntity> mapper,
            final ResultCallback resultCallback) {
        // The code is compared as the string "200", and a null code does not match. Any other
        // response passes through unmapped, so error responses never touch the local stores.
        Function f = new Function<HttpResultEntity, HttpResultEntity>() {
            @Override
            public HttpResultEntity apply(HttpResultEntity resultEntity) throws Exception {
                if ("200".equals(resultEntity.getCode())) {
                    return mapper.apply(resultEntity);
                }
                return resultEntity;
            }
        };
        // map comes before observeOn, so mapper work, including store writes and event posts, runs
        // off the main thread. Unlike subscribe2, no unsubscribeOn is set here.
        o.map(f)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(resultCallback));
    }
}
