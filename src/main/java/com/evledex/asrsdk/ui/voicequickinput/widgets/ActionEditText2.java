/*
 * Lets an EditText show an animated GIF in the middle of its text while waiting. showWaiting
 * inserts a 45-character marker string at a position and covers it with an ImageSpan built from a
 * lazily loaded GifDrawable; reset removes the marker, the span and the animation. The marker is
 * found by searching the text on every step, so it moves along with edits made around it.
 * getContent returns the text with the marker stripped, and onCreateInputConnection adjusts the
 * IME action and the enter-key flag.
 */
package com.evledex.asrsdk.ui.voicequickinput.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.CenteredImageSpan2;
import unnamed.GifHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 可在文字中插入等待动画占位图的EditText
 */
public final class ActionEditText2 extends AppCompatEditText {

    /**
     * Loads the GIF through GifDrawableLoader on the first getValue(), and every getGifDrawable
     * call shares that one drawable.
     */
    private final Lazy gifDrawableLazy$delegate;
    /**
     * True between showWaiting and reset; refreshWaitingSpan does nothing while it is false.
     */
    private boolean waiting;
    /**
     * Created once and reused for every later placeholder, so the same span object is moved rather
     * than rebuilt.
     */
    private ImageSpan imageSpan;

    
    public ActionEditText2(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
    
    public ActionEditText2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, android.R.attr.editTextStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        this.gifDrawableLazy$delegate = LazyKt.lazy(new GifDrawableLoader(this));
    }

    /**
     * Runs only while waiting. If the marker text has been deleted, it drops the span. Otherwise
     * it spans keyIndex to keyIndex+45, the marker's exact length (a marker at 10 covers 10 to
     * 55), using flag 17, SPAN_INCLUSIVE_EXCLUSIVE, and then attaches this view to GifHelper.
     */
    private final void refreshWaitingSpan() {
        if (!this.waiting) {
            return;
        }
        if (getWaitingImageKeyIndex() == -1) {
            Editable text = getText();
            if (text != null) {
                text.removeSpan(this.imageSpan);
            }
            return;
        }
        ImageSpan imageSpan = this.imageSpan;
        if (imageSpan == null) {
            imageSpan = getWaitingImageImageSpan();
        }
        this.imageSpan = imageSpan;
        int keyIndex = getWaitingImageKeyIndex();
        Editable text = getText();
        if (text != null) {
            text.setSpan(this.imageSpan, keyIndex, keyIndex + 45, 17);
        }
        GifHelper.getInstance().attach(this);
    }

    /**
     * Removal errors are only printed, so reset still goes on to detach and rewind the GIF.
     */
    private final void clearWaitingSpan() {
        try {
            Editable text = getText();
            if (text != null) {
                text.removeSpan(this.imageSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    private final GifDrawable getGifDrawable() {
        return (GifDrawable) this.gifDrawableLazy$delegate.getValue();
    }

    private final ImageSpan getWaitingImageImageSpan() {
        // Bounds are set to the intrinsic size before wrapping, because the span sizes itself from
        // the drawable's bounds, which are empty by default.
        getGifDrawable().setBounds(0, 0, getGifDrawable().getIntrinsicWidth(), getGifDrawable().getIntrinsicHeight());
        GifDrawable gifDrawable = getGifDrawable();
        Intrinsics.checkNotNullExpressionValue(gifDrawable, "gifDrawable");
        return new CenteredImageSpan2(gifDrawable);
    }

    /**
     * 获取Gif图片键的索引
     */
    private final int getWaitingImageKeyIndex() {
        // Returns -1 when there is no text or no marker; only the first occurrence is found.
        CharSequence charSequence = getText();
        if (charSequence == null) {
            return -1;
        }
        return StringsKt.indexOf(charSequence, "-+-+-+{@{#{waiting-gif-placeholder}#}@}+-+-+-", 0, false);
    }

    /**
     * The marker index is read before the span is cleared, and the marker is replaced with "" so
     * the surrounding text closes up. Calling getGifDrawable here loads the GIF if it was never
     * loaded, and seekTo(0) rewinds the animation for the next showWaiting.
     */
    public final void reset() {
        this.waiting = false;
        int keyIndex = getWaitingImageKeyIndex();
        if (keyIndex != -1) {
            Editable text = getText();
            if (text != null) {
                text.replace(keyIndex, keyIndex + 45, "");
            }
        }
        clearWaitingSpan();
        GifHelper.getInstance().detach(this);
        getGifDrawable().seekTo(0);
    }

    /**
     * 在指定插入点插入占位符
     * @param index 插入点
     */
    public final void showWaiting(int index) {
        this.waiting = true;
        // Any existing marker is removed first, so at most one exists. index then applies to the
        // text after that removal and must lie within 0..length, or Editable.insert throws.
        int keyIndex = getWaitingImageKeyIndex();
        if (keyIndex != -1) {
            Editable text = getText();
            if (text != null) {
                text.replace(keyIndex, keyIndex + 45, "");
            }
        }
        Editable text2 = getText();
        if (text2 != null) {
            text2.insert(index, "-+-+-+{@{#{waiting-gif-placeholder}#}@}+-+-+-");
        }
        // Puts the cursor at the start of the marker, so typing lands before the animation.
        setSelection(getWaitingImageKeyIndex());
        refreshWaitingSpan();
    }

    /**
     * 获取Edit中的文字内容（不包括占位的表情）
     */
    public final String getContent() {
        // Throws if getText() is null; every marker occurrence is removed, not only the first.
        if (getWaitingImageKeyIndex() == -1) {
            Editable text = getText();
            Intrinsics.checkNotNull(text);
            return text.toString();
        }
        Editable text2 = getText();
        Intrinsics.checkNotNull(text2);
        return StringsKt.replace(text2.toString(), "-+-+-+{@{#{waiting-gif-placeholder}#}@}+-+-+-", "", false);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        Intrinsics.checkNotNullParameter(editorInfo, "outAttrs");
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        // imeOptions & 255 isolates the action. Any action with bit 2 or 4 set becomes 6: SEND (4)
        // gives 4 & 6 = 4, so it is replaced by 6, while UNSPECIFIED (0) and NONE (1) are left as
        // they are.
        int imeOptions = editorInfo.imeOptions;
        int imeAction = imeOptions & 255;
        // 将输入法动作替换为完成
        if ((imeAction & 6) != 0) {
            editorInfo.imeOptions = (imeOptions ^ imeAction) | 6;
        }
        imeOptions = editorInfo.imeOptions;
        // 清除不显示回车动作的标志
        if ((imeOptions & 1073741824) != 0) {
            // -1073741825 is the bitwise complement of 1073741824, IME_FLAG_NO_ENTER_ACTION, so
            // every other option bit is kept.
            editorInfo.imeOptions = imeOptions & -1073741825;
        }
        Intrinsics.checkNotNullExpressionValue(connection, "connection");
        return connection;
    }
}
