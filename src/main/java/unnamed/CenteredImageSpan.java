/*
 * Draws an image inside text so that the image's vertical centre sits on the centre of the font's
 * ascent-to-descent band, with horizontal padding counted in its width. getSize reports the width
 * and widens the line metrics to fit the image, and draw positions the image with the same
 * centring.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public final class CenteredImageSpan extends ImageSpan {
   /**
    * Held weakly so the drawable can be collected; draw rebuilds it from getDrawable when the
    * reference is empty.
    */
   public WeakReference<Drawable> cachedDrawable;
   public int startPadding;
   public int endPadding;

   public CenteredImageSpan(Context context, Bitmap bitmap) {
      super(context, bitmap);
   }

   public CenteredImageSpan(Context context, int res) {
      super(context, res, 1);
   }

   @Override
   public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      WeakReference<Drawable> reference = this.cachedDrawable;
      Drawable drawable = null;
      if (reference != null) {
         drawable = reference.get();
      }

      if (drawable == null) {
         drawable = this.getDrawable();
         this.cachedDrawable = new WeakReference<>(drawable);
      }

      canvas.save();
      Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
      // centres the drawable on the middle of the text line
      int transY = y + (fontMetricsInt.descent - (fontMetricsInt.descent - fontMetricsInt.ascent) / 2) - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
      // Example: ascent -20, descent 5 and an image 16 high give 5 - 12 - 8 = -15, so the image
      // top is 15px above the baseline y.
      canvas.translate(x + (float)this.endPadding, (float)transY);
      drawable.draw(canvas);
      canvas.restore();
   }

   @Override
   public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
      Rect bounds = this.getDrawable().getBounds();
      // fm is null when only the width is wanted. Otherwise the line's top and bottom become the
      // image edges around the font centre; ascent -20, descent 5 and a 40px image give centre -8,
      // top -28 and bottom 12.
      if (fm != null) {
         Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
         int fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
         int drHeight = bounds.bottom - bounds.top;
         int centerY = fontMetricsInt.ascent + fontHeight / 2;
         int top = centerY - drHeight / 2;
         int botom = centerY + drHeight / 2;
         fm.top = top;
         fm.ascent = top;
         fm.descent = botom;
         fm.bottom = botom;
      }

      return this.startPadding + bounds.width() + this.endPadding;
   }
}
