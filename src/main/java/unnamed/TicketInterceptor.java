/*
 * OkHttp interceptor that stamps each request with client, device and version headers plus a
 * ticket Authorization header, then inspects the reply. Binary replies pass through unread. For
 * other replies the body is buffered, and when its JSON code is one of three listed values,
 * refreshTicket fetches a new ticket through a synchronous signed call and the request is sent
 * once more with it. refreshTicket is synchronized, so concurrent requests that hit those codes
 * queue up, and the later ones reuse the ticket the first one stored.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.TicketBean;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public final class TicketInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        if (!AppUtils.isNetworkAvailable(AppContext.get())) {
            throw new RuntimeException(TranslateTextUtils.getResString(R.string.no_network_error));
        } else {
            Request originalRequest = chain.request();
            HttpUrl originalHttpUrl = originalRequest.url();
            HttpUrl newHttpUrl = originalHttpUrl.newBuilder().build();
            Request.Builder reqBuilder = originalRequest.newBuilder();
            reqBuilder.url(newHttpUrl);
            reqBuilder.header("User-Agent", "ANDROID");
            reqBuilder.header("terminalType", "android");
            reqBuilder.header("systemVersion", "android " + Build.VERSION.RELEASE);
            String appVersion = ApiConfig.appVersion;
            reqBuilder.header("appVersion", appVersion + "_AndroidSupper");
            reqBuilder.header("phoneVersion", Build.MANUFACTURER + " " + Build.MODEL);
            reqBuilder.header("version_name", "V" + AppUtils.getAppVersionName(AppContext.get()));
            String sessionId = AppUtils.getSessionId();
            // Semicolon-joined: a literal 1, a client tag, the session id and the app version; for
            // example, session abc and version 2.0 give 1;AndroidSupper;abc;2.0.
            String sdkDetails = "1;AndroidSupper;" + sessionId + ";" + appVersion;
            reqBuilder.header("sdkDetails", sdkDetails);
            String originalTicket = AppUtils.getDeviceId();
            String ticket = originalTicket;
            // With no stored device id, the fixed literal xxx is sent as the ticket, and
            // refreshTicket later compares the stored value against it.
            if (TextUtils.isEmpty(originalTicket)) {
                ticket = "xxx";
            }
            // addHeader appends, so an Authorization header already on the original request stays
            // alongside this one.
            reqBuilder.addHeader("Authorization", "ticket " + ticket);
            Request mRequest = reqBuilder.build();
            Response response = chain.proceed(mRequest);
            String contentType = response.header("Content-Type");
            // 请求返回的类型是流文件
            if ((!TextUtils.isEmpty(contentType) && contentType.contains("octet-stream")) ||
                    (!TextUtils.isEmpty(contentType) && contentType.contains("image/jpeg"))) {
                // 不需要读取流的内容
                return response;
            }
            // Reads a buffered copy, so the caller can still consume the body of the returned
            // response.
            String bodyContent = readResponseBody(response);
            new StringBuilder("url:").append(originalHttpUrl).append(":::信息:").append(bodyContent);

            // 请求正常并且返回的内容不为空
            if (response.isSuccessful() && !TextUtils.isEmpty(bodyContent)) {
                try {
                    JSONObject bodyJsonObj = new JSONObject(bodyContent);
                    // A body without a code field throws JSONException, which is caught below, and
                    // the original response is returned unchanged.
                    String errorCode = bodyJsonObj.getString("code");
                    StringBuilder sb = new StringBuilder("originalHttpUrl=getNewTicketInfo前");
                    sb.append(errorCode);
                    String autualTicket = null;
                    if ("10011041".equals(errorCode) || "10011039".equals(errorCode) || "10011037".equals(errorCode)) {
                        autualTicket = refreshTicket(ticket);
                    }

                    // A null or empty result from refreshTicket means the first response is
                    // returned as is.
                    if (!TextUtils.isEmpty(autualTicket)) {
                        HttpUrl originalHttpUrlnew = mRequest.url();
                        HttpUrl newHttpUrlnew = originalHttpUrlnew.newBuilder().build();
                        StringBuilder sb2 = new StringBuilder("originalHttpUrl=");
                        sb2.append(originalHttpUrlnew);
                        // Rebuilt from originalRequest, not mRequest, so the retry carries the
                        // caller's own headers plus only User-Agent and the new Authorization; the
                        // other client headers are not sent again.
                        Request.Builder reqBuilder2 = originalRequest.newBuilder();
                        reqBuilder2.url(newHttpUrlnew);
                        reqBuilder2.header("User-Agent", "ANDROID");
                        reqBuilder2.addHeader("Authorization", "ticket " + autualTicket);
                        Request mRequetWithTicket = reqBuilder2.build();
                        response.close();
                        return chain.proceed(mRequetWithTicket);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }
    }

    /**
     * Ticket没有过期，但返回的错误码说需要给你新的ticket
     */
    public final synchronized String refreshTicket(String oldTicket) {
        // 可能在等待中，被并行的操作刷新了ticket,此处进行校验
        if (AppUtils.getDeviceId() != null && !AppUtils.getDeviceId().equals(oldTicket)) {
            // Another thread replaced the ticket while this one waited for the lock, so the stored
            // value is returned without a network call. If the stored value is empty, it comes
            // back empty and the caller skips the retry.
            return AppUtils.getDeviceId();
        }

        // Without a session id, a file name and a title, no signed request is made: null is
        // returned and the caller does not retry.
        if (TextUtils.isEmpty(AppUtils.getSessionId()) || TextUtils.isEmpty(AppUtils.getFileName()) || TextUtils.isEmpty(AppUtils.getTitle())) {
            return null;
        }
        String newTicket = null;
        Call<ResponseBody> call;

        // Runs synchronously through execute on the interceptor's thread while holding the lock.
        call = ApiUtil.createSigned(AppUtils.getSessionId(), AppUtils.getFileName(), AppUtils.getErrorCode(), AppUtils.getTitle());
        try {
            Object resultValue;
            ResponseBody responseBody = call.execute().body();
            String json = responseBody.string();
            JSONObject obj = new JSONObject(json);
            String resultCode = obj.getString("code");
            // Only code 200 yields a ticket; any other code, a missing field, or a null body
            // (caught as an exception) leaves the result null.
            if ("200".equals(resultCode)) {
                resultValue = obj.getString("result");
                TicketBean ticketBean = new Gson().fromJson(String.valueOf(resultValue), TicketBean.class);
                // The stored ticket and user token change only when both values are non-empty, but
                // the parsed ticket is returned either way, so an empty ticket reaches the caller
                // and prevents the retry.
                if (!TextUtils.isEmpty(ticketBean.getTicket()) && !TextUtils.isEmpty(ticketBean.getUserId())) {
                    AppUtils.setDeviceId(ticketBean.getTicket());
                    AppUtils.setUserToken(ticketBean.getUserId());
                }
                newTicket = ticketBean.getTicket();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newTicket;
    }

    public static String readResponseBody(Response response) {
        String rspBodyContent = "";
        try {
            // The rebuilt response keeps the same body object. Requesting Long.MAX_VALUE bytes
            // pulls the whole body into the source's buffer, and cloning that buffer lets this
            // method read it while the buffered bytes stay available to the next reader.
            ResponseBody responseBody = response.newBuilder().build().body();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer().clone();
            Charset charset = Charset.defaultCharset();
            responseBody.contentType();
            try {
                rspBodyContent = buffer.readString(charset);
            } finally {
                Util.closeQuietly(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rspBodyContent;
    }
}
