/*
 * Periodically calls the token-refresh endpoint so the session stays alive. polling first
 * refreshes the cookie store, then builds the same interceptor-laden client and Retrofit setup as
 * the device-relation poller. It repeats the refresh after each successful completion, about every
 * 16 minutes 40 seconds, and prints each response. The nested HttpLogger collects OkHttp log lines
 * for one POST exchange and writes them as a single debug entry.
 */
package com.qualeren.android.network.polling;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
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
import com.qualeren.android.network.convert.Convert;
import com.qualeren.android.utils.LogUtils;
import com.zalnonia.mobileplatform.network.RedirectInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

/**
 * Single-constant enum serving as a singleton through INSTANCE.
 */
public enum RxJavafixRetrofitRefreshToken {
    INSTANCE;
    private static OkHttpClient client;
    private ISafe mRSASafe;

    /**
     * Same chain and order as the device-relation poller: 5-second timeouts, cookie jar, then
     * ServerSettings, RSA encryption, header and redirect interceptors.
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
     * A times value of -1 stops the loop after the first completed refresh. Any other value polls
     * until an error arrives.
     */
    public void polling(int time) {
        final int[] times = {time};
        // Runs before the client is built, so the first refresh request uses the refreshed
        // cookies.
        CookieJar.refreshCookie();
        client = getClientBuilder(true).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://portal.example")
                //增加返回值为Gson的支持(以实体类返回)
                .addConverterFactory(GsonConverterFactory.create())
                //增加返回值为Observable<T>的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        DomainWhiteList.addDomain("http://portal.example");
        APIPollingRequest pollingInfo = retrofit.create(APIPollingRequest.class);
        pollingInfo
                .refreshTokenNew()
                .repeatWhen(objectObservable -> objectObservable.flatMap(o -> {
                    if (times[0] == -1) {
                        return Observable.error(new Throwable("轮询结束"));
                    }
                    // 1000 * 1000 = 1,000,000 ms, which is 16 minutes 40 seconds between
                    // refreshes.
                    return Observable.just(1).delay(1000 * 1000, TimeUnit.MILLISECONDS);
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Writes every refresh response to standard output through the result's
                        // toString.
                        System.out.println("RxJava onSubscribe轮询数据：" + o.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors of every type end up here and stop the polling, since onError
                        // terminates the subscription.
                        if (e instanceof MOANetworkException) {
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 网络请求日志
     */
    public static class HttpLogger implements HttpLoggingInterceptor.Logger {
        /**
         * Private, so only code inside this enum can create a logger.
         */
        private HttpLogger() {
        }

        /**
         * Holds the lines of the current exchange until its end marker arrives.
         */
        private StringBuilder mMessage = new StringBuilder();

        @Override
        public void log(String message) {
            // A new POST line clears the buffer. Lines of non-POST requests are appended to the
            // previous exchange's text.
            if (message.startsWith("--> POST")) {
                mMessage.setLength(0);
            }
            // A whole line that looks like a JSON object or array is pretty-printed before
            // buffering.
            if ((message.startsWith("{") && message.endsWith("}"))
                    || (message.startsWith("[") && message.endsWith("]"))) {
                message = Convert.formatJson(message);
            }
            mMessage.append(message.concat("\n"));
            // The exchange is logged once, after the response end line is appended. The buffer is
            // not cleared until the next POST.
            if (message.startsWith("<-- END HTTP")) {
                LogUtils.d(mMessage.toString());
            }
        }
    }
}
