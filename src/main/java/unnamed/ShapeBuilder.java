/*
 * Fluent builder contract whose setters each return a ShapeBuilder for chaining; the nested
 * listener receives the position, builder and view of a clicked shape.
 */
package unnamed;

import android.view.View;

public interface ShapeBuilder {
   ShapeBuilder setStrokeWidth(int width);

   ShapeBuilder setColor(int color);

   ShapeBuilder setOffset(float x, float y, boolean option);

   ShapeBuilder setFilled(boolean filled);

   ShapeBuilder setScale(float scale, boolean option);

   public interface ShapeClickListener {
      void onShapeClick(int position, ShapeBuilder builder, View view);
   }
}
