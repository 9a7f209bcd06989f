/*
 * Declares the HTTP calls as Retrofit methods: each one pairs a verb with a path or URL from API,
 * says how its arguments are encoded and which type the reply is converted into. Most posts send
 * one form field named data, while the wrappers BaseResponse, HNBaseResponse and BizResponse, or
 * raw ResponseBody, JsonObject and JsonArray, fix how much of a reply is parsed. Nothing goes out
 * until a caller executes or enqueues the returned Call, and relative paths resolve against the
 * base URL of the Retrofit instance that creates this interface.
 */
package com.qualeren.android.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.model.bean.DeviceStatus;
import com.qualeren.android.model.bean.DevicesBean;
import com.qualeren.android.model.bean.HainanUserBean;
import com.qualeren.android.model.bean.TokenBean;
import com.qualeren.android.network.response.BaseResponse;
import com.qualeren.android.network.response.BizResponse;
import com.qualeren.android.network.response.HNBaseResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;

public interface APIService {

    /**
     * login and wapLogin post to the same endpoint with the same field and differ only in how the
     * reply's data is parsed, as HainanUserBean or TokenBean.
     */
    @FormUrlEncoded
    @POST(API.AUTHENTICATION)
    Call<BaseResponse<HainanUserBean>> login(@Field("data") String data);

    @FormUrlEncoded
    @POST(API.AUTHENTICATION)
    Call<BaseResponse<TokenBean>> wapLogin(@Field("data") String data);

    /**
     * An absolute URL, so the base URL is ignored; Retrofit leaves out any query parameter whose
     * value is null.
     */
    @GET(API.GET_TODO_NUM)
    Call<JsonObject> getTodoNum(@Query("msgType") String msgType, @Query("appid") String appid, @Query("otherAppId") String otherAppId);

    @GET(API.GET_BANNER)
    Call<HNBaseResponse<JsonObject>> getBanner();

    @FormUrlEncoded
    @POST(API.IMAGE_COOKIE)
    Call<BaseResponse<TokenBean>> getImageCookie(@Field("data") String data);

    @FormUrlEncoded
    @Headers({"User-Agent: android", "Content-Type: application/x-www-form-urlencoded"})
    @POST(API.CHECK_UPDATE)
    Call<BaseResponse<AppUpdateCheck.AppUpdateBean>> checkAppUpdate(@Field("data") String data);

    //皮肤相关接口
    @FormUrlEncoded
    @POST(API.POST_ONE_KEY_LOGIN)
    Call<BaseResponse<JsonObject>> oneKeyLogin(@Field("token") String token);

    @GET(API.POST_VERIFY_CODE_RESULT)
    Call<ResponseBody> testVerifyCode(@Query("vcode") String vcode, @Query("uid") String uid);

    @FormUrlEncoded
    @POST(API.POST_ROLL_OUT_LIST)
    Call<HNBaseResponse<JsonObject>> getRollOutList(@Field("member") String member);

    /**
     * The caller's RequestBody is sent as built, with no converter involved, so the caller must
     * already have serialized the JSON.
     */
    @Headers("Content-Type: application/json")
    @POST(API.POSTWEBLOG)
    Call<ResponseBody> postWebLog(@Body RequestBody data);


    @FormUrlEncoded
    @POST(API.POST_DELETE_OFTEN_DATA)
    Call<BaseResponse<String>> deleteOftenData(@Field("uid") String uid, @Field("targetUid") String targetUid);


    @FormUrlEncoded
    @POST(API.POST_FIND_OFTEN_DATA)
    Call<BaseResponse<List<ContactsNewBean>>> findOftenData(@Field("uid") String uid);


    @FormUrlEncoded
    @POST(API.POST_FIND_SOURCE_DATA)
    Call<BaseResponse<List<ContactsNewBean>>> findSourceData(@Field("data") String data);


    @FormUrlEncoded
    @POST(API.POST_FIND_USER_DATA)
    Call<BaseResponse<HainanUserBean>> findUserData(@Field("member") String member);


    @FormUrlEncoded
    @POST(API.POST_IS_OFTEN_DATA)
    Call<BaseResponse<Boolean>> isOftenData(@Field("uid") String uid, @Field("targetUid") String targetUid);


    @FormUrlEncoded
    @POST(API.POST_SAVE_OFTEN_DATA)
    Call<BaseResponse<String>> saveOftenData(@Field("uid") String uid, @Field("targetUid") String targetUid);


    @FormUrlEncoded
    @POST(API.POST_SEARCH_DATA)
    Call<BaseResponse<JsonArray>> searchData(@Field("search") String search);

    /**
     * A POST with no body parameter; Retrofit sends an empty body.
     */
    @POST(API.POST_GJGG_BYRUN)
    Call<HNBaseResponse<JsonObject>> cutNotice();

    @GET(API.POST_MOA_MSG_JSON)
    Call<ResponseBody> moaMsgJson();


    //皮肤相关接口结束
    @GET(API.GET_TIMESTAMP)
    Call<BaseResponse<JsonObject>> getTimestamp();

