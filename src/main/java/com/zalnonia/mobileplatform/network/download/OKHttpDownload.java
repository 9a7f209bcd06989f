/*
 * Downloads a file asynchronously over the client from HttpClientManager and writes it to disk.
 * donwloadFile builds a GET from a RequestPacket's url and headers and enqueues it. On the
 * response it picks the target path: the caller's name, or the Content-Disposition name when that
 * name has an extension. The body is streamed to that path, and the listener receives the file or
 * a failure message.
 */
package com.zalnonia.mobileplatform.network.download;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.qualeren.android.network.HttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OKHttpDownload {

    private static OKHttpDownload sInstance;
    /**
     * This client is taken from HttpClientManager when the class loads and is shared by every
     * call.
     */
    private static final OkHttpClient mOkHttpClient = HttpClientManager.getClient();
    public static final MediaType mJSON = MediaType.parse("application/json; charset=utf-8");

    public static OKHttpDownload instance() {
        if (sInstance == null) {
            synchronized (OKHttpDownload.class) {
                if (sInstance == null) {
                    sInstance = new OKHttpDownload();
                }
            }
        }

        return sInstance;
    }

    private OKHttpDownload() {
        mOkHttpClient.newBuilder().connectTimeout(40, TimeUnit.SECONDS);
        mOkHttpClient.newBuilder().readTimeout(60, TimeUnit.SECONDS);
        mOkHttpClient.newBuilder().writeTimeout(60, TimeUnit.SECONDS);
    }

    /**
     * 判断字符串是否是JSON格式
     */
    public static boolean isGoodJson(String str) {
        // Returns false for null or empty text and for text that JsonParser rejects with
        // JsonParseException; anything it parses counts as JSON, including a lone primitive.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            new JsonParser().parse(str);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * 附加请求头
     *
     * @param packet  请求
     * @param builder builder
     */
    private static void addHeader(RequestPacket packet, Request.Builder builder) {

        // Each packet header is added with addHeader, which appends a value instead of replacing
        // one with the same name.
        for (Iterator localIterator = packet.headers.entrySet()
                .iterator(); localIterator.hasNext(); ) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) localIterator
                    .next();
            builder.addHeader((String) entry.getKey(), (String) entry.getValue());
        }
    }


    /**
     * 附加参数
     *
     * @param packet 请求
     */
    private static String appendArguments(RequestPacket packet) {
        String params = "";
        // Joins non-null arguments as name=value pairs separated by & without URL encoding; e.g.
        // {a=1, b=null, c=x} gives a=1&c=x, in HashMap order. An empty or all-null map gives an
        // empty string.
        for (String argumentName : packet.arguments.keySet()) {
            if (packet.getArgument(argumentName) != null) {
                if (params.equals("")) {
                    params += argumentName + "=" + packet.getArgument(argumentName);
                } else {
                    params += "&" + argumentName + "=" + packet.getArgument(argumentName);
                }
            }
        }
        return params;
    }

    /**
     * 构建URL
     * @param packet 请求
     * @return String
     */
    private static String appendUrl(RequestPacket packet) {
        // The "?" is always added, so a packet with no arguments yields the url followed by a bare
        // question mark.
        String builder = packet.url + "?" +
                OKHttpDownload.appendArguments(packet);
        return builder;
    }


    /**
     * 从服务器头信息中获取文件名
     *
     * @return 文件名
     */
    private static String getHeaderFileName(Response response) {
        // Header names are compared case-sensitively with Content-Disposition, so any other casing
        // leaves the result empty.
        Set<String> headers = response.headers().names();
        boolean isContentDisposition = false;
        for (String header : headers) {
            if (header.equals("Content-Disposition")) {
                isContentDisposition = true;
                break;
            }
        }
        if (isContentDisposition) {
            String temp = URLDecoder.decode(response.header("Content-Disposition"));
            if (TextUtils.isEmpty(temp)) {
                return "";
            }
            temp.replace("attachment;filename=", "");
            temp.replace("filename*=utf-8", "");
            // The name comes from the second ;-separated part. E.g. attachment; filename="a/b.pdf"
            // loses filename= and the quotes, and lastPathSegment then keeps b.pdf. A value with
            // no ; gives an empty name.
            String[] filePaths = temp.split(";");
            if (filePaths.length > 1) {
                temp = filePaths[1].replace("filename=", "");
                temp = temp.replace("\"", "");
                return lastPathSegment(temp);
            }
        }
        return "";
    }

    /**
     * 只保留文件名部分，去掉其中的目录
     */
    private static String lastPathSegment(String name) {
        // Keeps the text after the last forward slash or backslash; lastIndexOf gives -1 when
        // there is neither, so +1 keeps the whole name. A name that trims to . or .. is returned
        // as empty.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        String trimmed = base.trim();
        if (trimmed.equals(".") || trimmed.equals("..")) {
            return "";
        }
        return base;
    }

    /**
     * 文件下载
     *
     * @param filePathUrl 文件保存路径（不带文件名）
     * @param packet      请求
     * @param fileName    文件名
     * @param donwloadResponseListener    下载结果回调
     */
    public void donwloadFile(final String filePathUrl, RequestPacket packet, final String fileName, final DonwloadResponseListener donwloadResponseListener) {
        Request.Builder builder = new Request.Builder();
        OKHttpDownload.addHeader(packet, builder);
        builder.url(packet.url);
        Request request = builder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException ex) {
                donwloadResponseListener.onfailure(ex.getMessage());
            }

            public void onResponse(Call call, Response response) throws IOException {
                String rPath;
                // filePathUrl is joined without a separator, so it must end with one. A regular
                // file already at the caller's path is deleted before the status is checked, even
                // if the download then fails.
                String path = filePathUrl + fileName;
                final File myfile = new File(path);
                if (myfile.exists()) {
                    if (myfile.isFile()) {
                        myfile.delete();
                    }
                }

                if (!response.isSuccessful()) {
                    // On a non-2xx status, the body text becomes the failure message.
                    donwloadResponseListener.onfailure(response.body().string());
                    return;
                }

                String headFileName = getHeaderFileName(response);
                String ext = "";
                //有后缀名
                if (headFileName.contains(".")) {
                    // ext includes the dot: report.pdf gives .pdf, and a header name without a dot
                    // leaves ext empty.
                    ext = headFileName.substring(headFileName.lastIndexOf("."));
                }

                // The caller's name loses its slashes and any occurrence of ext; with ext .pdf,
                // a/b.pdf becomes ab. When ext is empty, contains is true but replace changes
                // nothing.
                String name = fileName.replace("/", "");
                if (name.contains(ext)) {
                    name = name.replace(ext, "");
                }
                // The header name is used only when it has an extension; otherwise the trimmed
                // caller name goes under filePathUrl.
                if (TextUtils.isEmpty(headFileName)) {
                    //响应头中获取不到文件名，以传入的文件名命名
                    rPath = filePathUrl + name.trim();
                } else {
                    if (TextUtils.isEmpty(ext)) {
                        rPath = filePathUrl + name.trim();
                    } else {
                        rPath = filePathUrl + headFileName;
                    }
                }

                File filePathTemp = new File(rPath);
                //先删除再重新创建
                if (filePathTemp.exists()) {
                    filePathTemp.delete();
                }

                // Copies in 2048-byte chunks until read returns -1. The listener hears of success
                // only after the flush, and any exception while writing reports a fixed failure
                // message instead.
                byte[] buf = new byte[2048];
                int len;
                File file = new File(rPath);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    response.body().contentLength();
                    fos = new FileOutputStream(file);

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);

                    }
                    fos.flush();
                    donwloadResponseListener.onSuccess(file, rPath);
                } catch (Exception ex) {
                    donwloadResponseListener.onfailure("附件下载失败");
                } finally {
                    // Both streams are closed on every path, and a close error is ignored so it
                    // cannot replace the outcome already reported.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        /* ignore */
                    }
                }

            }
        });
    }

}
