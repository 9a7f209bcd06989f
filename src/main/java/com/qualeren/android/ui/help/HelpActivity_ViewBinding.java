/*
 * Binds HelpActivity's back view to its contactsBack field and routes clicks on the back and
 * common-questions views to back and cjwt. The question view only gets a listener and is not
 * stored in an activity field, so unbind nulls just contactsBack plus both listener references.
 */
package com.qualeren.android.ui.help;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View view2131296509;

  private View view2131297526;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the activity's decor view as the root, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contacts_back, "field 'contactsBack' and method 'back'");
    target.contactsBack = Utils.castView(view, R.id.contacts_back, "field 'contactsBack'", LinearLayout.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // This view is looked up only for its click handler; if tv_cjwt is missing, the constructor
    // throws.
    view = Utils.findRequiredView(source, R.id.tv_cjwt, "method 'cjwt'");
    view2131297526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cjwt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsBack = null;

    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131297526.setOnClickListener(null);
    view2131297526 = null;
  }
}
