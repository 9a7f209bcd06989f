/*
 * Sends a download and an ordinary request through one callback. It wraps a CallbackObserver
 * around that callback and forwards subscribe, error and completion to the wrapper unchanged. Only
 * onNext differs: an item that is not a body goes to the wrapper, and so does a json body. Any
 * other body is copied to the file named by tag, and that path then reaches the callback.
 */
package unnamed;

import com.evledex.asrsdk.bean.HttpResultEntity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Observer of a file download: the body is written to the path given as tag, whose folder is
 * created first, and the callback receives that path. A JSON reply (an error from the server) is
 * handled like any other request.
 */
public final class TaggedObserver implements Observer<Object> {
    private final ResultCallback callback;
    private final String tag;
    private final CallbackObserver<Object> json;

    public TaggedObserver(ResultCallback callback, String tag) {
        this.callback = callback;
        this.tag = tag;
        this.json = new CallbackObserver<>(callback);
    }

    @Override
    public void onSubscribe(Disposable d) {
        json.onSubscribe(d);
    }

    @Override
    public void onNext(Object o) {
        if (!(o instanceof ResponseBody)) {
            json.onNext(o);
            return;
        }
        ResponseBody body = (ResponseBody) o;
        File file = new File(tag);
        try (InputStream in = body.byteStream()) {
            // The json check comes before the file is touched, so a JSON reply never creates or
            // overwrites it.
            if (body.contentType() != null && "json".equals(body.contentType().subtype())) {
                json.onNext(new Gson().fromJson(new InputStreamReader(in, "UTF-8"), HttpResultEntity.class));
                return;
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB blocks into a stream that truncates any older file at that path.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            callback.onNext(tag);
        } catch (Exception e) {
            // A failure in reading, parsing or writing goes to the wrapper's onError, and the path
            // is then not delivered.
            json.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        json.onError(e);
    }

    @Override
    public void onComplete() {
        json.onComplete();
    }
}
