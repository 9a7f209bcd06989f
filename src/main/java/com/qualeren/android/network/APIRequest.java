/*
 * Wraps the app's HTTP endpoints as static helpers. Each helper builds a JSON string or plain
 * arguments, gets a Retrofit Call from HttpClientManager.getRequest(), enqueues it and turns the
 * outcome into onSuccess or onError on a PlatformCallback. Replies use several envelopes:
 * BaseResponse, checked with isSuccessful() or getCode() == 1; HNBaseResponse, whose code is
 * compared with the string "1"; BizResponse; and raw bodies or JsonObject. Each method unwraps its
 * own envelope. Session state is shared through MPShard: the two login methods write the user id,
 * login type, flags and tokens, and most other calls read the user id back from it. Only
 * refreshToken runs synchronously; every other method returns at once and reports later.
 */
package com.qualeren.android.network;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.model.bean.BannerBean;
import com.qualeren.android.model.bean.ContactsBean;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.model.bean.DeviceStatus;
import com.qualeren.android.model.bean.DevicesBean;
import com.qualeren.android.model.bean.HainanUserBean;
import com.qualeren.android.model.bean.LoginType;
import com.qualeren.android.model.bean.NoticesBaseBean;
import com.qualeren.android.model.bean.ResourceResult;
import com.qualeren.android.model.bean.SingleBean;
import com.qualeren.android.model.bean.TokenBean;
import com.qualeren.android.model.bean.UserInfo;
import com.qualeren.android.network.error.MOANetworkException;
import com.qualeren.android.network.response.BaseResponse;
import com.qualeren.android.network.response.BizResponse;
import com.qualeren.android.network.response.HNBaseResponse;
import com.qualeren.android.utils.DeviceBindUtils;
import com.qualeren.android.utils.DeviceInfoUtils;
import com.qualeren.android.utils.DeviceUtils;
import com.qualeren.android.utils.StringUtils;
import com.zalnonia.mobileplatform.BuildConfig;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Has no instance state; every member is static, so callers use the methods directly and share
 * only what MPShard and MyApplication hold.
 */
public class APIRequest {
    private final static String TAG = "Api";


