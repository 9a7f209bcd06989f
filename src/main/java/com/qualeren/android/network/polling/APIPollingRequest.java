/*
 * Retrofit interface for the two POST endpoints the polling enums call: a form-encoded
 * device-relation check that carries a JSON string in field "data", and a token refresh with no
 * parameters.
 */
package com.qualeren.android.network.polling;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIPollingRequest {
    /**
     * 向服务器发送已经登陆的账号信息，查询客户端状态信息是否异常。
     */

    @FormUrlEncoded
    @POST("/moa/platform/v3/moa-security/protect/device/relation/logged")
    Observable<Object> userLogged(@Field("data") String value);


    @POST("/moa/platform/v3/moa-auth/common/token/refresh")
    Observable<Object> refreshTokenNew();
}
