/*
 * Builds the URL from the base and the encoded query, writes the body map as UTF-8 JSON, reads the
 * answer into a string and chooses the callback by status. RequestClient and RequestSender both go
 * through it.
 */
package com.cmic.tyrz_android_common.http;

import com.cmic.tyrz_android_common.utils.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POSTs a map as a JSON body, with optional query parameters, on the calling thread; the callback
 * runs on that thread too. A 2xx answer is a success, anything else or no answer an error.
 */
public class HttpRequest {

    public void post(String url, Map<String, Object> query, Map<String, Object> body, HttpCallback callback) {
        HttpURLConnection connection = null;
        try {
            StringBuilder target = new StringBuilder(url);
            if (query != null) {
                for (Map.Entry<String, Object> entry : query.entrySet()) {
                    target.append(target.indexOf("?") < 0 ? '?' : '&')
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(target.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(JsonUtils.getJsonFromObjectMap(body).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, which can be null
            // and is then read as ""; lower codes use the input stream.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            if (code >= 200 && code < 300) {
                callback.onSuccess(new HttpResponse(code, text));
            } else {
                // Statuses below 400 that aren't 2xx, such as 3xx, also end here, with the body
                // text as the message.
                callback.onError(new HttpError(code, text));
            }
        } catch (IOException e) {
            // Connection, write and read failures, including a malformed URL, report NETWORK_ERROR
            // with the exception message.
            callback.onError(new HttpError(HttpError.NETWORK_ERROR, String.valueOf(e.getMessage())));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
