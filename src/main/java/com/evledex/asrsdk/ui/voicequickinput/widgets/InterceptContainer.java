/*
 * A FrameLayout whose touch handling can be switched off. While it is disabled, dispatchTouchEvent
 * reports every event as handled without passing it to its children or to its own touch logic.
 */
package com.evledex.asrsdk.ui.voicequickinput.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * 可拦截全部触摸事件的容器
 */
public final class InterceptContainer extends FrameLayout {

    /**
     * Starts true, so touches pass through normally until setEnable(false) is called.
     */
    private boolean enabled;

    
    public InterceptContainer(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    
    public InterceptContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    
    public InterceptContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        this.enabled = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.enabled) {
            return super.dispatchTouchEvent(motionEvent);
        }
        // Returning true consumes the whole gesture, so no child receives any part of it.
        return true;
    }

    public final void setEnable(boolean flag) {
        this.enabled = flag;
    }
}