    /**
     * Reads the raw body as text, parses it with Gson into a JsonObject and passes the "message"
     * member to the caller as a string. A non-2xx status, a failure while reading the body and a
     * transport failure all end in onError(-1, ""), so the caller cannot tell these cases apart.
     */
    public static void moaMsgJson(PlatformCallback<String> callback) {
        Call<ResponseBody> moaMsgJson = HttpClientManager.getRequest().moaMsgJson();
        moaMsgJson.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String data;
                    try {
                        // string() drains the body stream, so the body can be read only once;
                        // reading it can throw IOException, which is caught below.
                        data = response.body().string();
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(data, JsonObject.class);
                        String resultData = jsonObject.get("message").getAsString();
                        callback.onSuccess(resultData);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(-1, "");
                    }

                } else {
                    callback.onError(-1, "");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError(-1, "");
            }
        });
    }

    /**
     * MOA登录
     *
     * @param uName
     * @param pwd
     */
    public static void loginMoa(String uName, String pwd, PlatformCallback<HainanUserBean> callback) {

        // The login request body holds the user id, the raw password and this device's id from
        // DeviceInfoUtils.getDevId(), sent as one JSON string.
        JsonObject param = new JsonObject();

        param.addProperty("userId", uName);
        param.addProperty("pwd", pwd);

        param.addProperty("deviceId", DeviceInfoUtils.getDevId());

        HttpClientManager.getRequest().login(param.toString()).enqueue(new Callback<BaseResponse<HainanUserBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<HainanUserBean>> call, Response<BaseResponse<HainanUserBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<HainanUserBean> baseResponse = response.body();
                    // Both checks must pass: the HTTP status must be 2xx and the envelope's own
                    // isSuccessful() must report success.
                    if (baseResponse.isSuccessful()) {

                        // refreshTokenNew is fired first and is not awaited, so the session writes
                        // below run before its reply arrives.
                        refreshTokenNew();
                        HainanUserBean userBean = baseResponse.getResponse();
                        // These MPShard writes mark a password login: the password is kept,
                        // remember-state is set to true and offline is cleared. Later calls such
                        // as getCurrentUseInfo read the user id stored here.
                        MPShard.setUserId(uName);
                        MPShard.setPwd(pwd);
                        MPShard.setLoginType(LoginType.PWD);
                        MPShard.setLoginState(true);
                        MPShard.setOffline(false);
                        MPShard.setRemberState(true);
                        // The in-memory login flag is set next to the MPShard state, so code that
                        // checks either one sees the user as logged in.
                        MyApplication.isLogin = true;
                        DeviceBindUtils.INSTANCE.deviceBind();
                        // The department sent with the login record comes from
                        // MPShard.getLevelname(), not from this response, so it is whatever value
                        // was stored before.
                        loginRecording(uName,userBean.getName(), MPShard.getLevelname());
                        saveUserDeviceId(uName);
                        // On success the caller gets null, not the HainanUserBean. Callers that
                        // need user data must fetch it separately, for example through
                        // getCurrentUseInfo or queryMyInfoData.
                        callback.onSuccess(null);

                    } else {
                        // The message carries the business code while the numeric argument is the
                        // HTTP code, which is 2xx on this path. Example: business code 500 with
                        // message "bad pwd" gives onError(200, "登录失败:500 bad pwd").
                        String errorMsg = createErrorMsg("登录失败:", baseResponse.getCode(), baseResponse.getMessage());
                        callback.onError(response.code(), errorMsg);
                    }
                } else {
                    String errorMsg = createErrorMsg("登录失败:", response.code(), response.message());
                    callback.onError(response.code(), errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<HainanUserBean>> call, Throwable t) {
                // The text comes from NetworkErrorHandler.handler, which is given the throwable,
                // the tag "login" and the throwable's own message. The numeric code is always -1
                // for transport failures.
                String errorMsg = NetworkErrorHandler.handler(t, "login", t.getMessage());
                callback.onError(-1, errorMsg);
            }
        });

    }

    /**
     * 普通登录,进行记录
     *
     */
    public static void loginRecording(String userId,String name, String leavlName) {
        // Fire-and-forget record of a login: both callbacks are empty, so a failure here never
        // affects the login flow that called it.
        JsonObject param = new JsonObject();
        param.addProperty("userId", userId);
        param.addProperty("userName", name);
        // The parameter named leavlName is sent to the server under the key "deptName".
        param.addProperty("deptName", leavlName);
        param.addProperty("deviceId", DeviceInfoUtils.getDevId());
        // Manufacturer and model are joined with no separator. Example: "Google" and "Pixel 7"
        // become "GooglePixel 7". saveUserDeviceId inserts a space between them instead.
        param.addProperty("deviceName", Build.MANUFACTURER + Build.MODEL);
        param.addProperty("systemCategory", "Android");
        param.addProperty("systemVersion", Build.VERSION.RELEASE);
        param.addProperty("moaVersion", BuildConfig.VERSION_NAME);
        HttpClientManager.getRequest().recording(param.toString()).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

            }
        });
    }


    /**
     * Builds prefix + code + space + message. errorCode is an Object, so both int and String codes
     * work. Example: ("获取轮播图失败:", "0", "empty") gives "获取轮播图失败:0 empty". A null errorMessage is
     * appended as the text "null".
     */
    private static String createErrorMsg(String msg, Object errorCode, String errorMessage) {
        StringBuilder sb = new StringBuilder(msg);
        return sb.append(errorCode).append(" ").append(errorMessage).toString();
    }


    /**
     * 获取当前用户信息
     *
     * @param callback
     */
    public static void getCurrentUseInfo(PlatformCallback<UserInfo> callback) {
        // Looks up the stored user id, casts the BizResponse data to JsonObject and maps its
        // "userInfo" member to UserInfo with Gson. The callback is called only when every step
        // yields a non-null value. Any other outcome, including a transport failure, calls neither
        // onSuccess nor onError.
        HttpClientManager.getRequest().getUserInfo(MPShard.getUserId()).enqueue(new Callback<BizResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<BizResponse<JsonObject>> call, Response<BizResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    BizResponse olderBean = response.body();
                    JsonObject data = (JsonObject) olderBean.getData();
                    if (data != null) {
                        JsonElement userInfo = data.get("userInfo");
                        if (userInfo != null) {
                            UserInfo useInfo = gson.fromJson(userInfo, UserInfo.class);
                            if (useInfo != null) {
                                callback.onSuccess(useInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BizResponse<JsonObject>> call, Throwable t) {

            }
        });
    }


    public static void getImageCookie(final PlatformCallback<TokenBean> callback) {
        // The body holds user id, device id and the stored refresh token. It has the same shape as
        // the body refreshToken sends.
        JsonObject param = new JsonObject();
        param.addProperty("userId", MPShard.getUserId());
        param.addProperty("deviceId", DeviceInfoUtils.getDevId());
        param.addProperty("refreshToken", MPShard.getRefreshToken());
        HttpClientManager.getRequest().getImageCookie(param.toString()).enqueue(new Callback<BaseResponse<TokenBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<TokenBean>> call, Response<BaseResponse<TokenBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<TokenBean> baseResponse = response.body();
                    // A business failure is reported as onError(-1, server message) with no
                    // prefix. The HTTP failure below passes the real status code and the prefixed
                    // text instead.
                    if (baseResponse.isSuccessful()) {
                        TokenBean tokenBean = baseResponse.getResponse();
                        callback.onSuccess(tokenBean);
                    } else {
                        callback.onError(-1, baseResponse.getMessage());
                    }
                } else {
                    String errorMsg = createErrorMsg("获取cookie失败:", response.code(), response.message());
                    callback.onError(response.code(), errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<TokenBean>> call, Throwable t) {
                String errorMsg = NetworkErrorHandler.handler(t, "", "获取 cookie 失败");
                callback.onError(-1, errorMsg);
            }
        });
    }


    /**
     * Sends a request with no arguments and discards the reply in both callbacks. Callers such as
     * loginMoa get no signal about whether it worked.
     */
    public static void refreshTokenNew() {
        Call<BaseResponse<String>> call = HttpClientManager.getRequest().refreshTokenNew();
        call.enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

            }
        });
    }

    /**
     * 获取移动表单是否有未完成
     */
    public static void getCutNotice(PlatformCallback<List<SingleBean>> callback) {

        Call<HNBaseResponse<JsonObject>> call = HttpClientManager.getRequest().cutNotice();
        call.enqueue(new Callback<HNBaseResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<HNBaseResponse<JsonObject>> call, Response<HNBaseResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    HNBaseResponse<JsonObject> mHNBaseResponse = response.body();
                    // Only the full success path calls the callback. A non-"1" code, null data, an
                    // HTTP error or a transport failure leaves the callback uncalled.
                    if (mHNBaseResponse.getCode().equals("1")) {
                        JsonObject data = mHNBaseResponse.getResponse();
                        if (data != null) {
                            JsonArray JsonArray = data.get("todoList").getAsJsonArray();
                            List<SingleBean> list = new Gson().fromJson(JsonArray, new TypeToken<List<SingleBean>>() {
                            }.getType());
                            callback.onSuccess(list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HNBaseResponse<JsonObject>> call, Throwable t) {

            }
        });
    }

    /**
     * 获取人员动态列表
     *
     * @param callBack
     */
    public static void getRollOutList(PlatformCallback<List<NoticesBaseBean>> callBack) {

        Call<HNBaseResponse<JsonObject>> call = HttpClientManager.getRequest().getRollOutList(MPShard.getUserId());
        call.enqueue(new Callback<HNBaseResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<HNBaseResponse<JsonObject>> call, Response<HNBaseResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    HNBaseResponse<JsonObject> mHNBaseResponse = response.body();
                    if (mHNBaseResponse.getCode().equals("1")) {
                        JsonObject data = mHNBaseResponse.getResponse();
                        if (data != null) {
                            JsonArray JsonArray = data.get("todoList").getAsJsonArray();
                            List<NoticesBaseBean> list = new Gson().fromJson(JsonArray, new TypeToken<List<NoticesBaseBean>>() {
                            }.getType());

                            callBack.onSuccess(list);
                        } else {
                            String errorcode = mHNBaseResponse.getCode();
                            String errormessage = mHNBaseResponse.getMessage();
                            String errorMsg = createErrorMsg("获取人员动态失败:", errorcode, errormessage);
                            callBack.onError(0, errorMsg);

                        }
                    } else {
                        String errorcode = mHNBaseResponse.getCode();
                        String errormessage = mHNBaseResponse.getMessage();
                        String errorMsg = createErrorMsg("获取人员动态失败:", errorcode, errormessage);
                        callBack.onError(0, errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<HNBaseResponse<JsonObject>> call, Throwable t) {

            }
        });
    }

    /**
     * Hands the caller's raw Retrofit callback to the download call, so the caller receives the
     * ResponseBody and must read and close it.
     */
    public static void downloadH5(String appId, String version, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = HttpClientManager.getRequest().downloadMiniProgram(appId, version);
        call.enqueue(callback);
    }

    /**
     * 保持应用中心
     *
     * @param paramObject
     * @param callBack
     */
    public static void editAppCenter(JsonObject paramObject, PlatformCallback<String> callBack) {
        // Only the "appList" member of the caller's object is copied, beside the stored user id;
        // any other members are dropped. If "appList" is absent, Gson stores JsonNull, so the
        // request carries "appList":null.
        JsonObject param = new JsonObject();
        param.addProperty("userId", MPShard.getUserId());
        JsonElement appList = paramObject.get("appList");
        param.add("appList", appList);

        Call<BaseResponse<String>> call = HttpClientManager.getRequest().editCommonUseMiniProgramConfig(param.toString());
        call.enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<String> baseResponse = response.body();
                    // On a business failure the business code is forwarded as the numeric code. On
                    // an HTTP failure the numeric code is 0, with the status kept only in the
                    // message text.
                    if (baseResponse.isSuccessful()) {
                        callBack.onSuccess("");
                    } else {
                        String errorMsg = createErrorMsg("保存常用应用失败:", baseResponse.getCode(), baseResponse.getMessage());
                        callBack.onError(baseResponse.getCode(), errorMsg);
                    }
                } else {

                    String errorMsg = createErrorMsg("保存常用应用失败:", response.code(), response.message());
                    callBack.onError(0, errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                String errorMsg = NetworkErrorHandler.handler(t, "editAppCenter", "保存常用应用失败");
                callBack.onError(-1, errorMsg);
            }
        });
    }

    /**
     * Fetches the stored user's common-app list and passes the JsonArray on unchanged. Business
     * errors keep the server's code and bare message; HTTP errors pass the status code with a
     * prefixed message.
     */
    public static void getAppCenter(PlatformCallback<JsonArray> callBack) {
        Call<BaseResponse<JsonArray>> call = HttpClientManager.getRequest().getUseCommonMiniProgramConfig(MPShard.getUserId());
        call.enqueue(new Callback<BaseResponse<JsonArray>>() {
            @Override
            public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<JsonArray> baseResponse = response.body();
                    if (baseResponse.isSuccessful()) {
                        callBack.onSuccess(baseResponse.getResponse());
                    } else {
                        callBack.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                } else {

                    callBack.onError(response.code(), "获取应用中心数据失败:" + response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<JsonArray>> call, Throwable t) {
                String errorMsg = NetworkErrorHandler.handler(t, "getAppCenter", "获取应用中心数据失败");
                callBack.onError(-1, errorMsg);
            }
        });
    }


    /**
     * Fetches the mini-program list as a JsonObject. Its error mapping matches getAppCenter:
     * business code with bare message, HTTP status with prefixed text, and -1 with handler text on
     * transport failure.
     */
    public static void getAppSetting(PlatformCallback<JsonObject> callBack) {
        Call<BaseResponse<JsonObject>> call = HttpClientManager.getRequest().getMiniProgramList();
        call.enqueue(new Callback<BaseResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<JsonObject> baseResponse = response.body();

                    if (baseResponse.isSuccessful()) {
                        callBack.onSuccess(baseResponse.getResponse());
                    } else {
                        callBack.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                } else {
                    callBack.onError(response.code(), "获取应用设置数据失败:" + response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                String errorMsg = NetworkErrorHandler.handler(t, "getAppSetting", "获取应用设置数据失败");
                callBack.onError(-1, errorMsg);
            }
        });
    }


    /**
     * 检测版本更新
     */
    public static void checkAppUpdate(PlatformCallback<HainanUserBean> callback) {
        // The version name goes in as majorVersion and the version code, turned into a string, as
        // minorVersion. Example: name "2.3.1" with code 45 gives
        // {"majorVersion":"2.3.1","minorVersion":"45"}.
        JsonObject params = new JsonObject();
        params.addProperty("majorVersion", BuildConfig.VERSION_NAME);
        params.addProperty("minorVersion", String.valueOf(BuildConfig.VERSION_CODE));

        Call<BaseResponse<AppUpdateCheck.AppUpdateBean>> call = HttpClientManager.getRequest().checkAppUpdate(params.toString());
        call.enqueue(new Callback<BaseResponse<AppUpdateCheck.AppUpdateBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<AppUpdateCheck.AppUpdateBean>> call, Response<BaseResponse<AppUpdateCheck.AppUpdateBean>> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse<AppUpdateCheck.AppUpdateBean>> call, Throwable t) {
                MPShard.getPublicKey();
            }
        });
    }


    /**
     * 查询输入人员数据
     */
    public static void queryInputPersonData(String query, PlatformCallback<ArrayList<ContactsNewBean>> callBack) {

        // Searches people by the query text. The reply must have code 1 and a non-null array;
        // otherwise, and on HTTP or transport failure, no callback fires.
        Call<BaseResponse<JsonArray>> responseCall = HttpClientManager.getRequest().searchData(query);
        responseCall.enqueue(new Callback<BaseResponse<JsonArray>>() {

            @Override
            public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {

                if (response.isSuccessful()) {
                    BaseResponse<JsonArray> baseResponse = response.body();
                    if (1 == baseResponse.getCode() && baseResponse.getResponse() != null) {
                        JsonArray data = baseResponse.getResponse();
                        Gson gson = new Gson();
                        // The array is mapped to a mutable ArrayList through a TypeToken. Any
                        // exception thrown while mapping becomes onError(-1, "请求失败") instead of
                        // escaping onResponse.
                        try {
                            ArrayList<ContactsNewBean> contactsListBeans = gson.fromJson(data, new TypeToken<ArrayList<ContactsNewBean>>() {
                            }.getType());
                            callBack.onSuccess(contactsListBeans);
                        } catch (Exception e) {
                            callBack.onError(-1, "请求失败");
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<BaseResponse<JsonArray>> call, Throwable t) {

            }
        });

    }

    /**
     * 查询常用数据
     */
    public static void getOftenData(PlatformCallback<List<ContactsNewBean>> callBack) {
        // Fetches the stored user's frequent contacts. The Retrofit converter already produces a
        // List of ContactsNewBean, so no manual Gson step is needed. Only code 1 with a non-null
        // list reaches the caller.
        Call<BaseResponse<List<ContactsNewBean>>> responseCall = HttpClientManager.getRequest().findOftenData(MPShard.getUserId());
        responseCall.enqueue(new Callback<BaseResponse<List<ContactsNewBean>>>() {

            @Override
            public void onResponse(Call<BaseResponse<List<ContactsNewBean>>> call, Response<BaseResponse<List<ContactsNewBean>>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<List<ContactsNewBean>> baseResponse = response.body();
                    if (1 == baseResponse.getCode() && baseResponse.getResponse() != null) {
                        List<ContactsNewBean> data = baseResponse.getResponse();
                        callBack.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<ContactsNewBean>>> call, Throwable t) {

            }
        });

    }

    /**
     * 查询下级目录列表
     */
    public static void getContactData(String orgId, PlatformCallback<List<ContactsNewBean>> callBack) {
        // Lists the entries under the given organisation id. It follows the same rule as
        // getOftenData: only code 1 with a non-null list calls onSuccess, and every other outcome
        // is silent.
        HttpClientManager.getRequest().findSourceData(orgId).enqueue(new Callback<BaseResponse<List<ContactsNewBean>>>() {

            @Override
            public void onResponse(Call<BaseResponse<List<ContactsNewBean>>> call, Response<BaseResponse<List<ContactsNewBean>>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<List<ContactsNewBean>> baseResponse = response.body();
                    if (1 == baseResponse.getCode() && baseResponse.getResponse() != null) {
                        callBack.onSuccess(baseResponse.getResponse());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<ContactsNewBean>>> call, Throwable t) {

            }
        });
    }

    /**
     * 查询是否常用数据
     */
    public static void queryIsOftenData(String userName, PlatformCallback<Boolean> callBack) {
        // Asks whether userName is in the stored user's frequent list. The Boolean payload is
        // passed through only when the code is 1 and the payload is non-null, so a missing payload
        // is never reported as false.
        Call<BaseResponse<Boolean>> responseCall = HttpClientManager.getRequest().isOftenData(MPShard.getUserId(), userName);
        responseCall.enqueue(new Callback<BaseResponse<Boolean>>() {

            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<Boolean> baseResponse = response.body();
                    if (1 == baseResponse.getCode() && baseResponse.getResponse() != null) {
                        Boolean data = baseResponse.getResponse();

                        callBack.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {

            }
        });

    }

    /**
     * 查询常用添加
     */
    public static void addOftenData(String userName, PlatformCallback<String> callBack) {
        // Adds userName to the stored user's frequent list. The server must return code 1 and a
        // non-null string; a success with a null payload reaches no callback.
        Call<BaseResponse<String>> responseCall = HttpClientManager.getRequest().saveOftenData(MPShard.getUserId(), userName);
        responseCall.enqueue(new Callback<BaseResponse<String>>() {

            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<String> baseResponse = response.body();
                    if (1 == baseResponse.getCode() && baseResponse.getResponse() != null) {
                        String data = baseResponse.getResponse();

                        callBack.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

            }
        });

    }

    /**
     * 常用删除
     */
    public static void deleteOftenData(String userName, PlatformCallback<String> callBack) {
        // Removes userName from the stored user's frequent list. It uses the same success rule as
        // addOftenData, and no failure is reported to the caller.
        Call<BaseResponse<String>> responseCall = HttpClientManager.getRequest().deleteOftenData(MPShard.getUserId(), userName);
        responseCall.enqueue(new Callback<BaseResponse<String>>() {

            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<String> baseResponse = response.body();
                    if (1 == baseResponse.getCode() && baseResponse.getResponse() != null) {
                        String data = baseResponse.getResponse();

                        callBack.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

            }
        });

    }

    /**
     * 查询登录人详细数据
     */
    public static void queryMyInfoData(String phoneStr, PlatformCallback<HainanUserBean> callBack) {
        // Looks a person up by the phone string. Code 1 with a payload gives onSuccess. Code 1
        // without a payload, or any other code, gives the same onError(-1, "获取人员信息失败"). Non-2xx
        // statuses and transport failures stay silent.
        Call<BaseResponse<HainanUserBean>> responseCall = HttpClientManager.getRequest().findUserData(phoneStr);
        responseCall.enqueue(new Callback<BaseResponse<HainanUserBean>>() {

            @Override
            public void onResponse(Call<BaseResponse<HainanUserBean>> call, Response<BaseResponse<HainanUserBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<HainanUserBean> baseResponse = response.body();
                    if (1 == baseResponse.getCode()) {
                        if (baseResponse.getResponse() != null) {
                            HainanUserBean data = baseResponse.getResponse();
                            callBack.onSuccess(data);
                        } else {
                            callBack.onError(-1, "获取人员信息失败");
                        }
                    } else {
                        callBack.onError(-1, "获取人员信息失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<HainanUserBean>> call, Throwable t) {

            }
        });

    }

    /**
     * On code "1" the banner list is read from the "parram" array inside the response object and
     * mapped to BannerBean.
     */
    public static void getBanner(PlatformCallback<List<BannerBean>> callback) {
        Call<HNBaseResponse<JsonObject>> call = HttpClientManager.getRequest().getBanner();
        call.enqueue(new Callback<HNBaseResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<HNBaseResponse<JsonObject>> call, Response<HNBaseResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    HNBaseResponse<JsonObject> hnBaseResponse = response.body();
                    if (hnBaseResponse.getCode().equals("1")) {
                        JsonArray parram = hnBaseResponse.getResponse().get("parram").getAsJsonArray();
                        List<BannerBean> bannerBeans = new Gson().fromJson(parram, new TypeToken<List<BannerBean>>() {
                        }.getType());
                        callback.onSuccess(bannerBeans);
                    } else {
                        // A non-"1" code is reported with numeric code 0 and the server's code and
                        // message in the text. An HTTP failure passes the real status.
                        String errorMsg = createErrorMsg("获取轮播图失败:", hnBaseResponse.getCode(), hnBaseResponse.getMessage());
                        callback.onError(0, errorMsg);
                    }
                } else {
                    String errorMsg = createErrorMsg("获取轮播图失败:", response.code(), response.message());
                    callback.onError(response.code(), errorMsg);
                }
            }

            @Override
            public void onFailure(Call<HNBaseResponse<JsonObject>> call, Throwable t) {
                String errorMsg = NetworkErrorHandler.handler(t, "bindDevice", "获取轮播图失败");
                callback.onError(-1, errorMsg);
            }
        });
    }






    /**
     * 注销
     */
    public static void logout() {
        // Fire-and-forget logout request. Nothing in MPShard or MyApplication.isLogin is changed
        // here, so callers must reset local session state themselves.
        Call<ResponseBody> call = HttpClientManager.getRequest().logout();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Always answers through onSuccess and never through onError. A successful reply's key is
     * stored with MPShard.setPublicKey and returned. A business failure, a non-2xx status or a
     * transport failure returns whatever MPShard.getPublicKey() holds from earlier.
     */
    public static void getPublicKey(PlatformCallback<String> callback) {
        Call<BaseResponse<String>> call = HttpClientManager.getRequest().getPublicKey();
        call.enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<String> baseResponse = response.body();
                    if (baseResponse.isSuccessful()) {
                        String publicKey = baseResponse.getResponse();
                        MPShard.setPublicKey(publicKey);
                        callback.onSuccess(publicKey);
                    } else {
                        String publicKey = MPShard.getPublicKey();
                        callback.onSuccess(publicKey);
                    }

                } else {
                    String publicKey = MPShard.getPublicKey();
                    callback.onSuccess(publicKey);
                }
            }


            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                String publicKey = MPShard.getPublicKey();
                callback.onSuccess(publicKey);
            }
        });

    }

    /**
     * Checks whether this user and device session is still valid. A normal reply only prints a
     * line. A failure calls onError only when it is a MOANetworkException carrying one specific
     * error key; other failures just print and leave the callback uncalled.
     */
    public static void checkUserLogged(PlatformCallback<String> callBack) {
        JsonObject param = new JsonObject();
        param.addProperty("userId", MPShard.getUserId());
        param.addProperty("deviceId", DeviceInfoUtils.getDevId());
        HttpClientManager.getRequest().checkUserLogged(param.toString()).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                System.out.println("检测被踢，成功=======");
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                System.out.println("检测被踢，失败=======" + t.getMessage());
                if (t instanceof MOANetworkException) {
                    MOANetworkException exception = (MOANetworkException) t;
                    // The key is compared with equals on the exception's errorKey(), so only an
                    // exact match counts.
                    if (exception.errorKey().equals("moa.web.device.relation.error.code001")) {
                        callBack.onError(-1, t.getMessage());
                    }
                }
            }
        });
    }

    public static void wapLogin(String name, String phone, String token, PlatformCallback<TokenBean> callback) {
        // Builds a unified-certification login. The argument named phone is sent as "authType" and
        // name as "userId", together with the token and the device id.
        JsonObject param = new JsonObject();
        param.addProperty("userId", name);
        param.addProperty("loginType", "unifiedCertification");
        param.addProperty("authType", phone);
        param.addProperty("token", token);
        param.addProperty("deviceId", DeviceInfoUtils.getDevId());
        HttpClientManager.getRequest().wapLogin(param.toString()).enqueue(new Callback<BaseResponse<TokenBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<TokenBean>> call, Response<BaseResponse<TokenBean>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<TokenBean> baseResponse = response.body();
                    if (baseResponse.isSuccessful()) {
                        TokenBean tokenBean = baseResponse.getResponse();
                        // If the returned user differs from the one stored before, the stored
                        // password is cleared, so the earlier account's password is not left
                        // paired with the new user id.
                        if (!MPShard.getUserId().equals(tokenBean.getUserId())) {
                            MPShard.setPwd("");
                        }
                        // Unlike loginMoa, this path stores the refresh token from the response,
                        // sets login type WAP and does not touch remember-state. It also skips
                        // refreshTokenNew and loginRecording, and calls deviceBind before clearing
                        // the offline flag.
                        MPShard.setUserId(tokenBean.getUserId());
                        MPShard.setLoginType(LoginType.WAP);
                        MPShard.setRefreshToken(tokenBean.getRefreshToken());
                        MPShard.setLoginState(true);
                        DeviceBindUtils.INSTANCE.deviceBind();
                        MPShard.setOffline(false);
                        saveUserDeviceId(tokenBean.getUserId());
                        MyApplication.isLogin = true;
                        // The caller gets the full TokenBean, while loginMoa passes null.
                        callback.onSuccess(tokenBean);
                    } else {
                        String errorMsg = createErrorMsg("登录失败:", baseResponse.getCode(), baseResponse.getMessage());
                        callback.onError(response.code(), errorMsg);
                    }
                } else {
                    String errorMsg = createErrorMsg("登录失败:", response.code(), response.message());
                    callback.onError(response.code(), errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<TokenBean>> call, Throwable t) {
                String errorMsg = NetworkErrorHandler.handler(t, "login", t.getMessage());
                callback.onError(-1, errorMsg);
            }
        });

    }

    public static void scanConfirmLogin(String string, PlatformCallback<String> callBack) {
        JsonObject param = new JsonObject();
        // The scanned uuid is the only body field. Any success reply answers onSuccess("") with no
        // payload.
        param.addProperty("uuid", string);

        HttpClientManager.getRequest().confirmLogin(param.toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse.isSuccessful()) {
                        callBack.onSuccess("");
                    } else {
                        callBack.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                } else {
                    callBack.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Failures map to distinct codes: one specific error key gives -200, any other
                // MOANetworkException gives its own getCode(), and any other throwable gives -100.
                // Callers can branch on these numbers.
                if (t instanceof MOANetworkException) {
                    MOANetworkException moaNetworkException = (MOANetworkException) t;
                    if (moaNetworkException.errorKey().equals("moa.third.cmsr.token.error.code000")) {
                        callBack.onError(-200, t.getMessage());
                    } else {
                        callBack.onError(moaNetworkException.getCode(), t.getMessage());
                    }
                } else {
                    callBack.onError(-100, t.getMessage());
                }

            }
        });


    }

    public static void scanConfirmLoginCancel(String string, PlatformCallback<String> callBack) {
        JsonObject param = new JsonObject();
        // Cancels the scan login for the same uuid. Its success and failure mapping matches
        // scanConfirmLogin, so callers can share one handler for both.
        param.addProperty("uuid", string);
        HttpClientManager.getRequest().confirmLoginCancel(param.toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse.isSuccessful()) {
                        callBack.onSuccess("");
                    } else {
                        callBack.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                } else {
                    callBack.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                if (t instanceof MOANetworkException) {
                    MOANetworkException moaNetworkException = (MOANetworkException) t;
                    if (moaNetworkException.errorKey().equals("moa.third.cmsr.token.error.code000")) {
                        callBack.onError(-200, t.getMessage());
                    } else {
                        callBack.onError(moaNetworkException.getCode(), t.getMessage());
                    }
                } else {
                    callBack.onError(-100, t.getMessage());
                }

            }
        });

    }

    /**
     * The map entries are passed to the request as given. The reply's JsonObject goes to the
     * caller, and failures map exactly as in scanConfirmLogin: -200, the exception's own code, or
     * -100.
     */
    public static void getScanResult(Map<String, String> paramsMapA, PlatformCallback<JsonObject> callBack) {
        Call<BaseResponse<JsonObject>> responseCall = HttpClientManager.getRequest().getScanResult(paramsMapA);
        responseCall.enqueue(new Callback<BaseResponse<JsonObject>>() {

            @Override
            public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<JsonObject> baseResponse = response.body();
                    if (baseResponse.isSuccessful()) {
                        JsonObject data = baseResponse.getResponse();
                        callBack.onSuccess(data);
                    } else {
                        callBack.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                } else {
                    callBack.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                if (t instanceof MOANetworkException) {
                    MOANetworkException moaNetworkException = (MOANetworkException) t;

                    moaNetworkException.getResultJsonObject();

                    if (moaNetworkException.errorKey().equals("moa.third.cmsr.token.error.code000")) {
                        callBack.onError(-200, t.getMessage());
                    } else {
                        callBack.onError(moaNetworkException.getCode(), t.getMessage());
                    }
                } else {
                    callBack.onError(-100, t.getMessage());
                }
            }
        });
    }

    /**
     * Fire-and-forget error report. It sends the stored user id, the OS string from DeviceUtils,
     * the page URL, the message and a timestamp.
     */
    public static void postWebLog(String url, String msg) {
        String userName = MPShard.getUserId();
        String phoneInfo = DeviceUtils.getPhoneOSversion();
        Date currentTime = new Date();
        // The time is formatted as "yyyy-MM-dd HH:mm:ss" in the device's default time zone, giving
        // nineteen characters such as "HH:mm:ss" after a dashed date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateString = formatter.format(currentTime);
        JsonObject param = new JsonObject();
        param.addProperty("userName", userName);
        param.addProperty("phoneInfo", phoneInfo);
        param.addProperty("url", url);
        param.addProperty("errorMsg", msg);
        param.addProperty("time", dateString);
        // The JSON is wrapped in an application/json RequestBody, not passed as a String like the
        // other calls. The try block catches any exception thrown while building or enqueuing the
        // call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param.toString());
        try {
            HttpClientManager.getRequest().postWebLog(body).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The only blocking call here: execute() runs on the calling thread. On Android it must not
     * run on the main thread, or the platform throws NetworkOnMainThreadException.
     */
    public static TokenBean refreshToken() throws IOException {
        JsonObject param = new JsonObject();
        param.addProperty("userId", MPShard.getUserId());
        param.addProperty("deviceId", DeviceInfoUtils.getDevId());
        // It sends the same user id, device id and stored refresh token as getImageCookie.
        param.addProperty("refreshToken", MPShard.getRefreshToken());
        Call<BaseResponse<TokenBean>> call = HttpClientManager.getRequest().refreshToken(param.toString());
        Response<BaseResponse<TokenBean>> response = call.execute();
        // Returns the TokenBean only when both the HTTP status and the envelope report success.
        // Any other reply returns null, and an IOException from execute() reaches the caller.
        // Nothing is written to MPShard here.
        if (response.isSuccessful() && response.body().isSuccessful()) {
            BaseResponse<TokenBean> responseBeanBaseResponse = response.body();
            return responseBeanBaseResponse.getResponse();
        } else {
            return null;
        }
    }

    public static void getTodoNum(final String userId, final PlatformCallback<Integer> callback) {
        // The userId is passed with two empty strings. The reply is a bare JsonObject with no
        // envelope.
        Call<JsonObject> todoNum = HttpClientManager.getRequest().getTodoNum(userId, "", "");
        todoNum.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String s = "onResponse: " + response.body();
                // The count is read from the "result" member as an int. If the member is missing,
                // or the status is non-2xx, the callback is not called.
                if (response.isSuccessful() && response.body().has("result")) {
                    Integer result = response.body().get("result").getAsInt();
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                String s = "onResponse: " + t.toString();
            }
        });

    }

    public static void contacts(String query, PlatformCallback<List<ContactsBean.PortalListBean>> callback) {

    }

    public static void getTime(PlatformCallback<Long> callback) {


    }

    public static void getAppSessionData(String str, PlatformCallback<String> callback) {
        // Passes str straight to the request. On success the caller gets the envelope's string
        // payload.
        HttpClientManager.getRequest().getAppSessionData(str).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (response.isSuccessful() && response.body().isSuccessful()) {
                    callback.onSuccess(response.body().getResponse());
                } else {
                    // Both failure kinds use code -1. A 2xx reply with a failed envelope passes
                    // the server's message, while a non-2xx reply passes the HTTP reason phrase.
                    callback.onError(-1, response.isSuccessful() ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                callback.onError(-1, t.getMessage());
            }
        });
    }

    public static void findAssginConfig(String str, PlatformCallback<ResourceResult> callback) {

    }

    public static void saveFreguent(String name, String str, PlatformCallback<Object> callback) {

    }

    public static void saveUserDeviceId(String userId) {
        // User name and department come from MPShard, so they reflect whatever an earlier step
        // stored. In loginMoa this runs right after loginRecording, within the same success
        // handler.
        JsonObject param = new JsonObject();
        param.addProperty("userId", userId);
        param.addProperty("userName", MPShard.getDisplayname());
        param.addProperty("deptName", MPShard.getLevelname());
        param.addProperty("deviceId", DeviceInfoUtils.getDevId());
        // Manufacturer and model are joined with a space. Example: "Google" and "Pixel 7" give
        // "Google Pixel 7".
        param.addProperty("deviceName", DeviceUtils.getMaufacturer() + " " + DeviceUtils.getSystemModel());
        param.addProperty("systemCategory", "Android");
        param.addProperty("systemVersion", DeviceUtils.getSystemVersion());
        param.addProperty("moaVersion", DeviceInfoUtils.getDevId());
        HttpClientManager.getRequest().saveUserDeviceId(param.toString()).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

            }
        });
    }

    public static void checkPrivacyVersion(String version, PlatformCallback<String> callBack) {
        // The version is wrapped as {"version": value}. On code 1 the caller gets the server's
        // "version" member as a string.
        JsonObject param = new JsonObject();
        param.addProperty("version", version);
        HttpClientManager.getRequest().checkPolicyPrivacyVersion(param.toString()).enqueue(new Callback<BaseResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<JsonObject> baseResponse = response.body();
                    if (baseResponse.getCode() == 1) {
                        JsonObject data = baseResponse.getResponse();
                        JsonElement type = data.get("version");
                        String type1 = type.getAsString();
                        callBack.onSuccess(type1);
                    } else {
                        // Code 1 with null data is not guarded here. Any other code forwards the
                        // server's code and message, a non-2xx status forwards the HTTP code and
                        // reason, and transport failures reach no callback.
                        callBack.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                } else {
                    callBack.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {

            }
        });
    }

    public static void getPolicyPrivacyVersion(String version, PlatformCallback<String> callBack) {
        // Uses the same endpoint as checkPrivacyVersion but passes the version argument as given,
        // without the JSON wrapper.
        Call<BaseResponse<JsonObject>> responseCall = HttpClientManager.getRequest().checkPolicyPrivacyVersion(version);
        responseCall.enqueue(new Callback<BaseResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                if (response.isSuccessful()) {

                    BaseResponse<JsonObject> baseResponse = response.body();
                    // Only code 1 with non-null data calls onSuccess. Other codes and non-2xx
                    // statuses are silent, while transport failures report onError(-1, throwable
                    // message).
                    if (baseResponse.getCode() == 1) {
                        JsonObject data = baseResponse.getResponse();
                        if (data != null) {

                            Gson gson = new Gson();
                            String v = data.get("version").getAsString();
                            callBack.onSuccess(v);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                callBack.onError(-1, t.getMessage());
            }
        });
    }

    public static void deviceBindStatus(PlatformCallback<DeviceStatus> callback) {
        JsonObject param = new JsonObject();
        // The device id here comes from DeviceInfoUtils.INSTANCE.getDeviceId with the application
        // context, not from getDevId() as in the other methods.
        param.addProperty("deviceId", DeviceInfoUtils.INSTANCE.getDeviceId(MyApplication.getContext()));
        param.addProperty("userId", MPShard.getUserId());
        // The id is read back from the JSON and sent both as a separate argument and inside the
        // body. The reply is handled by the shared devicesCallback.
        HttpClientManager.getRequest().deviceBindStatus(param.get("deviceId").getAsString(), param.toString()).enqueue(devicesCallback(callback));
    }

    public static void bindDevice(final PlatformCallback<Object> callback) {
        // Body fields describe this device: id, "manufacturer model" name, category, model and OS
        // version, together with the stored user id.
        JsonObject param = new JsonObject();
        param.addProperty("userId", MPShard.getUserId());
        param.addProperty("deviceId", DeviceInfoUtils.getDevId());
        param.addProperty("deviceName", DeviceUtils.getMaufacturer() + " " + DeviceUtils.getSystemModel());
        param.addProperty("deviceCategory", "Android");
        param.addProperty("deviceModel", DeviceUtils.getSystemModel());
        param.addProperty("deviceSysVer", DeviceUtils.getSystemVersion());
        HttpClientManager.getRequest().bindDevice(param.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The callback may be null, for callers that only want the bind to happen. Any 2xx
                // status counts as success without reading the body, and a non-2xx status gives
                // onError(0, "").
                if (callback != null) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(null);
                    } else {
                        callback.onError(0, "");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                String errorMsg = NetworkErrorHandler.handler(t, "bindDevice", "");
                if (callback != null) {
                    callback.onError(-1, errorMsg);
                }
            }
        });
    }


    public static void delBindDevices(String deviceId, PlatformCallback<DevicesBean> callback) {
        String userId = MPShard.getUserId();
        // With no stored user id the method returns at once and calls neither onSuccess nor
        // onError.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The user id appears twice. Example: user "u1" and device "d9" give
        // {"userId":"u1","param":{"userId":"u1","deviceId":"d9"}}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("userId", userId);
        jsonParam.addProperty("deviceId", deviceId);
        jsonObject.add("param", jsonParam);
        HttpClientManager.getRequest().delBindDevices(jsonObject.toString()).enqueue(devicesCallback(callback));
    }

    /**
     * 查询设备绑定列表
     */
    public static void getBindDevices(PlatformCallback<DevicesBean> callback) {
        // Lists the stored user's bound devices. Replies are unwrapped by the shared
        // devicesCallback.
        HttpClientManager.getRequest().getBindDevices(MPShard.getUserId()).enqueue(devicesCallback(callback));
    }

    /**
     * A generic adapter shared by deviceBindStatus, delBindDevices and getBindDevices. Success
     * needs a 2xx status and a successful envelope, and then passes the payload, which may be
     * null. Every failure, whether business, HTTP or transport, becomes onError(-1, "请求失败"), so
     * the cause is lost.
     */
    private static <T> Callback<BaseResponse<T>> devicesCallback(PlatformCallback<T> callback) {
        return new Callback<BaseResponse<T>>() {
            @Override
            public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
                if (response.isSuccessful() && response.body().isSuccessful()) {
                    callback.onSuccess(response.body().getResponse());
                } else {
                    callback.onError(-1, "请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
                callback.onError(-1, "请求失败");
            }
        };

    }

    public static void contactsCommonly(String str, PlatformCallback<List<String>> callback) {
    }

    public static void replaceUserAccount(String param, PlatformCallback<JsonObject> callback) {
        // The param string is forwarded unchanged. On success the caller receives the response
        // JsonObject.
        Call<BaseResponse<JsonObject>> call = HttpClientManager.getRequest().oneKeyLogin(param);
        call.enqueue(new Callback<BaseResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<JsonObject> baseResponse = response.body();
                    if (baseResponse.isSuccessful()) {
                        JsonObject jsonObject = baseResponse.getResponse();

                        callback.onSuccess(jsonObject);
                    } else {
                        String errormsg = baseResponse.getMessage();
                        callback.onError(-1, errormsg);
                    }
                } else {
                    String publicKey = MPShard.getPublicKey();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                callback.onError(-1, t.getMessage());
            }
        });
    }


    /**
     * 验证码验证
     *
     * @param str
     */
    public static void requestVerifyCode(String str, PlatformCallback<Boolean> callback) {
        String userId = MPShard.getUserId();

        // The stored user id is sent only as the digest produced by StringUtils.md5, together with
        // the code the user typed.
        String miwen = StringUtils.md5(userId);


        HttpClientManager.getRequest().testVerifyCode(str,miwen).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body text is parsed with Boolean.parseBoolean, which is true only
                        // for "true" in any letter case. Example: "TRUE" succeeds, while "1" or a
                        // quoted "\"true\"" gives onError(-1, "验证码验证失败").
                        String str2 = response.body().string();
                        if (Boolean.parseBoolean(str2)) {
                            // onSuccess always receives true here, because false replies go to
                            // onError.
                            callback.onSuccess(Boolean.parseBoolean(str2));
                        } else {
                            callback.onError(-1, "验证码验证失败");
                        }

                    } catch (IOException e) {
                        // A read failure is only printed and reaches no callback, as do non-2xx
                        // statuses and transport failures.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
