/*
 * An ImageSpan that draws its drawable vertically centred on the text line. It caches the drawable
 * in a weak reference so later draws reuse it until the garbage collector clears it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;

public final class CenteredImageSpan2 extends ImageSpan {
    public WeakReference<Drawable> drawableRef;

    public CenteredImageSpan2(Drawable drawable) {
        super(drawable);
        Intrinsics.checkNotNullParameter(drawable, "d");
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        // getDrawable is called only when nothing is cached yet or the weak reference has been
        // cleared, and its result is cached again.
        WeakReference<Drawable> weakReference = this.drawableRef;
        Drawable drawable = weakReference == null ? null : weakReference.get();
        if (drawable == null) {
            drawable = getDrawable();
            this.drawableRef = new WeakReference<>(drawable);
        }
        Intrinsics.checkNotNull(drawable);
        // save and restore bracket the translation so drawing that follows on the same canvas is
        // not shifted.
        canvas.save();
        // Example with integer division: y 100, ascent -30 and descent 8 give a line middle of
        // (108 + 70) / 2 = 89, and a drawable whose bounds bottom is 40 is moved up 20, so its top
        // lands at 69.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // centre the drawable vertically on the text line
        canvas.translate(x, (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - (drawable.getBounds().bottom / 2));
        drawable.draw(canvas);
        canvas.restore();
    }
}