    @FormUrlEncoded
    @POST(API.POST_CHECK_POLICY_PRIVACY_VERSION)
    Call<BaseResponse<JsonObject>> checkPolicyPrivacyVersion(@Field("data") String data);

    @POST(API.LOGOUT)
    Call<ResponseBody> logout();

    //设备绑定相关接口
    @FormUrlEncoded
    @POST(API.DEVICE_BIND)
    Call<ResponseBody> bindDevice(@Field("data") String data);

    /**
     * Same endpoint and field as bindDevice above, but the reply is parsed into BaseResponse
     * rather than left raw.
     */
    @FormUrlEncoded
    @POST(API.DEVICE_BIND)
    Call<BaseResponse<JsonObject>> bindDeviceByCode(@Field("data") String data);

    @FormUrlEncoded
    @POST(API.POST_VER_CODE)
    Call<BaseResponse<JsonObject>> getVerCode(@Field("data") String data);

    //取消设备绑定
    @GET(API.DEVICE_CANCEL_BIND)
    Call<ResponseBody> cancelBindDevice();

    /**
     * Retrofit URL-encodes userId into the {userId} segment and rejects a null value when building
     * the request.
     */
    @GET(API.DEVICE_USE_BIND_LISE)
    Call<BaseResponse<DevicesBean>> getBindDevices(@Path("userId") String userId);

    /**
     * Posts to the path that cancelBindDevice requests with GET; the two differ in verb, body and
     * parsed reply.
     */
    @FormUrlEncoded
    @POST(API.DEVICE_CANCEL_BIND)
    Call<BaseResponse<DevicesBean>> delBindDevices(@Field("data") String data);

    /**
     * Combines a path value and a form field: deviceId fills the URL while data travels in the
     * body.
     */
    @FormUrlEncoded
    @POST(API.DEVICE_USE_SATAES)
    Call<BaseResponse<DeviceStatus>> deviceBindStatus(@Path("deviceId") String deviceId, @Field("data") String data);

    @FormUrlEncoded
    @POST(API.SAVE_USER_DEVICE_ID)
    Call<BaseResponse<String>> saveUserDeviceId(@Field("data") String data);

    @FormUrlEncoded
    @POST(API.CHECK_USER_LOGGED)
    Call<BaseResponse<String>> checkUserLogged(@Field("data") String data);
    //设备绑定相关接口结束

    @GET(API.GET_APP_LIST)
    Call<BaseResponse<JsonObject>> getAppList();

    @FormUrlEncoded
    @POST(API.POST_RECORDING)
    Call<BaseResponse<String>> recording(@Field("data") String data);

    /**
     * Every map entry becomes a query parameter; Retrofit rejects a null key or value when
     * building the request.
     */
    @GET(API.GET_SCAN_RESULT)
    Call<BaseResponse<JsonObject>> getScanResult(@QueryMap Map<String, String> data);

    /**
     * The wrapper is used without a type argument, so the converter gets no declared type for its
     * payload.
     */
    @FormUrlEncoded
    @POST(API.SCAN_CONFIRM_LOGIN)
    Call<BaseResponse> confirmLogin(@Field("data") String data);

    @FormUrlEncoded
    @POST(API.SCAN_CONFIRM_LOGIN_CANCEL)
    Call<BaseResponse> confirmLoginCancel(@Field("data") String data);

    @GET(API.GET_PUBLIC_KEY)
    Call<BaseResponse<String>> getPublicKey();

    /**
     * Posts to the refresh path with an empty body; refreshToken below sends a data field to the
     * same path and parses a TokenBean instead.
     */
    @POST(API.REFRESH_TOKEN)
    Call<BaseResponse<String>> refreshTokenNew();

    @GET(API.GET_NATIVE_APP_SETTING)
    Call<BaseResponse<JsonObject>> getNativeAppSetting();

    @GET(API.DOWNLOAD_MINI_PROGRAM)
    Call<ResponseBody> downloadMiniProgram(@Query("appId") String appId, @Query("appVer") String appVer);

    @GET(API.GET_APP_SESSION_DATA)
    Call<BaseResponse<String>> getAppSessionData(@Query("appId") String appId);

    // requests the same setting/appList endpoint as getAppList
    @GET(API.GET_APP_LIST)
    Call<BaseResponse<JsonObject>> getMiniProgramList();

    @FormUrlEncoded
    @POST(API.EDIT_USE_COMMON_MINI_PROGRAM_CONFIG)
    Call<BaseResponse<String>> editCommonUseMiniProgramConfig(@Field("data") String data);

    @GET(API.GET_USE_COMMON_MINI_PROGRAM_CONFIG)
    Call<BaseResponse<JsonArray>> getUseCommonMiniProgramConfig(@Path("userId") String userId);

    /**
     * The only call wrapped in BizResponse, so its reply follows that wrapper's shape rather than
     * BaseResponse's.
     */
    @FormUrlEncoded
    @POST(API.GET_USE_INFO)
    Call<BizResponse<JsonObject>> getUserInfo(@Field("accountId") String accountId);

    @FormUrlEncoded
    @POST(API.REFRESH_TOKEN)
    Call<BaseResponse<TokenBean>> refreshToken(@Field("data") String data);
}
