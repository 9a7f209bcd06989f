/*
 * Builds and holds the process-wide OkHttp client and Retrofit instance in static fields. init
 * must run first: it builds the client through getClientBuilder, wraps it in Retrofit with a Gson
 * converter and main-thread callbacks, adds the base URL to DomainWhiteList and seeds UrlsBuilder.
 * getClient and getRequest then read those fields, and getRequest also refreshes the stored JWT
 * cookie on every call. HttpLogger gathers OkHttp's body logging into one printed message per
 * exchange.
 */
package com.qualeren.android.network;

import android.os.Handler;
import android.os.Looper;

import com.qualeren.android.common.safe.impl.RSA;
import com.qualeren.android.config.ServerSettings;
import com.qualeren.android.network.convert.GsonConverterFactory;
import com.qualeren.android.network.interceptor.DomainWhiteList;
import com.qualeren.android.network.interceptor.EncryptOrDecryptInterceptor;
import com.qualeren.android.network.interceptor.HeaderInterceptor;
import com.qualeren.android.network.convert.Convert;
import com.qualeren.android.utils.LogUtils;
import com.zalnonia.mobileplatform.network.RedirectInterceptor;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public class HttpClientManager {

    /**
     * Created lazily from retrofit, which stays null until init runs, so getRequest must not be
     * called before init.
     */
    private volatile static APIService request;
    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static HttpClientManager mInstance;

    public static OkHttpClient getClient() {
        return client;
    }

    public static HttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpClientManager();
                }
            }
        }
        return mInstance;
    }

    public static APIService getRequest() {

        // Runs on every call, not only the first, so each service lookup replaces stored moaJWT
        // values with new tokens.
        CookieJar.refreshCookie();
        if (request == null) {
            synchronized (APIService.class) {
                request = retrofit.create(APIService.class);
            }
        }

        return request;
    }

    /**
     * Application interceptors wrap each other in the order added, so the request passes
     * ServerSettings, encryption, headers and redirect before the logger, which is added last and
     * therefore sees the request as the others left it and the response before they handle it.
     */
    public OkHttpClient.Builder getClientBuilder(boolean debuggable) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // Each builder gets a new CookieJar, but its store is static, so every client built here
        // shares the same cookies.
        builder.cookieJar(new CookieJar());
        builder.addInterceptor(new ServerSettings());

        // 使用非对称加解密的拦截器
        builder.addInterceptor(new EncryptOrDecryptInterceptor(RSA.getRsa()));
        // 添加 header 拦截器
        builder.addInterceptor(new HeaderInterceptor());
        // 重定向拦截器
        builder.addInterceptor(new RedirectInterceptor());

        // 证书验证
        SafeHostnameVerifier hostnameVerifier = new SafeHostnameVerifier();
        builder.hostnameVerifier(hostnameVerifier);

        HttpLoggingInterceptor.Logger logger = new HttpLogger();
        HttpLoggingInterceptor httpLogger = new HttpLoggingInterceptor(logger);
        // BODY logs request and response lines, headers and full bodies of every call.
        httpLogger.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(httpLogger);
        return builder;
    }

    public void init() {

        OkHttpClient.Builder builder = getClientBuilder(true);
        client = builder.build();
        // Retrofit callbacks are posted through a Handler on the main looper, so enqueue callbacks
        // run on the UI thread.
        retrofit = new Retrofit.Builder().client(client).baseUrl(HttpClientManager.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        //根据自己的host添加 domain
        DomainWhiteList.addDomain(HttpClientManager.getBaseUrl());
        // UrlsBuilder's base comes from ServerSettings.resolve applied to BaseUrl.HOST, not from
        // getBaseUrl.
        UrlsBuilder.getInstance().setBaseUrl(ServerSettings.resolve(BaseUrl.HOST));
    }

    /**
     * Creates a new service from the given Retrofit on each call, with no caching and no cookie
     * refresh.
     */
    public static APIService getRequest(Retrofit dynamicRetrofit) {
        return dynamicRetrofit.create(APIService.class);
    }

    public static String getBaseUrl() {
        return "http://portal.example";
    }


    /**
     * The private constructor means only this class creates loggers. One StringBuilder collects
     * lines across log calls: a line starting with "--> POST" clears it and a line starting with
     * "<-- END HTTP" prints the whole buffer.
     */
    public static class HttpLogger implements HttpLoggingInterceptor.Logger {

        private StringBuilder mMessage = new StringBuilder();

        private HttpLogger() {
        }

        @Override
        public void log(String message) {
            // 请求或者响应开始
            if (message.startsWith("--> POST")) {
                mMessage.setLength(0);
            }
            // A line that is wholly a JSON object or array is pretty-printed through
            // Convert.formatJson before being appended.
            if ((message.startsWith("{") && message.endsWith("}"))
                    || (message.startsWith("[") && message.endsWith("]"))) {
                message = Convert.formatJson(message);
            }
            mMessage.append(message.concat("\n"));
            // 响应结束，打印整条日志
            if (message.startsWith("<-- END HTTP")) {
                LogUtils.d(mMessage.toString());
            }
        }
    }

    public static class SafeTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        /**
         * Every certificate's validity dates are checked first, then the chain goes to the first
         * X509TrustManager from the platform default factory, which initialising with a null
         * KeyStore backs with the system trust store; any failure, such as an expired certificate,
         * is rethrown wrapped in a CertificateException.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                for (X509Certificate cert : chain) {
                    cert.checkValidity();
                }
                // 交由系统默认的信任管理器校验证书链
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                        return;
                    }
                }
                throw new CertificateException("No default X509TrustManager");
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            if (hostname.equals(HttpClientManager.getBaseUrl())) {
                return true;
            }
            // Falls back to the platform default verifier from HttpsURLConnection.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

}
