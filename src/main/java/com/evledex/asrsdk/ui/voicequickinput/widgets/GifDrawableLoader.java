/*
 * Supplies ActionEditText2's lazy GifDrawable: invoke runs on the first getValue and loads
 * gif/colon.gif through GifHelper, using the edit text's context.
 */
package com.evledex.asrsdk.ui.voicequickinput.widgets;

import kotlin.jvm.functions.Function0;
import unnamed.GifHelper;
import kotlin.jvm.internal.Lambda;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 延迟加载等待动画的GIF
 */
public final class GifDrawableLoader extends Lambda<GifDrawable> implements Function0<GifDrawable> {
    public final ActionEditText2 editText;

    public GifDrawableLoader(ActionEditText2 editText) {
        super(0);
        this.editText = editText;
    }

    @Override
    public final GifDrawable invoke() {
        return GifHelper.getInstance().loadGif(editText.getContext(), "gif/colon.gif");
    }
}
