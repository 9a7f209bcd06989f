/*
 * Binds the category title view for a CategoryViewHolder. The constructor finds the required view
 * in the item view and stores it in mTitle, and unbind clears the field so the holder no longer
 * holds the view.
 */
package com.qualeren.android.adapter.app;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryViewHolder target;

  @UiThread
  public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException when the id is missing or the view is not a TextView, naming
    // mTitle in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.store_category_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewHolder target = this.target;
    // target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
