/*
 * Wraps one non-null data string; the constructor throws on null via Kotlin's parameter check, and
 * the value never changes afterwards.
 */
package com.evledex.asrsdk.bean.ast;

import kotlin.jvm.internal.Intrinsics;

public final class PersonNameRecoRequest {
    private final String data;

    public PersonNameRecoRequest(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }
    public final String getData() {
        return this.data;
    }
}
