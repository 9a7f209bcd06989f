/*
 * Checks on a repeating schedule whether the logged-in user and device are still validly related,
 * and asks the app to quit when the server rejects the relation. polling builds a fresh OkHttp
 * client from getClientBuilder, wraps it in Retrofit and posts the user and device ids once. It
 * then re-posts ten minutes after each successful completion. The one-element times array is
 * shared between the repeat logic and the error handler and acts as the stop flag.
 */
package com.qualeren.android.network.polling;

import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.common.safe.ISafe;
import com.qualeren.android.common.safe.impl.RSA;
import com.qualeren.android.config.ServerSettings;
import com.qualeren.android.network.CookieJar;
import com.qualeren.android.network.HttpClientManager;
import com.qualeren.android.network.convert.GsonConverterFactory;
import com.qualeren.android.network.error.MOANetworkException;
import com.qualeren.android.network.interceptor.DomainWhiteList;
import com.qualeren.android.network.interceptor.EncryptOrDecryptInterceptor;
import com.qualeren.android.network.interceptor.HeaderInterceptor;
import com.qualeren.android.utils.DeviceInfoUtils;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.RedirectInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

/**
 * Single-constant enum used as a process-wide singleton; callers reach it through INSTANCE.
 */
public enum RxJavafixRetrofit {
    INSTANCE;
    /**
     * Static and overwritten on every polling call, so it always holds the client of the latest
     * polling chain.
     */
    private static OkHttpClient client;
    private ISafe mRSASafe;

    /**
     * Application interceptors run in the order they are added, so each request passes
     * ServerSettings, then RSA encryption, then header injection, then redirect handling. Connect
     * and read timeouts are 5 seconds each. A custom hostname verifier replaces OkHttp's default
     * check.
     */
    public OkHttpClient.Builder getClientBuilder(boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .cookieJar(new CookieJar())
                .addInterceptor(new ServerSettings())
                //加密拦截器
                .addInterceptor(new EncryptOrDecryptInterceptor(RSA.getRsa()))
                //添加header拦截器，为所有请求体添加header
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new RedirectInterceptor())
                .hostnameVerifier(new HttpClientManager.SafeHostnameVerifier());
        return builder;
    }

    /**
     * Only the value -1 has meaning here. Passing -1 makes the first completed request end polling
     * instead of scheduling a repeat.
     */
    public void polling(int time) {
        // Wrapped in an array so the anonymous Function and Observer can change the captured
        // value.
        final int[] times = {time};
        // Both ids are read once here, so every repeated request sends the same values even if
        // they change later.
        String userId = MPShard.getUserId();
        String deviceId = DeviceInfoUtils.getDevId();
        client = getClientBuilder(true).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://portal.example")
                //增加返回值为Gson的支持(以实体类返回)
                .addConverterFactory(GsonConverterFactory.create())
                //增加返回值为Observable<T>的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Registers the base URL with the interceptors' domain list before any request is made
        // through this client.
        DomainWhiteList.addDomain("http://portal.example");
        APIPollingRequest pollingInfo = retrofit.create(APIPollingRequest.class);
        Map<String, String> map = new HashMap<>();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("deviceId", deviceId);
        // The body is the JSON text, for example {"userId":"u1","deviceId":"d1"}, sent as form
        // field "data".
        pollingInfo
                .userLogged(jsonObject.toString())
                .repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Observable<Object> objectObservable) throws Exception {
                        return objectObservable.flatMap(new Function<Object, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(@NonNull Object o) throws Exception {
                                // Checked only after a request completes, so a flag set during an
                                // in-flight request takes effect at the next completion.
                                if (times[0] == -1) {
                                    return Observable.error(new Throwable("轮询结束"));
                                }
                                // 10 * 60 * 1000 = 600,000 ms, which is a 10-minute gap between
                                // the end of one request and the start of the next.
                                return Observable.just(1).delay(10 * 60 * 1000, TimeUnit.MILLISECONDS);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    // Any error reaching here has already ended the subscription, so polling stops
                    // whatever the error is. Only the listed error key triggers the quit dialog.
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof MOANetworkException) {
                            String key = ((MOANetworkException) e).errorKey();
                            if ("moa.web.device.relation.error.code001".equals(key)) {
                                times[0] = -1;//跳出轮询
                                // Runs on the main thread because of observeOn, which the dialog
                                // needs.
                                SuperActivity.getInstance().showQuitDialog();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
