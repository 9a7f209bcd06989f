/*
 * download builds a GET request with the non-null headers, calls onStart on the calling thread and
 * queues the call on a shared OkHttpClient with a ServerSettings interceptor. The body is streamed
 * in 8 KB chunks to dir/fileName, with a percentage sent after each chunk when the length is
 * known. Network failure, a non-success status and write errors all report the same fixed error
 * text. Every later callback is posted through MainThreadRunner.
 */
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
import unnamed.MainThreadRunner;

/**
 * Downloads a file into a folder on the HTTP client's thread, telling the listener how it goes on the main thread.
 */
public class SourceDownload {

    public interface DownloadListener {
        void onStart();

        void onProgress(int percent);

        /** file: the saved file's path. */
        void onSuccess(String file);

        void onError(String content);
    }

    /**
     * One client serves all downloads, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new ServerSettings()).build();

    /** Saves the file at url as dir + fileName; headers with a null value are left out. */
    public static void download(String url, String dir, String fileName, Map<String, String> headers,
                                DownloadListener listener) {
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
        // onStart runs synchronously on the caller's thread before the request is queued; the
        // other callbacks arrive later.
        listener.onStart();
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MainThreadRunner.runOnMainThread(() -> listener.onError("文件下载失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // The unread body is closed to release the connection.
                    response.close();
                    MainThreadRunner.runOnMainThread(() -> listener.onError("文件下载失败"));
                    return;
                }
                // An existing file of the same name is overwritten, because FileOutputStream
                // truncates it.
                File file = new File(dir, fileName);
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported.
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // done is a long, so done * 100 cannot overflow for large files:
                            // 3,000,000 of 12,000,000 bytes gives 25. percent is a new variable
                            // for each chunk, as the lambda needs.
                            int percent = (int) (done * 100 / total);
                            MainThreadRunner.runOnMainThread(() -> listener.onProgress(percent));
                        }
                    }
                } catch (IOException e) {
                    // The partly written file is deleted before the error is reported.
                    file.delete();
                    MainThreadRunner.runOnMainThread(() -> listener.onError("文件下载失败"));
                    return;
                }
                // This is reached only after try-with-resources has closed both streams, so the
                // file is fully written when onSuccess runs.
                MainThreadRunner.runOnMainThread(() -> listener.onSuccess(file.getPath()));
            }
        });
    }
}
