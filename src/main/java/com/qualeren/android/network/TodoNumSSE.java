/*
 * Keeps one server-sent-events connection to a count endpoint and forwards each event's JSON to a
 * PlatformCallback. All state is static: source holds the live EventSource so close can cancel it,
 * and isConnect stops getTodoNum from connecting again between onOpen and a close or failure. The
 * shared HttpClientManager client carries the request, so its cookie jar and interceptors apply.
 */
package com.qualeren.android.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import okhttp3.sse.EventSource;
import unnamed.EventSourceListener;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.WebSocketFactories;

public class TodoNumSSE {
    private static final String TAG = "TodoNumSSE";
    private static Gson gson = new Gson();
    /**
     * The current EventSource, kept so close can cancel it; close also sets it back to null.
     */
    private static EventSource source;
    private static boolean isConnect = false;

    public static void close() {
        if (source != null) {
            source.cancel();
            source = null;
        }

    }

    public static void getTodoNum(final PlatformCallback<JsonObject> callBack) {
        // Returns silently, with no callback, while a connection is marked open.
        if (isConnect) {
            return;
        }
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url("http://portal.example/platform/v3/moa-messagenum/protect/appMessageNum");
        Request request = builder.build();
        source = WebSocketFactories.newWebSocketFactory(HttpClientManager.getClient()).newEventSource(request, new EventSourceListener() {
            @Override
            public void onClosed(EventSource eventSource) {
                super.onClosed(eventSource);
                isConnect = false;
                // A normal end of the stream is reported through onError with code -1.
                callBack.onError(-1, "SSE Complect!");

            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                super.onEvent(eventSource, id, type, data);
                try {
                    // Each event's data is parsed as a JSON object; malformed data, or an
                    // exception thrown by the callback, is swallowed and that event is dropped.
                    JsonObject jsonObject = gson.fromJson(data, JsonObject.class);
                    String s = "onEvent: " + jsonObject.toString();
                    callBack.onSuccess(jsonObject);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                super.onFailure(eventSource, t, response);
                // The source is cancelled and the flag cleared so that a later getTodoNum can
                // connect again.
                eventSource.cancel();
                isConnect = false;
                // 网络异常时没有响应，响应失败时没有异常
                callBack.onError(response != null ? response.code() : -1, t != null ? t.getMessage() : null);
            }

            @Override
            public void onOpen(EventSource eventSource, Response response) {
                super.onOpen(eventSource, response);
                isConnect = true;
            }
        });

    }
}
