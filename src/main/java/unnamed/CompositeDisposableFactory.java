/*
 * Creates a new, empty RxJava CompositeDisposable each time it is invoked; ContactPickerView
 * passes the shared INSTANCE to LazyKt.lazy, so its container is built only on first access.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 一个自定义的class 实现一个function0函数
 */
public final class CompositeDisposableFactory extends Lambda<CompositeDisposable> implements Function0<CompositeDisposable> {

    public static final CompositeDisposableFactory INSTANCE = new CompositeDisposableFactory();

    public CompositeDisposableFactory() {
        super(0);
    }

    @Override
    public final CompositeDisposable invoke() {
        return new CompositeDisposable();
    }
}
