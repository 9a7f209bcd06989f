/*
 * Builds the SDK's single Retrofit instance on first use; callers read retrofit from
 * getInstance().
 */
package unnamed;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's Retrofit instance on ApiConfig.baseUrl: every request carries the ticket headers
 * (TicketInterceptor), replies are read with Gson and calls are Rx Observables.
 */
public final class RetrofitClient {
    private static RetrofitClient instance;
    public final Retrofit retrofit;

    private RetrofitClient() {
        // ProgressManager wraps the builder so transfer progress can be observed. Connecting may
        // take 30 seconds and each read 60.
        OkHttpClient client = ProgressManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new TicketInterceptor())
                .build();
        // ApiConfig.baseUrl is read once here, so changing it later leaves this instance on the
        // old address. Retrofit also rejects a base URL whose path does not end in a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized makes concurrent first calls build only one client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }
}
