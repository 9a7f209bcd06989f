/*
 * Each presenter subclasses this with its own view type. request, subscribe and execute all run
 * the work on the io scheduler and deliver the outcome on the main thread. They register each
 * subscription in disposables, so detach cancels pending requests and drops the view.
 * mergeLocalRecords joins a server list with the convert records held only in AudioRecordStore.
 */
package unnamed;

import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the SDK's presenters: holds the view (also named activity), the requests it has started
 * (disposed on detach), and runs requests on the io scheduler with the outcome on the main thread.
 */
public class BasePresenter<V> {
    public V view;
    /**
     * Refers to the same object as view. Both are cleared on detach, so subclasses must check for
     * null after it.
     */
    public V activity;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V view) {
        this.view = view;
        this.activity = view;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void detach() {
        // clear disposes current requests but keeps the container usable, so the presenter can
        // start new requests later.
        disposables.clear();
        view = null;
        activity = null;
    }

    /** A server request: a "200" reply hands its result to success, any other its message to error. */
    public <T> void request(Observable<HttpResultEntity<T>> observable, SuccessCallback<T> success, ErrorCallback error) {
        execute(observable, success, error);
    }

    public <T> void subscribe(Observable<HttpResultEntity<T>> observable, SuccessCallback<T> success, ErrorCallback error) {
        execute(observable, success, error);
    }

    /**
     * Runs any work; an item that is a server reply is unwrapped as in request, any other item
     * goes to success as it is. Either callback may be null.
     */
    @SuppressWarnings("unchecked")
    public <T> void execute(Observable<?> observable, SuccessCallback<T> success, ErrorCallback error) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable)
                .subscribe(item -> {
                    // Only server replies are checked for a code. A reply with code "401" and an
                    // empty message hands the unknown_error string to error.
                    if (item instanceof HttpResultEntity && !"200".equals(((HttpResultEntity) item).getCode())) {
                        String message = ((HttpResultEntity) item).getMessage();
                        if (error != null) {
                            error.onError(message == null || message.isEmpty()
                                    ? ResourceUtils.getResString(com.evledex.asrsdk.R.string.unknown_error) : message);
                        }
                    } else if (success != null) {
                        // The cast is unchecked: T must match the reply's result type, or the
                        // success callback fails with a ClassCastException.
                        success.onSuccess((T) (item instanceof HttpResultEntity ? ((HttpResultEntity) item).getResult() : item));
                    }
                }, e -> {
                    if (error != null) {
                        // Thrown errors are turned into text by toErrorMessage. With no error
                        // callback they are dropped, and since an error handler is always passed,
                        // RxJava doesn't raise them.
                        error.onError(HttpRequestKt.toErrorMessage(e));
                    }
                });
    }

    public interface SuccessCallback<T> {
        void onSuccess(T t);
    }

    public interface ErrorCallback {
        void onError(String message);
    }

    /**
     * Adds the records that only the local store holds (by id) to the list and orders it as the
     * record lists are ordered.
     */
    public void mergeLocalRecords(java.util.List<com.evledex.asrsdk.bean.ast.ConvertRecordEntity> records) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (com.evledex.asrsdk.bean.ast.ConvertRecordEntity record : records) {
            // Null ids count as one id, like any other value.
            ids.add(record.getId());
        }
        for (com.evledex.asrsdk.bean.ast.ConvertRecordEntity local : AudioRecordStore.getAllConvertRecord()) {
            // HashSet.add returns false for an id already present, so a local record with a server
            // id, or with the id of an earlier local record, is skipped.
            if (ids.add(local.getId())) {
                records.add(local);
            }
        }
        // Sorts the caller's list in place, so it must be modifiable. compareRecords of
        // RecordPresenter2 defines the order.
        java.util.Collections.sort(records, RecordPresenter2::compareRecords);
    }
}
