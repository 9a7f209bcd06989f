/*
 * Receives the string result of the appraise request sent when AppraiseDialog is shown,
 * null-checking each callback argument before handing it to BaseObserver.
 */
package ixbevio;

import io.reactivex.disposables.Disposable;

import unnamed.BaseObserver;
import kotlin.jvm.internal.Intrinsics;

public final class AppraiseResponseObserver extends BaseObserver<String> {
    @Override
    public final void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
        super.onSubscribe(d);
    }

    @Override
    public final void onNext(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        super.onNext(msg);
    }
}
