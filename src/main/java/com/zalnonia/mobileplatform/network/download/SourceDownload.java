package com.zalnonia.mobileplatform.network.download;

import com.qualeren.android.config.ServerSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (a web page's attachment) into a folder, sending the given headers (e.g. the
 * page's cookies). The listener is called on the download thread.
 */
public class SourceDownload {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new ServerSettings()).build();

    public interface DownloadListener {
        void onStart();

        void onProgress(int percent);

        void onSuccess(String file);

        void onError(String message);
    }

    public static void download(String url, String dirPath, String fileName, Map<String, String> headers,
                                DownloadListener listener) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        listener.onStart();
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    listener.onError("下载失败: " + response.code());
                    response.close();
                    return;
                }
                File file = new File(dirPath, new File(fileName).getName());
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            listener.onProgress((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    listener.onError(e.getMessage());
                    return;
                }
                listener.onSuccess(file.getAbsolutePath());
            }
        });
    }
}
