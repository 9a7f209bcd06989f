/*
 * Callback that a handler invokes with a Bundle to carry out a queued operation.
 */
package com.qualeren.android.common;

import android.os.Bundle;

/**
 * 专门用于消息传递，具体操作。
 */
public interface IHandlerOperation {
    void operation(Bundle bundle);
}
