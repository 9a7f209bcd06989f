/*
 * Holds three shared ObservableTransformer instances; each moves upstream subscription work onto a
 * background scheduler and delivers results on the Android main thread, and each is applied with
 * compose(). The getters hand back these same instances as typed transformers, since the
 * transformers are raw and change only threads, not items.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {
    public static final ObservableTransformer ioTransformer
            = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    public static final ObservableTransformer computationTransformer
            = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    public static final ObservableTransformer newThreadTransformer
            = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            // Subscribes on ThreadPoolConfig.serialExecutor wrapped as a Scheduler rather than on
            // a fresh thread, and moves disposal onto a new thread.
            return upstream.subscribeOn(Schedulers.from(ThreadPoolConfig.serialExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.newThread());
        }
    };

    public static <T> ObservableTransformer<T, T> getIoTransformer() {
        // The cast is unchecked, which holds because the raw transformer never touches item
        // values, so any T passes through unchanged.
        return (ObservableTransformer<T, T>) ioTransformer;
    }

    public static <T> ObservableTransformer<T, T> getComputationTransformer() {
        return (ObservableTransformer<T, T>) computationTransformer;
    }

    public static <T> ObservableTransformer<T, T> getNewThreadTransformer() {
        //noinspection unchecked
        return newThreadTransformer;
    }
}
